package com.telrovex.tobacco.module.printer.dialog;

import android.app.Activity;

/**
 * Printer-offline message with a confirm and a cancel button, shown at once, like DialogUtils3.
 */
public class DialogUtils7 extends DialogUtils3 {

    public DialogUtils7(Activity activity, String confirm, String title, String message, OnClickListener listener) {
        super(activity, confirm, title, message, listener);
    }
}
