/*
 * Carries a screen's result: the code and the data are given only at construction, and the message
 * is added afterwards.
 */
package com.telvovex.sdk.common.result;

/**
 * What a screen hands back when NoxActivity finishes: a status code, an optional data object (the
 * user of a login, say) and an optional message (the service's text).
 */
public class CallbackResult {
    private final int code;
    private Object data;
    private String message;

    public CallbackResult(int code) {
        this.code = code;
    }

    public CallbackResult(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns this so a message chains on creation, as in new CallbackResult(0).setMessage(text).
     */
    public CallbackResult setMessage(String message) {
        this.message = message;
        return this;
    }
}
