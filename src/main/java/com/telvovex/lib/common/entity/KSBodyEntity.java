/*
 * Write-only envelope around a request. signMethod, app, user and version sit beside contentBody,
 * which holds the body already turned into a JSON string, so the body is nested as text rather
 * than as an object.
 */
package com.telvovex.lib.common.entity;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.export.entity.KSAppEntity;

/**
 * The request envelope: the signed body travels as a JSON string in contentBody.
 */
public class KSBodyEntity {
    private int signMethod;
    private KSAppEntity app;
    private KSUserEntity user;
    private String version;
    private String contentBody;

    public void setSignMethod(int signMethod) {
        this.signMethod = signMethod;
    }

    public void setApp(KSAppEntity app) {
        this.app = app;
    }

    public void setUser(KSUserEntity user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }
}
