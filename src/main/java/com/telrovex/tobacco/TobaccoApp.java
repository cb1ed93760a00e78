/*
 * Application entry point that keeps itself in a static field for getApp. After BaseApp's own
 * startup it sets up fonts and the ObjectBox database.
 */
package com.telrovex.tobacco;

import com.telrovex.common.base.BaseApp;
import com.telrovex.tobacco.database.ObjectBox;
import com.telrovex.tobacco.module.printer.utils.FontUtil;

public class TobaccoApp extends BaseApp {

    private static TobaccoApp app;

    public static TobaccoApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        app = this;
        super.onCreate();
        FontUtil.init(this);
        ObjectBox.init(this);
    }
}
