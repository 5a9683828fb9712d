/*
 * Turns a voucher's fields into the texts of its row, taking localized strings by name through
 * ResourceUtils.
 */
package com.telvovex.sdk.payment.ui.util;

import android.content.Context;

import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.telvovex.sdk.common.ui.util.MoneyFormatter;
import com.telvovex.sdk.share.ui.util.TimeFormatter;
import com.telvovex.sdk.utils.ResourceUtils;

/** Texts of a voucher row. */
public class VoucherTextUtils {

    public static CharSequence getVoucherValue(KSAppActiveVoucherUserEntity voucher) {
        // The amount is formatted by MoneyFormatter.
        return MoneyFormatter.format(voucher.getAmount());
    }

    public static CharSequence getTitle(KSAppActiveVoucherUserEntity voucher) {
        return voucher.getTitle();
    }

    public static CharSequence getMinRule(KSAppActiveVoucherUserEntity voucher, Context context) {
        // The minimum amount is formatted by MoneyFormatter and inserted into the nox_min_rule
        // string.
        return context.getString(ResourceUtils.getStringId(context, "nox_min_rule"), MoneyFormatter.format(voucher.getMinAmount()));
    }

    public static CharSequence getTime(KSAppActiveVoucherUserEntity voucher, Context context) {
        // The end time goes through TimeFormatter and is inserted into the nox_valid_until string.
        return context.getString(ResourceUtils.getStringId(context, "nox_valid_until"), TimeFormatter.format(voucher.getEndTime()));
    }

    public static CharSequence getRule(KSAppActiveVoucherUserEntity voucher) {
        return voucher.getRule();
    }
}
