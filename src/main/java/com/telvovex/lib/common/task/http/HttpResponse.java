/*
 * Holds the code and text of one POST. parseBody turns the text into the requested class with a
 * new Gson on each call.
 */
package com.telvovex.lib.common.task.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** code 0 and the reply's text, or a non-zero transport code. */
public class HttpResponse {
    private final int code;
    private final String content;

    public HttpResponse(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    /** The content parsed from JSON, or null when it is empty or not JSON of that shape. */
    public <T> T parseBody(Class<T> clazz) {
        try {
            // Callers need to check getCode first, since for code 1 the content is an error text,
            // not a reply, and usually parses to null.
            return content == null || content.isEmpty() ? null : new Gson().fromJson(content, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
