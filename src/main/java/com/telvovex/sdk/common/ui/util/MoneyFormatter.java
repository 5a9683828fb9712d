/*
 * Scales the amount by two places, so -5 gives "-0.05", and toPlainString never uses an exponent.
 */
package com.telvovex.sdk.common.ui.util;

import java.math.BigDecimal;

/**
 * Amounts are kept in fen; shown in yuan with two decimals (1234 → "12.34").
 */
public class MoneyFormatter {
    public static String format(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
