/*
 * Receives a CallbackResult through its single finish method.
 */
package com.telvovex.sdk.common.callback;

import com.telvovex.sdk.common.result.CallbackResult;

public interface ResultCallback {
    void finish(CallbackResult result);
}
