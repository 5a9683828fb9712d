/*
 * Formats epoch milliseconds as a minute-precision date string, using the device's default locale
 * and time zone.
 */
package com.telvovex.sdk.share.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a time in ms as "yyyy-MM-dd HH:mm" in the device's time zone.
 */
public class TimeFormatter {
    public static CharSequence format(long millis) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe to
        // share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
