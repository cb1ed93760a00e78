/*
 * Binds the six views of the dialog_bottom_list layout: four TextViews and two LinearLayouts under
 * a LinearLayout root. Callers either inflate the layout through this class or pass an inflated
 * root to bind. In both cases bind resolves every id in a fixed order before the private
 * constructor runs, so a returned binding never holds a null field. A missing view ends the call
 * with a NullPointerException that names the id.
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
 * Each field refers into one inflated tree; binding the same layout again yields a new, separate
 * set of references.
 */
public final class DialogBottomListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView item1;

    @NonNull
    public final TextView item2;

    @NonNull
    public final TextView item3;

    /**
     * The two containers are looked up after all four TextViews, so a layout missing both a
     * container and, say, item3 reports item3.
     */
    @NonNull
    public final LinearLayout llItem2Parent;

    @NonNull
    public final LinearLayout llItem3Parent;

    /**
     * Private; only bind calls it, after confirming every view was found.
     */
    private DialogBottomListBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
            @NonNull TextView item1, @NonNull TextView item2, @NonNull TextView item3,
            @NonNull LinearLayout llItem2Parent, @NonNull LinearLayout llItem3Parent) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.llItem2Parent = llItem2Parent;
        this.llItem3Parent = llItem3Parent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, leaving the root free for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is the layout root, which bind casts to
        // LinearLayout.
        View root = inflater.inflate(R.layout.dialog_bottom_list, parent, false);
        // Needs a non-null parent whenever attachToParent is true; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up cancel, item1, item2, item3, ll_item2_parent and ll_item3_parent in that order and
     * breaks out at the first null. A view of the wrong class, or a root that is not a
     * LinearLayout, throws a ClassCastException instead.
     */
    @NonNull
    public static DialogBottomListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.cancel;
            TextView cancel = (TextView) rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.item1;
            TextView item1 = (TextView) rootView.findViewById(id);
            if (item1 == null) {
                break missingId;
            }

            id = R.id.item2;
            TextView item2 = (TextView) rootView.findViewById(id);
            if (item2 == null) {
                break missingId;
            }

            id = R.id.item3;
            TextView item3 = (TextView) rootView.findViewById(id);
            if (item3 == null) {
                break missingId;
            }

            id = R.id.ll_item2_parent;
            LinearLayout llItem2Parent = (LinearLayout) rootView.findViewById(id);
            if (llItem2Parent == null) {
                break missingId;
            }

            id = R.id.ll_item3_parent;
            LinearLayout llItem3Parent = (LinearLayout) rootView.findViewById(id);
            if (llItem3Parent == null) {
                break missingId;
            }

            return new DialogBottomListBinding((LinearLayout) rootView, cancel, item1, item2, item3,
                    llItem2Parent, llItem3Parent);
        }
        // getResourceName gives the package:type/entry form of the id held in id when the block
        // was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
