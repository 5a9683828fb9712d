/*
 * Holds a request's outcome for RequestCallback: a code, a message and data. setData parses the
 * reply's JSON text into the given class with one shared Gson.
 */
package com.telvovex.lib.common;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The outcome of a request: code (0 success, else the service's errNum or a transport code),
 * message, and the reply's data parsed as V.
 */
public class JsonResult<V> {
    private static final Gson GSON = new Gson();
    private int code;
    private String message;
    private V data;

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public void setData(String json, Class<V> clazz) {
        try {
            // Null or empty text gives null data, and so does text that fails to parse. onSuccess
            // can therefore see a null getData, which NoxSDKPlatform.init checks for.
            data = json == null || json.isEmpty() ? null : GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            data = null;
        }
    }

    public V getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
