/*
 * Both checks return null for valid input, or a localized message looked up by resource name; null
 * and empty input share the "empty" message, and anything else that fails the pattern gets the
 * "invalid" one.
 */
package com.telvovex.sdk.share.ui.util;

import android.content.Context;

import com.telvovex.sdk.utils.ResourceUtils;

/**
 * Form checks for the bind phone screen: null when valid, else the message to show.
 */
public class FormValidator {
    public static String validatePhone(Context context, String phone) {
        if (phone == null || phone.isEmpty()) {
            return text(context, "nox_phone_empty");
        }
        // matches() must cover the whole string, so 12345678901 (11 digits, leading 1) passes,
        // while a 10-digit number, one starting with 2 or one with spaces fails.
        return phone.matches("1\\d{10}") ? null : text(context, "nox_phone_invalid");
    }

    public static String validateCode(Context context, String code) {
        if (code == null || code.isEmpty()) {
            return text(context, "nox_code_empty");
        }
        // Four to six digits only: 1234 and 123456 pass, 123 and 1234567 fail.
        return code.matches("\\d{4,6}") ? null : text(context, "nox_code_invalid");
    }

    private static String text(Context context, String name) {
        return context.getString(ResourceUtils.getStringId(context, name));
    }
}
