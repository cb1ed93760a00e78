/*
 * Formats a double as fixed-point text rounded half up; for example, 2.345 to 2 places gives
 * "2.35".
 */
package com.telrovex.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {

    /**
     * 保留 digits 位小数，四舍五入，例如 format(23.5, 2) 为 "23.50"。
     */
    public static String format(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
