/*
 * Stand-in for XEditText (com.xw.repo): an EditText that shows a clear control at its end while it
 * holds text; a tap on the control empties it and calls the OnClearListener.
 */
package com.xw.repo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XEditText extends EditText {
    private Drawable clearDrawable;
    private OnClearListener onClearListener;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // The clear icon is fixed to the platform close icon, sized to the text, whereas the
        // library's XEditText lets an XML attribute choose its icon.
        clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        updateClearControl();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearControl();
    }

    private void updateClearControl() {
        if (clearDrawable == null) return; // called by the super constructor before the control exists
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getPaddingEnd() - clearDrawable.getBounds().width()) {
            setText("");
            if (onClearListener != null) onClearListener.onClear();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClearListener {
        void onClear();
    }
}
