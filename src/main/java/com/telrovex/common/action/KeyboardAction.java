/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager looked up from the
 * given view's Context; a null view or a missing manager makes each call do nothing.
 */
package com.telrovex.common.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <p>软键盘相关交互</p>
 */
public interface KeyboardAction {

    /**
     * 显示软键盘
     */
    default void showKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏软键盘
     */
    default void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open; the window token
        // ties the request to the view's window.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示或隐藏软键盘
     */
    default void toggleSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the Context; with zero flags the current keyboard state is
        // flipped whichever view has focus.
        if (imm != null) imm.toggleSoftInput(0, 0);
    }
}
