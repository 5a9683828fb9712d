package com.telvovex.sdk.common.model;

/** A plain HTTP reply: the Date header (epoch ms, 0 if none) and the body text. */
public class HttpResult {
    private final long date;
    private final String body;

    public HttpResult(long date, String body) {
        this.date = date;
        this.body = body;
    }

    public long getDate() { return date; }
    public String getBody() { return body; }
}
