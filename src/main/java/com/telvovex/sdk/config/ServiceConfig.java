/*
 * Resolves the service base URL and joins it with the call paths.
 */
package com.telvovex.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telvovex.sdk.core.ServiceLocator;

/**
 * Where the account and payment service is: the system property "nox.service.url" if set, else
 * the manifest meta-data "nox.service.url". The paths are the service's calls.
 */
public class ServiceConfig {
    /**
     * The same key names both the system property and the manifest meta-data entry.
     */
    public static final String KEY = "nox.service.url";
    public static final String APP_INIT = "/app/init";
    public static final String LOGIN = "/user/login";
    public static final String TOKEN_LOGIN = "/user/token_login";
    public static final String LOGOUT = "/user/logout";
    public static final String ROLE_CREATE = "/role/create";
    public static final String ROLE_ENTRY = "/role/entry";
    public static final String TRACK = "/track";

    public static String getBaseUrl(Context context) {
        // A system property wins over the manifest, so a run can point the SDK at another service
        // without a rebuild.
        String url = System.getProperty(KEY);
        // With a null context, no meta-data bundle or no such key, the result is null.
        if (url == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                url = meta == null ? null : meta.getString(KEY);
            } catch (PackageManager.NameNotFoundException e) {
                url = null;
            }
        }
        return url;
    }

    /** The full URL of a service call, e.g. url(LOGIN). */
    public static String url(String path) {
        return getBaseUrl(ServiceLocator.getContext()) + path;
    }
}
