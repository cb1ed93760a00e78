package com.telrovex.tobacco.module.printer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog showing the given view in the given style; a width or height of 0 keeps the size the
 * view asks for.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        if (width > 0 && height > 0) {
            getWindow().setLayout(width, height);
        }
    }
}
