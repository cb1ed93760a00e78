/*
 * Centered popup showing a label's print preview image, titled one-tone or two-tone according to
 * label.isTwoTone, with a close button. Once the image view has been laid out, it sizes a spacer
 * from the view width and the label width in millimetres. It then renders the preview bitmap at
 * the view's pixel width.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.DialogCenterPreviewBinding;
import com.telrovex.tobacco.module.printer.label.Label;

/**
 * 标签预览中心对话框
 *
 *
 */
public class PreviewCenterDialog extends CenterPopupView {

    private DialogCenterPreviewBinding binding;
    private Label label;

    public PreviewCenterDialog(@NonNull Context context, Label label) {
        super(context);
        this.label = label;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        binding = DialogCenterPreviewBinding.bind(getPopupImplView());

        initViews();
        initListener();
        initData();
    }

    @Override
    protected int getMaxWidth() {

        return super.getMaxWidth();
    }

    private void initViews() {
        // Only the string "1" means two-tone. Any other value, including null, takes the one-tone
        // branch.
        if ("1".equals(label.isTwoTone)) {
            binding.tvPrintPreviewTitle.setText(getContext().getString(R.string.two_tone_print_preview));
            binding.tvTowTonePreviewTip.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.tow_tone_preview_tip));
            // The first two characters of the tip are drawn in the theme color.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.theme)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.tvTowTonePreviewTip.setText(spannableString);
        } else {
            binding.tvPrintPreviewTitle.setText(getContext().getString(R.string.one_tone_print_preview));
            // The one-tone branch hides the red band and clears the tip text.
            binding.tvRedBand.setVisibility(View.GONE);
            binding.tvTowTonePreviewTip.setText("");
        }
        // Posted so that it runs after layout, because before then getWidth returns 0 and both the
        // spacer and the bitmap would be sized from zero.
        binding.imgPreview.post(new Runnable() {
            @Override
            public void run() {
                // px = 2 × (view width / widthMM), the pixel size of 2 mm at this scale. For
                // example, a 600 px view and a 50 mm label give 12 px per mm, so the spacer is 24
                // px wide. The int cast drops any fraction.
                float px = BigDecimalUtils.mul(2.0F, BigDecimalUtils.div(binding.imgPreview.getWidth(), label.widthMM));
                binding.viewSpace.getLayoutParams().width = (int)px;
                binding.imgPreview.setImageBitmap(label.getPreviewBitmap(binding.imgPreview.getWidth()));
            }
        });
    }

    private void initListener() {
        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_center_preview;
    }
}
