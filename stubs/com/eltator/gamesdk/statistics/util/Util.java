// Stand-in for the game-side SDK's statistics Util (host code): the device id sent with a login.
package com.eltator.gamesdk.statistics.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Util {

    /** A stable id derived from the device's Android id, model and the app's package. */
    public static String getDeviceParams(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + activity.getPackageName();
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
