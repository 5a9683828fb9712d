/*
 * Checks whether a package is installed and gives a URL a default scheme.
 */
package com.telvovex.sdk.common.ui.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra info; a missing package throws NameNotFoundException, which
            // is reported as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A URL with its scheme ("http://" when it has none). */
    public static String formatUrl(String url) {
        String u = url.trim();
        return u.contains("://") ? u : "http://" + u;
    }
}
