/*
 * Colors the status bar from a color resource and picks light or dark icons, either from an
 * explicit flag or from the brightness of that color. Both overloads resolve the resource through
 * ContextCompat and then call StatusBarCompat.
 */
package com.telrovex.common.util;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import qiu.niorgai.StatusBarCompat;

public class StatusBarUtils {

    public static void setStatusBar(Activity activity, @ColorRes int colorId, boolean isDarkFont){
        StatusBarCompat.setStatusBarColor(activity, ContextCompat.getColor(activity,colorId));
        // True turns on light status bar mode, which draws dark icons; false clears that mode so
        // the icons are light.
        if (isDarkFont){
            StatusBarCompat.changeToLightStatusBar(activity);
        } else {
            StatusBarCompat.cancelLightStatusBar(activity);
        }
    }

    /**
     * 根据背景颜色自动设置状态栏前景色
     * @param activity 上下文
     * @param colorId 背景颜色资源id
     */
    public static void setStatusBar(Activity activity, @ColorRes int colorId){
        int bgColor = ContextCompat.getColor(activity, colorId);
        StatusBarCompat.setStatusBarColor(activity, bgColor);
        
        // 根据背景颜色亮度自动判断使用亮色还是暗色图标
        int red = Color.red(bgColor);
        int green = Color.green(bgColor);
        int blue = Color.blue(bgColor);
        
        // 计算颜色亮度 (使用标准亮度公式)
        int brightness = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
        
        // 亮度阈值，高于此值认为是浅色背景
        final int BRIGHTNESS_THRESHOLD = 192;
        
        if (brightness >= BRIGHTNESS_THRESHOLD) {
            // 浅色背景，使用暗色图标
            StatusBarCompat.changeToLightStatusBar(activity);
        } else {
            // 深色背景，使用亮色图标
            StatusBarCompat.cancelLightStatusBar(activity);
        }
    }

}
