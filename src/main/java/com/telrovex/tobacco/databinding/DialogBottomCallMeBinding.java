/*
 * Gives typed access to the three views of the dialog_bottom_call_me layout: a TextView, a
 * LinearLayout and a RelativeLayout under a LinearLayout root. The inflate methods build the tree
 * and hand its root to bind. bind looks up each view by id and builds the binding only when all
 * three are present; otherwise it throws and names the first id it could not find.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class DialogBottomCallMeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView callNumber;

    @NonNull
    public final LinearLayout callPhone;

    @NonNull
    public final RelativeLayout cancelCall;

    /**
     * Private, so instances come only from bind once every lookup has succeeded.
     */
    private DialogBottomCallMeBinding(@NonNull LinearLayout rootView, @NonNull TextView callNumber,
            @NonNull LinearLayout callPhone, @NonNull RelativeLayout cancelCall) {
        this.rootView = rootView;
        this.callNumber = callNumber;
        this.callPhone = callPhone;
        this.cancelCall = cancelCall;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomCallMeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root gets no container layout
        // params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomCallMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflater returns the layout root itself; attaching,
        // when asked for, is done by addView below.
        View root = inflater.inflate(R.layout.dialog_bottom_call_me, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order call_number, call_phone, cancel_call, so if several ids are missing
     * only the first is reported. rootView itself must be a LinearLayout or the final cast throws.
     */
    @NonNull
    public static DialogBottomCallMeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.call_number;
            TextView callNumber = (TextView) rootView.findViewById(id);
            if (callNumber == null) {
                break missingId;
            }

            id = R.id.call_phone;
            LinearLayout callPhone = (LinearLayout) rootView.findViewById(id);
            if (callPhone == null) {
                break missingId;
            }

            id = R.id.cancel_call;
            RelativeLayout cancelCall = (RelativeLayout) rootView.findViewById(id);
            if (cancelCall == null) {
                break missingId;
            }

            return new DialogBottomCallMeBinding((LinearLayout) rootView, callNumber, callPhone, cancelCall);
        }
        // Builds the message from the resource name of whichever id was last assigned, which is
        // the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
