/*
 * Centered popup with a fixed tip title, the caller's content and one button that only dismisses
 * it and reports nothing back; onCreate reads the content and optional button text once, so both
 * must be set before the first show.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.DialogTipBinding;

/**
 * 提示对话框：一段内容和一个确认按钮，点按钮关闭
 */
public class TipDialog extends CenterPopupView {

    private final String content;
    private String sureText;

    public TipDialog(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    /**
     * Read in onCreate, so it must be set before the dialog is shown; null keeps the layout's text.
     */
    public void setBtnSureText(String sureText) {
        this.sureText = sureText;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds to the view the popup inflates from getImplLayoutId, so this binding class and
        // R.layout.dialog_tip have to stay the same layout.
        DialogTipBinding binding = DialogTipBinding.bind(getPopupImplView());
        binding.tvTitle.setText(R.string.tip);
        binding.tvContent.setText(content);
        if (sureText != null) {
            binding.tvSure.setText(sureText);
        }
        // Dismissing is the button's only effect; a caller that needs to react must watch the
        // popup's own dismiss events.
        binding.tvSure.setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_tip;
    }
}
