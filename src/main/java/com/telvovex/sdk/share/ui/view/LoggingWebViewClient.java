/*
 * Logs WebView page, resource and error callbacks, and decides where clicked links open. Each
 * callback override first runs the WebViewClient default and then writes one tagged log line, so
 * behaviour stays that of the base class. The one change is in shouldOverrideUrlLoading, which
 * consumes every navigation: it reloads the URL in the same view when WebHelper accepts it, and
 * otherwise hands it to another app through an ACTION_VIEW intent.
 */
package com.telvovex.sdk.share.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvovex.sdk.common.ui.helper.WebHelper;
import com.telvovex.sdk.utils.Logger;

public class LoggingWebViewClient extends WebViewClient {

    /**
     * The full class name is the log tag for every line this client writes.
     */
    private static final String TAG = LoggingWebViewClient.class.getName();

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Logger.log(TAG, "onLoadResource:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.log(TAG, "onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.log(TAG, "onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older error callback receives an int code and the failing URL, while the overload
        // below receives request and error objects instead.
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.log(TAG, "onReceivedError:errorCode=" + errorCode + ",failingUrl=" + failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.log(TAG, "onReceivedError:request=" + request + ",error=" + error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Logger.log(TAG, "onReceivedHttpError:request=" + request + ",errorResponse=" + errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load, so a page with a certificate error is not
        // shown. Only its URL and primary error code are logged.
        super.onReceivedSslError(view, handler, error);
        Logger.log(TAG, "onReceivedSslError:errorUrl=" + error.getUrl() + ",getPrimaryError=" + error.getPrimaryError());
    }

    /**
     * Always returns true, so the WebView never navigates on its own. Whitelisted URLs are loaded
     * into this view explicitly, and all other URLs go to an external ACTION_VIEW handler, if one
     * is installed.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(TAG, "shouldOverrideUrlLoading url=" + url);
        if (WebHelper.isWhitelistedUrl(url)) {
            Logger.log(TAG, "secure url!");
            // Loading here still passes through onPageStarted and the other callbacks of this
            // client, so the new page is logged like any other.
            view.loadUrl(url);
        } else {
            Logger.log(TAG, "not secure url!");
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is needed because the view's context need not be an Activity, and starting
            // an activity from a non-Activity context requires this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A link that no installed app handles is dropped.
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
