/*
 * A web screen that is created through newInstance with a WebPageController, which supplies the
 * progress bar and the back and close buttons. Callers fill getConfig() and may call setListener()
 * before the activity is created. onActivityCreated then wires the web and chrome clients and both
 * buttons, syncs the login cookie and loads the URL. Config is read only at that point, so
 * changing it afterwards does not reload the page.
 */
package com.telvovex.sdk.share.ui.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.common.ui.helper.WebHelper;
import com.telvovex.sdk.common.ui.listener.WebViewListener;
import com.telvovex.sdk.share.ui.webpage.WebPageController;

/**
 * The web page screen: loads the configured URL with the login cookie of its user, drives the
 * toolbar's progress bar, and goes back in the page history (or closes) from the toolbar.
 */
public class CommonWebViewFragment extends BaseWebViewFragment {
    /**
     * Set only by newInstance; onActivityCreated dereferences it for the progress bar and both
     * buttons.
     */
    private WebPageController controller;
    /**
     * Optional: when it is null, page-finished events are simply not reported.
     */
    private WebViewListener listener;
    /**
     * Final and created with the fragment, so getConfig never returns null and callers fill it in
     * place.
     */
    private final Config config = new Config();

    public static class Config {
        private String url;
        private KSUserEntity userEntity;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserEntity(KSUserEntity userEntity) {
            this.userEntity = userEntity;
        }
    }

    public static CommonWebViewFragment newInstance(WebPageController controller) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.controller = controller;
        return fragment;
    }

    public Config getConfig() {
        return config;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final WebView webView = getWebView();
        WebHelper.configureWebView(webView);
        // super keeps LoggingWebViewClient's own handling before the listener hears of the
        // finished URL.
        webView.setWebViewClient(new LoggingWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress step from 0 to 100 goes straight to the controller's toolbar bar.
                setProgress(controller.getProgressBar(), newProgress);
            }
        });
        controller.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the page history first and closes the activity only from the first
                // page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
        controller.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The cookie is synced before loadUrl so that the very first request already carries the
        // user's token.
        WebHelper.syncAccessTokenCookie(config.userEntity);
        webView.loadUrl(config.url);
    }
}
