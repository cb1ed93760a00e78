package com.telrovex.common.util;

import android.content.Context;

public class DpUtil {

    /**
     * dp 转 px，四舍五入，例如密度 2.0 时 17dp 为 34px。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
