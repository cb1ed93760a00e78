/*
 * Stand-in for Toaster (com.hjq.toast): shows texts as android.widget.Toast on the main thread,
 * one at a time; debugShow only in a debuggable build.
 */
package com.hjq.toast;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class Toaster {
    private static Application application;
    private static Toast toast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        // An id with no string resource throws Resources.NotFoundException here, while Toaster
        // itself shows the id as a number.
        show(application.getText(id));
    }

    public static void show(CharSequence text) {
        show(text, text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showShort(int id) {
        showShort(application.getText(id));
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(int id) {
        showLong(application.getText(id));
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void debugShow(int id) {
        debugShow(application.getText(id));
    }

    public static void debugShow(CharSequence text) {
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) show(text);
    }

    public static void cancel() {
        HANDLER.post(() -> {
            if (toast != null) toast.cancel();
        });
    }

    private static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) return;
        Runnable r = () -> {
            if (toast != null) toast.cancel();
            // A plain system toast, without the custom layout and style that Toaster draws by
            // default.
            toast = Toast.makeText(application, text, duration);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else HANDLER.post(r);
    }
}
