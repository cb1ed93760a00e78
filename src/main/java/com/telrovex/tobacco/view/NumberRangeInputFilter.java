package com.telrovex.tobacco.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 数值范围输入过滤：an edit is refused when the text it leads to is not a plain number from min to
 * max. Empty text passes, so the field can be cleared; a lone "." is refused.
 */
public class NumberRangeInputFilter implements InputFilter {

    private static final Pattern NUMBER = Pattern.compile("^\\d*\\.?\\d*$");

    private final double min;
    private final double max;

    public NumberRangeInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!NUMBER.matcher(result).matches() || ".".equals(result)) {
            return "";
        }
        double value = Double.parseDouble(result);
        return value >= min && value <= max ? null : "";
    }
}
