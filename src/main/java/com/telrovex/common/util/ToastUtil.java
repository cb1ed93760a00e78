/*
 * Forwards toast calls one-to-one to the Toaster library, with overloads that take either a string
 * resource id or text. init hands the Application to Toaster and is expected to run before any
 * show call.
 */
package com.telrovex.common.util;

import android.app.Application;

import androidx.annotation.StringRes;

import com.hjq.toast.Toaster;

public class ToastUtil {

    public static final void init(Application application){
        Toaster.init(application);
    }

    public static final void show(@StringRes int id) {
        Toaster.show(id);
    }

    public static final void show(CharSequence text) {
        Toaster.show(text);
    }

    public static final void showShort(@StringRes int id) {
        Toaster.showShort(id);
    }

    public static final void showShort(CharSequence text) {
        Toaster.showShort(text);
    }

    public static final void showLong(@StringRes int id) {
        Toaster.showLong(id);
    }

    public static final void showLong(CharSequence text) {
        Toaster.showLong(text);
    }

    public static final void debugShow(@StringRes int id) {
        Toaster.debugShow(id);
    }

    public static final void debugShow(CharSequence text) {
        Toaster.debugShow(text);
    }

    public static final void cancel() {
        Toaster.cancel();
    }

}
