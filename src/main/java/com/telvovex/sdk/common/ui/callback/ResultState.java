/*
 * The two ways a result flow ends: finished or cancelled.
 */
package com.telvovex.sdk.common.ui.callback;

public enum ResultState {
    FINISH,
    CANCEL
}
