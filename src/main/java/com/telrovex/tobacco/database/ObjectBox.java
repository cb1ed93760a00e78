package com.telrovex.tobacco.database;

import android.content.Context;

import com.telrovex.tobacco.database.bean.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's single BoxStore. init only keeps the context (a store opened for another context
 * is closed); the store is opened by the first get().
 */
public class ObjectBox {

    private static Context context;
    private static BoxStore boxStore;

    public static synchronized void init(Context context) {
        if (boxStore != null && ObjectBox.context != context.getApplicationContext()) {
            boxStore.close();
            boxStore = null;
        }
        ObjectBox.context = context.getApplicationContext();
    }

    public static synchronized BoxStore get() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().androidContext(context).build();
        }
        return boxStore;
    }
}
