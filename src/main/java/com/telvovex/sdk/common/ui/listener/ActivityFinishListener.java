/*
 * Told how NoxActivity ends: with a result or cancelled; the no-argument onFinish need not be
 * implemented.
 */
package com.telvovex.sdk.common.ui.listener;

import com.telvovex.sdk.common.result.CallbackResult;

public interface ActivityFinishListener extends UiCallback {
    void onFinish(CallbackResult result);

    void onCancel();

    /**
     * Called as NoxActivity starts to finish, before onFinish(result).
     */
    default void onFinish() {
    }
}
