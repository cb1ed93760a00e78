/*
 * Stand-in for XPopup's OnInputConfirmListener: confirm was clicked, with the text typed.
 */
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
