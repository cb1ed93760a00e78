package com.telrovex.tobacco.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

    /**
     * 拆分卷烟名称：在第一个半角或全角左括号前拆开，例如 "中华(硬)" 拆为 "中华" 和 "(硬)"。
     * Always two parts whose concatenation is the name; with no bracket the second part is "".
     */
    public static String[] splitTobaccoName(String name) {
        if (name == null) {
            return new String[]{"", ""};
        }
        int index = name.length();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '(' || c == '（') {
                index = i;
                break;
            }
        }
        return new String[]{name.substring(0, index), name.substring(index)};
    }

    /**
     * 格式化价格，四舍五入到分：显示角分时固定两位小数（"23.5" 为 "23.50"），否则去掉末尾的
     * 0（"23.00" 为 "23"，"12.50" 为 "12.5"）。Feeding the result back in gives the same text;
     * text that is not a number is returned as it is.
     */
    public static String getFormatPrice(String price, boolean showDimeCent) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return price;
        }
        return showDimeCent ? value.toPlainString() : value.stripTrailingZeros().toPlainString();
    }
}
