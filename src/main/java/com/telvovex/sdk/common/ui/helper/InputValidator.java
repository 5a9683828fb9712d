/*
 * Form helper: canSend throttles sends by elapsed real time, and showError and clear manage the
 * one error prompt the helper remembers.
 */
package com.telvovex.sdk.common.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.telvovex.sdk.share.ui.widget.prompt.WeakErrorPrompt;

/**
 * Form helper of a screen: shows an input error in a WeakErrorPrompt and lets a send through only
 * once per double-tap interval.
 */
public class InputValidator {
    private static final long DOUBLE_TAP_MS = 1000;
    private final Context context;
    private WeakErrorPrompt errorPrompt;
    /**
     * Starts one interval back so the first tap always passes: at elapsedRealtime 0, 0 - (-1000) =
     * 1000, which is not below 1000.
     */
    private long lastSendTime = -DOUBLE_TAP_MS;

    private InputValidator(Context context) {
        this.context = context;
    }

    public static InputValidator create(Context context) {
        return new InputValidator(context);
    }

    /**
     * False for a second tap within DOUBLE_TAP_MS of the last accepted one.
     */
    public boolean canSend() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes; a refused
        // tap leaves lastSendTime unchanged.
        long now = SystemClock.elapsedRealtime();
        if (now - lastSendTime < DOUBLE_TAP_MS) {
            return false;
        }
        lastSendTime = now;
        return true;
    }

    /**
     * Takes down the error shown last.
     */
    public void clear() {
        if (errorPrompt != null) {
            errorPrompt.dismiss();
            errorPrompt = null;
        }
    }

    public void showError(String message) {
        // The context must be an Activity, else this cast throws.
        errorPrompt = WeakErrorPrompt.newInstance((Activity) context);
        errorPrompt.setErrorText(message);
        errorPrompt.show(true);
    }
}
