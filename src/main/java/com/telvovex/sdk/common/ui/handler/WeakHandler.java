/*
 * Runs messages on the main thread only while its owner is still reachable.
 */
package com.telvovex.sdk.common.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that does not keep its owner alive: work posted through it is dropped once
 * the owner has been collected.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Once the owner is collected, the message, and any Runnable posted with it, is silently
        // dropped.
        if (owner.get() != null) {
            super.dispatchMessage(msg);
        }
    }
}
