/*
 * Centered popup with a title, a single text field, and cancel and confirm buttons, returning the
 * typed text through OnInputListener. The constructors only store settings. onCreate binds the
 * layout and applies them in initViews: hint, initial text, input type, filters, selection of the
 * pre-filled text, and single-line mode. The filters are the caller's list plus a shared
 * EditInputFilter and a length limit. setInputSingleLine only matters if it is called before
 * initViews runs.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.DialogInputConfirmBinding;
import com.telrovex.tobacco.view.EditInputFilter;

import java.util.ArrayList;
import java.util.List;

public class InputConfirmDialog extends CenterPopupView implements View.OnClickListener {
    private OnInputListener onInputListener;

    private String title;
    private String hint;

    private String content;
    private int maxLength;

    private List<InputFilter> filters;
    private int inputType;
    private DialogInputConfirmBinding binding;
    private boolean singleLine = true;
    
    /**
     * Resolves the hint resource right away and passes no extra filters.
     */
    public InputConfirmDialog(Context context, int titleRes, String content, int hintRes, int maxLength, int inputType, OnInputListener onInputListener) {
        this(context, titleRes, content, context.getString(hintRes), maxLength, inputType, null, onInputListener);
    }

    public InputConfirmDialog(Context context, int titleRes, String content, int maxLength, int inputType, OnInputListener onInputListener) {
        // Passes a null hint, so the layout's own hint is kept.
        this(context, titleRes, content, null, maxLength, inputType, null, onInputListener);
    }

    public InputConfirmDialog(Context context, int titleRes, String content, String hint,
                              int maxLength,
                              int inputType,
                              List<InputFilter> filters, OnInputListener onInputListener) {
        super(context);
        this.title = context.getString(titleRes);
        this.content = content;
        this.hint = hint;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.filters = filters;
        this.onInputListener = onInputListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = DialogInputConfirmBinding.bind(getPopupImplView());
        initViews();
        initListener();
    }

    private void initViews() {
        binding.tvTitle.setText(title);
        // A null or empty hint leaves whatever hint the layout defines.
        if(!TextUtils.isEmpty(hint)) {
            binding.editContent.setHint(hint);
        }
        binding.editContent.setText(content);
        binding.editContent.setInputType(inputType);
        // A null list is replaced by an empty one so the built-in filters can still be added.
        if(filters == null) {
            filters = new ArrayList<>();
        }
        // The built-in filters are appended after the caller's, so the caller's filters run first.
        // maxLength then caps the number of characters.
        filters.add(EditInputFilter.inputFilter);
        filters.add(new InputFilter.LengthFilter(maxLength));
        binding.editContent.setFilters(filters.toArray(new InputFilter[]{}));
        if(!TextUtils.isEmpty(content)) {
            // The whole pre-filled text is selected so the first keystroke replaces it.
            binding.editContent.setSelection(0, content.length());
        }
        // Runs after setInputType, which would otherwise reset the single-line state from the
        // type's multi-line flag. setSingleLine replaces the transformation, so a password type
        // gets its own back.
        TransformationMethod transformation = binding.editContent.getTransformationMethod();
        binding.editContent.setSingleLine(singleLine);
        if (transformation instanceof PasswordTransformationMethod) {
            binding.editContent.setTransformationMethod(transformation);
        }
    }

    private void initListener() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Cancel calls onCancel and confirm passes the field's current text, both only when a
        // listener is set, and the dialog is then dismissed.
        if (v.getId() == R.id.tvCancel) {
            if (onInputListener != null) {
                onInputListener.onCancel();
                dismiss();
            }
        } else if (v.getId() == R.id.tvConfirm) {
            if (onInputListener != null) {
                onInputListener.onConfirm(binding.editContent.getText().toString());
                dismiss();
            }
        }
    }

    /**
     * initViews reads this field once, so the value must be set before the dialog is created.
     */
    public void setInputSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_input_confirm;
    }

    public interface OnInputListener{
        void onConfirm(String text);
        void onCancel();
    }

    /**
     * No-op implementation so callers override only the methods they need.
     */
    public static class SimpleInputListener implements OnInputListener {

        @Override
        public void onConfirm(String text) {
            
        }

        @Override
        public void onCancel() {

        }
    }

}
