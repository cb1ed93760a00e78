/*
 * Bottom sheet that shows a phone number with a call button and a cancel button. The call button
 * hands its click to the caller's listener and closes the sheet. The cancel button only closes it.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telrovex.tobacco.R;

/**
 * 联系我们对话框
 */
public class ContactUsBottomDialog extends BottomPopupView implements View.OnClickListener {

    private String phoneNumber;
    private View.OnClickListener listener;


    /**
     * phoneNumber is the number shown in the dialog. The listener receives only the call button click
     * and must not be null.
     */
    public ContactUsBottomDialog(@NonNull Context context, String phoneNumber,
                                 View.OnClickListener listener) {
        super(context);
        this.phoneNumber = phoneNumber;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ((TextView)findViewById(R.id.call_number)).setText(this.phoneNumber);

        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.cancel_call).setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {

         // Any view id other than the two buttons returns early without dismissing. In the call
         // branch the listener runs first and receives the button view, and the sheet is dismissed
         // afterwards.
         switch (v.getId()) {
            case R.id.call_phone:
                listener.onClick(v);
                dismiss();
                break;
            case R.id.cancel_call:
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottom_call_me;
    }

}
