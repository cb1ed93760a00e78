/*
 * Stand-in for MMKV (com.tencent.mmkv) on SharedPreferences: initialize keeps the application
 * context, defaultMMKV is the store "mmkv_default"; each put is written at once.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Does not check for initialize here; the check waits for the first get or put, whereas MMKV
     * throws from defaultMMKV itself when initialize has not run.
     */
    public static MMKV defaultMMKV() {
        return new MMKV("mmkv_default");
    }

    private SharedPreferences prefs() {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) { return prefs().getString(key, defValue); }

    public long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }

    public int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }

    public float getFloat(String key, float defValue) { return prefs().getFloat(key, defValue); }

    public boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }

    public boolean putString(String key, String value) { return prefs().edit().putString(key, value).commit(); }

    public boolean putLong(String key, long value) { return prefs().edit().putLong(key, value).commit(); }

    public boolean putInt(String key, int value) { return prefs().edit().putInt(key, value).commit(); }

    public boolean putFloat(String key, float value) { return prefs().edit().putFloat(key, value).commit(); }

    public boolean putBoolean(String key, boolean value) { return prefs().edit().putBoolean(key, value).commit(); }
}
