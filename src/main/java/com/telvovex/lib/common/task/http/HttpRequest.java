/*
 * Wraps the entity that a task's buildRequestBody receives and turns into the text to post.
 */
package com.telvovex.lib.common.task.http;

import com.nox.client.entity.KSBaseEntity;

public class HttpRequest {
    private final KSBaseEntity body;

    public HttpRequest(KSBaseEntity body) {
        this.body = body;
    }

    public KSBaseEntity getBody() {
        return body;
    }
}
