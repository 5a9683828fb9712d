/*
 * Turns a discount coupon's fields into the texts of its row, taking localized strings by name
 * through ResourceUtils.
 */
package com.telvovex.sdk.payment.ui.util;

import android.content.Context;

import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.telvovex.sdk.share.ui.util.TimeFormatter;
import com.telvovex.sdk.utils.ResourceUtils;

/** Texts of a discount coupon row. */
public class CouponTextUtils {

    /** The discount as the share still paid, in tenths: 85 percent gives "8.5", 80 gives "8". */
    public static CharSequence getDiscountText(KSAppActiveDiscountUserEntity coupon) {
        int d = coupon.getDiscount();
        // Integer division is used only when the result is exact, otherwise double division: 100
        // gives "10" and 95 gives "9.5".
        return d % 10 == 0 ? String.valueOf(d / 10) : String.valueOf(d / 10.0);
    }

    public static CharSequence getDiscountLabel(KSAppActiveDiscountUserEntity coupon, Context context) {
        // The label is the same for every coupon, and the coupon argument is not read.
        return context.getString(ResourceUtils.getStringId(context, "nox_discount_label"));
    }

    public static CharSequence getTitle(KSAppActiveDiscountUserEntity coupon) {
        return coupon.getTitle();
    }

    public static CharSequence getTime(KSAppActiveDiscountUserEntity coupon, Context context) {
        // The end time goes through TimeFormatter and is inserted into the nox_valid_until string.
        return context.getString(ResourceUtils.getStringId(context, "nox_valid_until"), TimeFormatter.format(coupon.getEndTime()));
    }

    public static CharSequence getRule(KSAppActiveDiscountUserEntity coupon) {
        return coupon.getRule();
    }
}
