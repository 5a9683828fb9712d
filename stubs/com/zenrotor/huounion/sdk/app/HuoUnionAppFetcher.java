// Stand-in for the union layer's HuoUnionAppFetcher (outside code): the channel plug-in reports init
// and exit results here; they go on to the game's callback.
package com.zenrotor.huounion.sdk.app;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

public class HuoUnionAppFetcher {

    private static boolean initialized;

    public static void onResult(int code, String msg) {
        initialized = code == 1;
        HuoUnionSDK.getInstance().getCallback().onInitResult(code, msg);
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void onExistResult(int code) {
        HuoUnionSDK.getInstance().getCallback().onExitGameResult(code);
    }

    /** true: the game's activity is closed. */
    public static void onExistResult(boolean exit) {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (exit && activity != null) {
            activity.finish();
        }
    }
}
