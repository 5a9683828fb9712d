/*
 * Tells the caller how a bind screen ended: finished, cancelled, with a result, or dismissed.
 */
package com.telvovex.sdk.common.ui.callback;

import com.telvovex.sdk.common.result.CallbackResult;

public interface BindCallback {
    void onFinish();

    void onCancel();

    void onResult(CallbackResult result);

    void onDismiss();
}
