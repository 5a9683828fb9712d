/*
 * Static wrappers over android.util.Log, with several names for the debug and info levels and e
 * for the error level.
 */
package com.telvovex.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log: log and d at debug level, i and info at info level.
 */
public class Logger {
    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null, so Log never receives a null
        // message; every method here does the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
