package com.telrovex.common.util;

import android.view.View;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 800;

    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    /**
     * True when the same view was clicked again within 800 ms; the caller then ignores the click.
     * Only clicks that pass are remembered, so tapping steadily still gets through.
     */
    public static boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        if (view.getId() == lastViewId && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastViewId = view.getId();
        lastClickTime = now;
        return false;
    }
}
