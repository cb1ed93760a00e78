/*
 * Wraps the views of the activity_update_phone layout in typed final fields, so callers reach them
 * without repeated lookups. An instance comes from one of the two inflate methods or from bind on
 * a view that is already inflated. Both inflate paths end in bind, which finds all six child views
 * by id and only then calls the private constructor. A binding is set once and stays tied to the
 * single view tree it was built from.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeButton;
import com.telrovex.tobacco.R;

public final class ActivityUpdatePhoneBinding implements ViewBinding {
    /**
     * The top view of the layout, returned by getRoot; bind fills it by casting the view it is
     * given, not by an id lookup.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView backBg;

    @NonNull
    public final TextView btnGetCode;

    @NonNull
    public final EditText etCode;

    @NonNull
    public final EditText etPhoneNumber;

    @NonNull
    public final ImageView ivDeletePhoneNumber;

    @NonNull
    public final ShapeButton sureUpdate;

    /**
     * Private, so an instance exists only after bind has found every view; each argument is stored
     * as given.
     */
    private ActivityUpdatePhoneBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView backBg,
            @NonNull TextView btnGetCode, @NonNull EditText etCode, @NonNull EditText etPhoneNumber,
            @NonNull ImageView ivDeletePhoneNumber, @NonNull ShapeButton sureUpdate) {
        this.rootView = rootView;
        this.backBg = backBg;
        this.btnGetCode = btnGetCode;
        this.etCode = etCode;
        this.etPhoneNumber = etPhoneNumber;
        this.ivDeletePhoneNumber = ivDeletePhoneNumber;
        this.sureUpdate = sureUpdate;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere.
     */
    @NonNull
    public static ActivityUpdatePhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdatePhoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params come from it, and attach is always
        // false. The inflater then returns the layout's own root rather than the parent, and that
        // root is what bind needs.
        View root = inflater.inflate(R.layout.activity_update_phone, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in the fixed order shown and stops at the first one that is missing. A view
     * found under an id but of another class fails its cast with a ClassCastException, and so does
     * a rootView that is not a LinearLayoutCompat.
     */
    @NonNull
    public static ActivityUpdatePhoneBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.back_bg;
            ImageView backBg = (ImageView) rootView.findViewById(id);
            if (backBg == null) {
                break missingId;
            }

            id = R.id.btn_get_code;
            TextView btnGetCode = (TextView) rootView.findViewById(id);
            if (btnGetCode == null) {
                break missingId;
            }

            id = R.id.et_code;
            EditText etCode = (EditText) rootView.findViewById(id);
            if (etCode == null) {
                break missingId;
            }

            id = R.id.et_phone_number;
            EditText etPhoneNumber = (EditText) rootView.findViewById(id);
            if (etPhoneNumber == null) {
                break missingId;
            }

            id = R.id.iv_delete_phone_number;
            ImageView ivDeletePhoneNumber = (ImageView) rootView.findViewById(id);
            if (ivDeletePhoneNumber == null) {
                break missingId;
            }

            id = R.id.sure_update;
            ShapeButton sureUpdate = (ShapeButton) rootView.findViewById(id);
            if (sureUpdate == null) {
                break missingId;
            }

            return new ActivityUpdatePhoneBinding((LinearLayoutCompat) rootView, backBg, btnGetCode, etCode,
                    etPhoneNumber, ivDeletePhoneNumber, sureUpdate);
        }
        // Turns the numeric id into its full resource name in the form package:type/entry, so the
        // message names the view rather than giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
