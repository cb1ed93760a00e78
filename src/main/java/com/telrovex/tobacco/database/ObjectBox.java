package com.telrovex.tobacco.database;

import android.content.Context;

import com.telrovex.tobacco.database.bean.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's single BoxStore. init only keeps the context; the store is opened by the first
 * get().
 */
public class ObjectBox {

    private static Context context;
    private static BoxStore boxStore;

    public static void init(Context context) {
        ObjectBox.context = context.getApplicationContext();
    }

    public static synchronized BoxStore get() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(context).build();
        }
        return boxStore;
    }
}
