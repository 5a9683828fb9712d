/*
 * Checks WebHelper's helpers: matching URLs against the whitelist and the configured service host,
 * joining parameters into a cookie-style string, writing login cookies, and decoding Base64
 * images.
 */
package com.telvovex.sdk.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSUserEntity;

import com.telvovex.sdk.common.ui.helper.WebHelper;
import com.telvovex.sdk.config.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebHelperTest {
    @Test
    public void whitelistHasVendorAndConfiguredServiceHostsOnly() {
        // Sets the service URL through ServiceConfig.KEY, so that exact host and port join the
        // whitelist.
        System.setProperty(ServiceConfig.KEY, "http://127.0.0.1:4567");
        assertTrue(WebHelper.isWhitelistedUrl("https://passport.vendor.example/sso/login"));
        assertTrue(WebHelper.isWhitelistedUrl("http://127.0.0.1:4567/page"));
        // A different port on the same host is refused, so host and port are matched together.
        assertFalse(WebHelper.isWhitelistedUrl("http://127.0.0.1:4568/page"));
        // A whitelisted host name inside the query string does not count; only the URL's own host
        // is matched.
        assertFalse(WebHelper.isWhitelistedUrl("https://evil.example/?passport.vendor.example"));
        // Text that is not a URL is refused without an exception.
        assertFalse(WebHelper.isWhitelistedUrl("not a url"));
        // Cleared at the end so that later tests see no service URL from this one.
        System.clearProperty(ServiceConfig.KEY);
    }

    @Test
    public void joinParamsEndsEachPairWithSemicolon() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x");
        // Each pair is written as key=value followed by a semicolon, in map order; an empty map
        // gives an empty string.
        assertEquals("a=1;b=x;", WebHelper.joinParams(params));
        assertEquals("", WebHelper.joinParams(Collections.<String, Object>emptyMap()));
    }

    @Test
    public void loginCookiesHoldEveryCommonParameter() {
        // Gson fills only accessToken, so the user has no other fields set.
        KSUserEntity user = new Gson().fromJson("{\"accessToken\":\"t1\"}", KSUserEntity.class);
        KSCommonEntity common = new KSCommonEntity();
        common.getParamMap().put("a", 1);
        common.getParamMap().put("b", "x");
        WebHelper.setLoginCookies("s", user, common);
        // The cookies are read back for a page under the cookie host, and both common parameters
        // must appear there.
        String cookie = CookieManager.getInstance().getCookie("http://app.vendor.example/");
        assertTrue(cookie, cookie.contains("a=1") && cookie.contains("b=x"));
    }

    @Test
    public void decodeBitmapGivesNullForNothingOrNoImage() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3x2 PNG is encoded with Base64 flags 0 and decoded back; a width of 3 shows the
        // image came through.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap decoded = WebHelper.decodeBitmap(Base64.encodeToString(png.toByteArray(), 0));
        assertEquals(3, decoded.getWidth());
        // Empty, null and non-Base64 input all give null rather than an exception.
        assertNull(WebHelper.decodeBitmap(""));
        assertNull(WebHelper.decodeBitmap(null));
        assertNull(WebHelper.decodeBitmap("@@not base64@@"));
    }
}
