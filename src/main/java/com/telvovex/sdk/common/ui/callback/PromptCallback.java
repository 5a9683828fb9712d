/*
 * Told when a prompt is shown and when it is dismissed.
 */
package com.telvovex.sdk.common.ui.callback;

public interface PromptCallback {
    void onShow();

    void onDismiss();
}
