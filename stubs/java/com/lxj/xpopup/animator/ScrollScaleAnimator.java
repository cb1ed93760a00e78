/*
 * Stand-in for XPopup's ScrollScaleAnimator: the content fades in while it grows from its top edge,
 * its bottom edge or its centre, as the PopupAnimation says.
 */
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class ScrollScaleAnimator extends PopupAnimator {

    public ScrollScaleAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void animateShow() {
        if (targetView == null) return;
        targetView.setPivotX(targetView.getWidth() / 2f);
        targetView.setPivotY(popupAnimation == PopupAnimation.ScrollAlphaFromTop ? 0
                : popupAnimation == PopupAnimation.ScrollAlphaFromBottom ? targetView.getHeight()
                : targetView.getHeight() / 2f);
        targetView.setAlpha(0f);
        targetView.setScaleX(popupAnimation == PopupAnimation.ScaleAlphaFromCenter ? 0.8f : 1f);
        targetView.setScaleY(0.8f);
        targetView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
    }
}
