package com.telrovex.common.action;

import android.view.View;

/**
 * <p>点击事件交互</p>
 */
public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(int id);

    /**
     * Ids are looked up through findViewById, so ids missing from this screen are skipped.
     */
    default void setOnClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    default void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(this);
        }
    }

    /**
     * Empty, so implementers handle only the views they care about and may call super.
     */
    @Override
    default void onClick(View view) {
    }
}
