/*
 * Told how a dialog ended: with a result, a cancel, an error or a dismiss.
 */
package com.telvovex.sdk.common.ui.listener;

import com.telvovex.sdk.common.result.CallbackResult;

public interface DialogCallback {
    void onResult(CallbackResult result);

    void onCancel();

    void onError();

    void onDismiss();
}
