/*
 * Immutable result of one SDK call, typed by the object it carries; all four values are fixed in
 * the constructor.
 */
package com.telvovex.sdk.export.listener;

/**
 * What the SDK hands the game: the call (type, e.g. "init", "login"), its status (0 ok unless the
 * call says otherwise), a message and the call's object.
 */
public class NoxEvent<T> {
    private final String type;
    private final int status;
    private final String message;
    private final T object;

    public NoxEvent(String type, int status, String message, T object) {
        this.type = type;
        this.status = status;
        this.message = message;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }

    @Override
    public String toString() {
        // For logs: null fields print as "null", and the object is shown through its own toString.
        return "NoxEvent{type=" + type + ", status=" + status + ", message=" + message
                + ", object=" + object + "}";
    }
}
