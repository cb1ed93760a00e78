/*
 * Stand-in for XPopup's AttachPopupView: a popup placed at its anchor (popupInfo.atView), below
 * it, or above it when there is no room below; lined up with the anchor's left edge, or centred on
 * it with isCenterHorizontal.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    private boolean showUp;

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.TOP | Gravity.START;
    }

    /** Whether the content is shown above the anchor. */
    public boolean isShowUpToTarget() {
        return showUp;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getPopupContentView();
        View anchor = popupInfo.atView;
        if (content == null || anchor == null) return;
        int[] self = new int[2], at = new int[2];
        getLocationInWindow(self);
        anchor.getLocationInWindow(at);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int x = at[0] - self[0], anchorTop = at[1] - self[1], anchorBottom = anchorTop + anchor.getHeight();
        showUp = anchorBottom + h > getHeight() && anchorTop - h >= 0;
        int y = showUp ? anchorTop - h : anchorBottom;
        if (popupInfo.isCenterHorizontal) x += (anchor.getWidth() - w) / 2;
        x = Math.max(0, Math.min(x, getWidth() - w));
        content.layout(x, y, x + w, y + h);
    }
}
