package com.telvovex.sdk.common.ui.listener;

/**
 * Anything NoxUiManager keeps for a screen until NoxActivity takes it by hash.
 */
public interface UiCallback {
}
