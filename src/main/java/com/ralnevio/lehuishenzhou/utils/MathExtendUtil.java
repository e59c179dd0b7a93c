/*
 * Formats a decimal amount string without trailing zeros; null or non-numeric input throws.
 */
package com.ralnevio.lehuishenzhou.utils;

import java.math.BigDecimal;

public class MathExtendUtil {
    /** 金额文字，去掉小数末尾的 0，如 "10.50" 为 "10.5"，"20.0" 为 "20" */
    public static String a(String amount) {
        // toPlainString keeps 20.0 from printing as 2E+1.
        return new BigDecimal(amount).stripTrailingZeros().toPlainString();
    }
}
