/*
 * Stand-in for XPopup's PopupAnimation: how a popup's content comes in.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter, ScrollAlphaFromBottom, ScrollAlphaFromTop
}
