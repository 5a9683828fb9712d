// Stand-in for the union layer's LogUtils (outside code): the union layer's log, on when init is
// called with debug true.
package com.zenrotor.huounion.sdk.util;

import android.util.Log;

public class LogUtils {

    public static boolean enabled;

    public static void i(String msg) {
        if (enabled) Log.i("HuoUnion", msg);
    }

    public static void e(String msg) {
        if (enabled) Log.e("HuoUnion", msg);
    }
}
