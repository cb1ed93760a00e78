package com.telrovex.tobacco.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 输入过滤
 */
public class EditInputFilter {

    /**
     * 过滤表情和特殊符号：drops surrogate pairs (emoji) and other symbols such as ☺; letters, digits,
     * Chinese, punctuation like "." and brackets, and currency signs pass.
     */
    public static final InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                    kept.append(c);
                }
            }
            // null keeps the input unchanged, spans included.
            return kept.length() == end - start ? null : kept;
        }
    };

    /**
     * 金额输入：only digits with at most one "." and two decimals, e.g. "12.5" and "12.50" pass but
     * "12.505" and "1.2.3" are refused.
     */
    public static class DecimalInputFilter implements InputFilter {

        private static final Pattern DECIMAL = Pattern.compile("^\\d*(\\.\\d{0,2})?$");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return DECIMAL.matcher(result).matches() ? null : "";
        }
    }
}
