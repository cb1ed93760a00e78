/*
 * Stand-in for XPopup's PopupInfo: the options a popup is shown with (set by XPopup.Builder).
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean isLightStatusBar;
    public boolean isCenterHorizontal;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean autoFocusEditText = true;
    public boolean autoOpenSoftInput;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss;
    public PopupAnimation popupAnimation;
    public int animationDuration = 300;
    /** Corner radius of the popup's background, in px. */
    public float borderRadius;
    /** Whether a click on a list item or button closes the popup. */
    public boolean autoDismiss = true;
    public XPopupCallback xPopupCallback;
}
