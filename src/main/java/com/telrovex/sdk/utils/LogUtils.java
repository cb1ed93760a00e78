/*
 * Thin wrappers over android.util.Log; the forms without a tag log under "puty".
 */
package com.telrovex.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "puty";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The throwable's message becomes the log text, and its stack trace is logged with it.
     */
    public static void e(String tag, Throwable tr) {
        Log.e(tag, tr.getMessage(), tr);
    }

    /**
     * Same as above, but under the default tag.
     */
    public static void e(Throwable tr) {
        Log.e(TAG, tr.getMessage(), tr);
    }
}
