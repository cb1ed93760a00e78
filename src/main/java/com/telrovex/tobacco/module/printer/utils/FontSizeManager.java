/*
 * Maps font-size indexes to point sizes from a fixed 40-entry table, clamping out-of-range
 * indexes, converts points to millimetres at 0.35 mm per point, and finds the nearest index for an
 * arbitrary size.
 */
package com.telrovex.tobacco.module.printer.utils;

import com.telrovex.common.util.BigDecimalUtils;

public class FontSizeManager {

    /**
     * 显示用的字体大小，单位pt
     */
    public static final float[] SHOW_FONT_SIZE = new float[]{5f, 5.5f, 6.5f, 7.5f, 8f, 9f, 10f, 10.5f, 11f, 12f,
                    14f, 16f, 18f, 20f, 22f, 24f, 26f, 28f, 30f, 32f,
                    34f, 36f, 38f, 40f, 42f, 44f, 46f, 48f, 50f, 52f,
                    54f, 56f, 58f, 60f, 62f, 64f, 66f, 68f, 70f, 72f,
    };

    /**
     * 打印用的字体大小，单位mm
     */
    private static final float[] PRINT_FONT_SIZE = new float[SHOW_FONT_SIZE.length];

    static {
        for (int i = 0; i < PRINT_FONT_SIZE.length; i++) {
            // Precomputes each entry's millimetre size, e.g. 12pt becomes 4.2mm.
            PRINT_FONT_SIZE[i] = getFontSizeMM(SHOW_FONT_SIZE[i]);
        }
    }

    public static float getShowFontSize(int index) {
        // Index -1 yields 5pt and any index of 40 or more yields 72pt.
        float fontSize = SHOW_FONT_SIZE[0];

        if (index > SHOW_FONT_SIZE.length-1) {
            fontSize = SHOW_FONT_SIZE[SHOW_FONT_SIZE.length-1];
        } else if (index < 0) {
            fontSize = SHOW_FONT_SIZE[0];
        } else {
            fontSize = SHOW_FONT_SIZE[index];
        }

        return fontSize;
    }

    /**
     * pt转mm
     * @param fontSize
     * @return
     */
    public static float getFontSizeMM(float fontSize) {
        // For example 10pt gives 3.5mm.
        return BigDecimalUtils.mul(fontSize, 0.35f);
    }

    /**
     * 字大小转mm
     * @param index 字大小索引
     * @return
     */
    public static float getFontSizeMM(int index) {
        float fontSize = getShowFontSize(index);
        return BigDecimalUtils.mul(fontSize, 0.35f);
    }

    /**
     * 获取字体尺寸对应的宽度
     * @param index 字大小索引
     * @param scale
     * @return
     */
    public static float getFontSizePx(int index, float scale) {
        float fontSize = getShowFontSize(index);
        // Index 9 (12pt) at scale 10 gives 4.2mm times 10, which is 42.
        return BigDecimalUtils.mul(fontSize, 0.35f, scale);
    }

    /**
     * 根据传入的字体大小查找最合适的索引
     *
     * @param size
     * @return
     */
    public static int getFontIndex(float size) {
        if (size < SHOW_FONT_SIZE[0]) {
            return 0;
        }

        if (size > SHOW_FONT_SIZE[SHOW_FONT_SIZE.length-1]) {
            return SHOW_FONT_SIZE.length-1;
        }

        // Returns the nearer of the two neighbouring entries that bracket size, ties going to the
        // larger: 13 lies between 12 (index 9) and 14 (index 10), both differ by 1, so 10 is
        // returned; an exact 12 first matches the pair 11 and 12 and returns 9.
        for (int i = 0; i < SHOW_FONT_SIZE.length - 1; i++) {
            if (size >= SHOW_FONT_SIZE[i] && size <= SHOW_FONT_SIZE[i+1]) {
                double dif1 = Math.abs(BigDecimalUtils.sub(size, SHOW_FONT_SIZE[i]));
                double dif2 = Math.abs(BigDecimalUtils.sub(size, SHOW_FONT_SIZE[i+1]));
                if (dif1 < dif2) {
                    return i;
                } else {
                    return i + 1;
                }
            }
        }
        // Only NaN gets here, since every other value was clamped or bracketed above.
        return 0;
    }

}
