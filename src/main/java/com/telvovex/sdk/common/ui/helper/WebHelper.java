/*
 * Static helpers for WebView screens: decoding Base64 images, setting WebView options, writing
 * login cookies into the process-wide CookieManager, hiding the soft keyboard and checking URLs
 * against HostWhitelist. joinParams turns a parameter map into the cookie pairs that
 * setLoginCookies writes. Both cookie writers first clear every existing cookie, so calling one
 * wipes what the other set.
 */
package com.telvovex.sdk.common.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvovex.sdk.config.HostWhitelist;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSUserEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class WebHelper {

    private static final String TAG = WebHelper.class.getName();

    /**
     * to Bitmap
     */
    public static Bitmap decodeBitmap(String value) {
        if ((value == null) || (value.length() == 0)) {
            return null;
        }
        try {
            // Flag 0 is Base64.DEFAULT; malformed Base64 throws and ends in the catch, and bytes
            // that are not an image make decodeByteArray return null.
            byte[] buf = Base64.decode(value, 0);
            return BitmapFactory.decodeByteArray(buf, 0, buf.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String joinParams(Map<String, Object> paramMap) {
        // Appends "k=v;" for every entry with the trailing semicolon kept, so {a=1, b=2} gives
        // "a=1;b=2;" in the map's iteration order, and an empty map gives an empty string.
        String values = "";
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            values += entry.getKey() + "=" + entry.getValue().toString() + ";";
        }
        return values;
    }

    /**
     * WebView
     */
    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        // Together with overview mode, this lays pages out at their viewport width and zooms them
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
    }

    public static void syncAccessTokenCookie(KSUserEntity userInfo) {
        // With no user or no token nothing happens, and the existing cookies are kept.
        if (userInfo != null && userInfo.getAccessToken() != null) {
            Logger.log(TAG, "getAccessToken=***");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setCookie("https://passport.vendor.example/sso/login?service=https://passport.vendor.example/usercenter/rest/index/sdk/basic/",
                    "_bt=" + userInfo.getAccessToken() + ";");
        }
    }

    public static void setLoginCookies(String service, KSUserEntity userInfo, KSCommonEntity commonInfo) {
        if (userInfo != null && userInfo.getAccessToken() != null) {
            Logger.log(TAG, "getAccessToken=***");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie("https://passport.vendor.example/sso/login?service=" + service,
                    "_bt=" + userInfo.getAccessToken() + ";");
            if (commonInfo != null) {
                Logger.log(TAG, "JSESSIONID=***");
                // Each common parameter is written as a cookie of its own.
                for (String pair : joinParams(commonInfo.getParamMap()).split(";")) {
                    // String.split drops the trailing empty piece, so "a=1;b=2;" sets two cookies,
                    // while an empty map still yields one empty string and one setCookie call.
                    cookieManager.setCookie(AppInstallChecker.formatUrl("http://app.vendor.example/"), pair);
                }
            }
        }
    }

    public static boolean hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns the result of hideSoftInputFromWindow; flag 0 asks for no special handling.
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    public static boolean isWhitelistedUrl(String s) {
        URL url;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            return false;
        }
        // The port is added only when the URL states one, so a URL on port 8443 must match an
        // entry written as "host:8443", and a URL without a port matches a bare host entry.
        String host = (url.getPort() == -1)
                ? url.getHost()
                : url.getHost() + ":" + url.getPort();

        for (String whitelistedHost : HostWhitelist.hosts) {
            // Exact, case-sensitive comparison, so subdomains of a listed host do not match.
            if (host.equals(whitelistedHost)) {
                return true;
            }
        }
        return false;
    }

}
