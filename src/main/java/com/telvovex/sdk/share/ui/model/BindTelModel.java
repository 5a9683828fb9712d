/*
 * Holds the bind phone form's state between the dialog and BindTelPresenter. submit stores the
 * user entity that both of the presenter's calls send, and the alert line is kept for the form to
 * show.
 */
package com.telvovex.sdk.share.ui.model;

import com.nox.client.entity.KSUserEntity;

/**
 * The bind phone form: the alert line shown above it and the phone (and code) last submitted.
 */
public class BindTelModel {
    private String alertMessage;
    private KSUserEntity user;

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void submit(KSUserEntity user) {
        this.user = user;
    }

    public KSUserEntity getUser() {
        return user;
    }
}
