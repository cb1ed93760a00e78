/*
 * AlertDialog showing a progress view and a message, optionally with a cancel button. The theme
 * picks the layout in onCreate: THEME_HEART_PROGRESS_CANCEL uses the layout with a cancel button,
 * and any other value uses the plain one. The cancel listener is wrapped in
 * DetachableClickListener. It can be set before or after creation, because both onCreate and the
 * setter attach it to the button when that button exists.
 */
package com.telrovex.tobacco.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrovex.common.dialog.DetachableClickListener;
import com.telrovex.tobacco.R;

/**
 * 进度加载器
 *
 */
public class NewProgressDialog extends AlertDialog {

    /**
     * Default theme, which selects the layout without a cancel button.
     */
    public static final int THEME_HORIZONTAL_SPOT = 1;
    // 加载条带取消按钮
    public static final int THEME_HEART_PROGRESS_CANCEL = 4;
    private DetachableClickListener clickListener;
    //加载条带取消按钮
    private TextView tvCancel;

    /**
     * Only the Context-only constructor replaces this default with R.string.loading. The other
     * constructors keep the given text, or this default if none is passed.
     */
    protected String messageText = "正在加载中...";
    protected View progressBar;
    protected TextView message;
    protected int theme = THEME_HORIZONTAL_SPOT;

    public NewProgressDialog(Context context) {
        super(context);
        messageText = context.getString(R.string.loading);
    }

    public NewProgressDialog(Context context, int theme) {
        super(context);
        this.theme = theme;
    }

    public NewProgressDialog(Context context, String messageText) {
        super(context);
        this.messageText = messageText;
    }

    public NewProgressDialog(Context context, String messageText, int theme) {
        super(context);
        this.messageText = messageText;
        this.theme = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (theme != THEME_HEART_PROGRESS_CANCEL) {
            setContentView(R.layout.view_xprogressdialog_spot);
        } else {
            setContentView(R.layout.view_xprogressdialog_spot_cancel);
        }
        message = findViewById(R.id.message);
        tvCancel = findViewById(R.id.tv_cancel);
        progressBar = findViewById(R.id.progress);
        // A cancel listener attached before the first show is set on the view here.
        if (tvCancel != null && clickListener != null) {
            tvCancel.setOnClickListener(clickListener);
        }
        // An empty messageText keeps the text defined in the layout.
        if (message != null && !TextUtils.isEmpty(messageText)) {
            message.setText(messageText);
        }

        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    // 加载条带取消按钮
    public void setCancelOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored and any earlier listener stays attached.
        if (listener != null) {
            clickListener = DetachableClickListener.wrap(listener);
            if (tvCancel != null) {
                tvCancel.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * This only updates the field, which onCreate copies to the view once. To change the text
     * after the dialog is created, use getMessageView.
     */
    public void setMessage(String message) {
        messageText = message;
    }

    /**
     * Returns null until onCreate has run.
     */
    public TextView getMessageView() {
        return message;
    }

    public View getProgressView() {
        return progressBar;
    }

    @Override
    public void show() {
        super.show();
        if (clickListener != null) {
            // The wrapper is handed this dialog after each show. The first super.show() runs
            // onCreate, so the views exist by then.
            clickListener.clearOnDetach(this);
        }
    }
}
