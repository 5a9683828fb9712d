/*
 * Receives a finished request's JsonResult through one of two methods, chosen by its code.
 */
package com.telvovex.lib.common.callback;

import com.telvovex.lib.common.JsonResult;

/** Called on the main thread: onSuccess for code 0, else onFailure. */
public interface RequestCallback<V> {
    void onSuccess(JsonResult<V> result);

    void onFailure(JsonResult<V> result);
}
