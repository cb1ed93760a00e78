/*
 * Stand-in for XPopup's OnConfirmListener: the confirm button of a confirm popup was clicked.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
