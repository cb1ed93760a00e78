package com.telrovex.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的加减乘除：每个数按其十进制文本计算，例如 0.1f + 0.2f 得 0.3f 而不是 0.3000000x。
 */
public class BigDecimalUtils {

    /**
     * Places kept by div before the result is turned back into a float or double.
     */
    private static final int DIV_SCALE = 10;

    public static float add(float v1, float v2) {
        return of(v1).add(of(v2)).floatValue();
    }

    public static float sub(float v1, float v2) {
        return of(v1).subtract(of(v2)).floatValue();
    }

    public static double sub(float v1, double v2) {
        return of(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static float mul(float v1, float v2) {
        return of(v1).multiply(of(v2)).floatValue();
    }

    public static float mul(float v1, float v2, float v3) {
        return of(v1).multiply(of(v2)).multiply(of(v3)).floatValue();
    }

    /**
     * Throws ArithmeticException when v2 is 0.
     */
    public static float div(float v1, float v2) {
        return of(v1).divide(of(v2), DIV_SCALE, RoundingMode.HALF_UP).floatValue();
    }

    private static BigDecimal of(float v) {
        return new BigDecimal(Float.toString(v));
    }
}
