package com.telrovex.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <p>防泄漏的点击监听</p>
 * Wraps a listener and lets go of it when the dialog's window is detached, so a dismissed dialog
 * no longer holds on to the listener (and the activity it captures).
 */
public final class DetachableClickListener implements View.OnClickListener {

    private View.OnClickListener delegate;

    private DetachableClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public static DetachableClickListener wrap(View.OnClickListener delegate) {
        return new DetachableClickListener(delegate);
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) delegate.onClick(v);
    }

    /**
     * Call after the dialog is shown: its window must exist for the decor view to be reached.
     */
    public void clearOnDetach(Dialog dialog) {
        if (dialog.getWindow() == null) return;
        dialog.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        delegate = null;
                    }
                });
    }
}
