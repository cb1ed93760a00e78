/*
 * Inflates the layout into a MyDialog, fills in the message and confirm text, wires both buttons
 * and shows it. Each button first dismisses the dialog, then calls the matching listener method if
 * a listener was given. A null listener is allowed; the buttons then only close the dialog.
 */
package com.telrovex.tobacco.module.printer.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrovex.tobacco.R;

/**
 * Printer message with a confirm and a cancel button, shown at once. An empty title keeps the
 * layout's own.
 */
public class DialogUtils3 {
    private final MyDialog dialog;

    public DialogUtils3(Activity activity, String confirm, String title, String message, final OnClickListener listener) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_default3, null);
        // Width and height 0 fail MyDialog's both-positive check, so the window keeps the layout's
        // own size.
        dialog = new MyDialog(activity, 0, 0, v, R.style.dialog);
        // Outside taps do nothing, but the back key can still close the dialog, and then neither
        // listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) v.findViewById(R.id.back_title)).setText(title);
        }
        ((TextView) v.findViewById(R.id.back_message)).setText(message);
        TextView btnConfirm = v.findViewById(R.id.btn_confirm);
        btnConfirm.setText(confirm);

        //取消
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickCancelListener();
                }
            }
        });

        //确定
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        });
        dialog.show();
    }

    public static abstract class OnClickListener {
        public abstract void onClickListener();

        /**
         * Has an empty body, so callers need only override onClickListener; cancel then just
         * closes the dialog.
         */
        public void onClickCancelListener() {
        }
    }
}
