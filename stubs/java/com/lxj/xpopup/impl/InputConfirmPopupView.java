/*
 * Stand-in for XPopup's InputConfirmPopupView: a confirm popup whose layout also holds an EditText
 * with the id et_input, filled with the given text and hint; confirm hands on what was typed.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    CharSequence inputContent, hint;
    OnInputConfirmListener inputConfirmListener;
    private EditText etInput;

    public InputConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context, bindLayoutId);
    }

    public InputConfirmPopupView setInput(CharSequence inputContent, CharSequence hint, OnInputConfirmListener listener) {
        this.inputContent = inputContent;
        this.hint = hint;
        this.inputConfirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etInput = find("et_input");
        if (etInput != null) {
            etInput.setText(inputContent);
            etInput.setHint(hint);
        }
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null)
            inputConfirmListener.onConfirm(etInput == null ? "" : etInput.getText().toString());
    }
}
