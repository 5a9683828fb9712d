/*
 * Holds a reply's body text, fixed at construction; getBody returns it unchanged.
 */
package com.telvovex.sdk.common.model;

/** A plain HTTP reply: its body text (the Date header that HttpClient passes is not read). */
public class HttpResult {
    private final String body;

    public HttpResult(long date, String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
