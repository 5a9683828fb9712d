// Stand-in for the game-side SDK's CommonFunctionUtils (host code): reads the settings the host app
// ships as <meta-data> of its <application> (TW_CONTROL_TYPE, TW_AGENT_ID, TW_SITE_ID).
package com.eltator.gamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonFunctionUtils {

    /** Comma-separated names of the methods the plug-in supports. */
    public static String getControlType(Activity activity) {
        return getSetting(activity, "TW_CONTROL_TYPE");
    }

    public static String getAgentId(Activity activity) {
        return getSetting(activity, "TW_AGENT_ID");
    }

    public static String getSiteId(Activity activity) {
        return getSetting(activity, "TW_SITE_ID");
    }

    /** A setting of the host app, "" when it ships none. */
    private static String getSetting(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
