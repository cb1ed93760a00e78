/*
 * Binds the four TextViews of the dialog_cancel_privacy_clause layout under a LinearLayout root.
 * Callers obtain it by inflating the layout here or by binding a root they inflated themselves.
 * Both routes go through bind, which finds every view by id before constructing the binding. A
 * missing view ends the call with a NullPointerException that names the id.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

/**
 * Uses the same id names as the dialog_cancel_default3 binding. Because bind searches only the
 * given root, it reads the views of whichever layout was inflated.
 */
public final class DialogCancelPrivacyClauseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView backMessage;

    @NonNull
    public final TextView backTitle;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    /**
     * Private, so every instance has passed bind's null checks on all four views.
     */
    private DialogCancelPrivacyClauseBinding(@NonNull LinearLayout rootView, @NonNull TextView backMessage,
            @NonNull TextView backTitle, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
        this.rootView = rootView;
        this.backMessage = backMessage;
        this.backTitle = backTitle;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCancelPrivacyClauseBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCancelPrivacyClauseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false so the inflater returns the layout root rather than the parent;
        // bind then casts that root to LinearLayout.
        View root = inflater.inflate(R.layout.dialog_cancel_privacy_clause, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves back_message, back_title, btn_cancel, then btn_confirm, and stops at the first
     * null. Views of another class, or a root that is not a LinearLayout, fail their casts with a
     * ClassCastException.
     */
    @NonNull
    public static DialogCancelPrivacyClauseBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.back_message;
            TextView backMessage = (TextView) rootView.findViewById(id);
            if (backMessage == null) {
                break missingId;
            }

            id = R.id.back_title;
            TextView backTitle = (TextView) rootView.findViewById(id);
            if (backTitle == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = (TextView) rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            return new DialogCancelPrivacyClauseBinding((LinearLayout) rootView, backMessage, backTitle,
                    btnCancel, btnConfirm);
        }
        // getResourceName converts the last assigned id into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
