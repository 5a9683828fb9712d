/*
 * Read-only form of the service's reply. contentBody stays a string, so it can later be parsed
 * into whichever class the request expects.
 */
package com.telvovex.lib.common.entity;

/**
 * The service's reply: errNum 0 and the data as a JSON string in contentBody, or errNum and message.
 */
public class KSResponseResult {
    private int errNum;
    private String message;
    private String contentBody;

    public int getErrNum() {
        return errNum;
    }

    public String getMessage() {
        return message;
    }

    public String getContentBody() {
        return contentBody;
    }
}
