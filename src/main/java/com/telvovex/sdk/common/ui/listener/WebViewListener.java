/*
 * Gets the URL of the page once it has finished loading.
 */
package com.telvovex.sdk.common.ui.listener;

/**
 * Told when the web page opened by NoxUiManager.openWebView has finished loading.
 */
public interface WebViewListener extends UiCallback {
    void onPageFinished(String url);
}
