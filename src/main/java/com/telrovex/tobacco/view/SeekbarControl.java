package com.telrovex.tobacco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.tobacco.databinding.LayoutSeekbarBinding;

import java.text.DecimalFormat;

/**
 * 带标题、数值和加减按钮的拖动条。The seek bar moves in whole steps n from 0 to (max - min) / step;
 * OnChangeListener gets the value min + n × step, and the value text shows
 * progressToValue(n) (or that same value when no such listener is set) in the given pattern.
 */
public class SeekbarControl extends LinearLayout {

    private final LayoutSeekbarBinding binding;
    private float min;
    private float step = 1;
    private DecimalFormat format = new DecimalFormat("#.#");
    private OnTextValueChangeListener onTextValueChangeListener;
    private OnChangeListener onChangeListener;
    // True while initViewData runs, so setting data is not reported as a change.
    private boolean initializing;
    // True while a - or + tap moves the bar, so the change is reported as the user's.
    private boolean stepping;

    public SeekbarControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutSeekbarBinding.inflate(LayoutInflater.from(context), this, true);
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showValue(progress);
                if (!initializing && onChangeListener != null) {
                    onChangeListener.onChange(toValue(progress), fromUser || stepping);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.ivSub.setOnClickListener(v -> stepBy(-1));
        binding.ivAdd.setOnClickListener(v -> stepBy(1));
    }

    /**
     * For example (title, 0, 2, 1.5f, 0.1f, "#.#") gives 20 steps with the bar at step 15.
     */
    public void initViewData(String title, float min, float max, float current, float step, String pattern) {
        this.min = min;
        this.step = step;
        this.format = new DecimalFormat(pattern);
        binding.tvTitle.setText(title);
        initializing = true;
        binding.seekbar.setMax(Math.round(BigDecimalUtils.div(BigDecimalUtils.sub(max, min), step)));
        binding.seekbar.setProgress(Math.round(BigDecimalUtils.div(BigDecimalUtils.sub(current, min), step)));
        initializing = false;
        showValue(binding.seekbar.getProgress());
    }

    public void setOnTextValueChangeListener(OnTextValueChangeListener listener) {
        this.onTextValueChangeListener = listener;
        showValue(binding.seekbar.getProgress());
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    private void stepBy(int delta) {
        stepping = true;
        binding.seekbar.setProgress(binding.seekbar.getProgress() + delta);
        stepping = false;
    }

    private float toValue(int progress) {
        return BigDecimalUtils.add(min, BigDecimalUtils.mul(progress, step));
    }

    private void showValue(int progress) {
        float value = onTextValueChangeListener != null
                ? onTextValueChangeListener.progressToValue(progress) : toValue(progress);
        binding.tvValue.setText(format.format(value));
    }

    public interface OnTextValueChangeListener {
        float progressToValue(int current);
    }

    public interface OnChangeListener {
        void onChange(float value, boolean fromUser);
    }
}
