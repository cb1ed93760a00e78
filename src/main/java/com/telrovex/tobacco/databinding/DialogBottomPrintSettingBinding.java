/*
 * Binds the 26 child views of the dialog_bottom_print_setting layout to typed fields under a
 * ShapeLinearLayout root. The views span plain and shape-styled edit fields, shape image views,
 * radio buttons in a radio group, and text views. inflate builds the tree and passes the root to
 * bind. bind resolves each id in a fixed order, with one exception: layoutRoot is not looked up
 * but is the root view itself. The constructor runs only once every lookup has succeeded; a
 * missing id throws with the id's resource name, and a view of the wrong class throws at its cast.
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
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRadioGroup;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeRadioButton;
import com.hjq.shape.view.ShapeTextView;
import com.telrovex.tobacco.R;

public final class DialogBottomPrintSettingBinding implements ViewBinding {
    /**
     * The same object as layoutRoot, since bind passes the root view for both.
     */
    @NonNull
    private final ShapeLinearLayout rootView;

    @NonNull
    public final ShapeButton btnPrint;

    /**
     * A plain EditText, unlike the two page fields below, which are ShapeEditText; bind's casts
     * must match these declared types.
     */
    @NonNull
    public final EditText editCount;

    @NonNull
    public final EditText editLeftRightOffset;

    @NonNull
    public final ShapeEditText editPageEnd;

    @NonNull
    public final ShapeEditText editPageStart;

    @NonNull
    public final EditText editUpDownOffset;

    @NonNull
    public final ImageView imgClose;

    /**
     * The image views come in Add and Sub pairs for density, left-right offset, number and up-down
     * offset, eight in all, each with its own id.
     */
    @NonNull
    public final ShapeImageView imgDensityAdd;

    @NonNull
    public final ShapeImageView imgDensitySub;

    @NonNull
    public final ShapeImageView imgLeftRightOffsetAdd;

    @NonNull
    public final ShapeImageView imgLeftRightOffsetSub;

    @NonNull
    public final ShapeImageView imgNumberAdd;

    @NonNull
    public final ShapeImageView imgNumberSub;

    @NonNull
    public final ShapeImageView imgUpDownOffsetAdd;

    @NonNull
    public final ShapeImageView imgUpDownOffsetSub;

    @NonNull
    public final ShapeLinearLayout layoutChoosePrinter;

    /**
     * Not found by id: bind sets it by casting rootView, so it always equals getRoot().
     */
    @NonNull
    public final ShapeLinearLayout layoutRoot;

    @NonNull
    public final ShapeLinearLayout llPageRange;

    /**
     * Two ShapeRadioButtons and their ShapeRadioGroup are bound as separate fields, each looked up
     * by its own id.
     */
    @NonNull
    public final ShapeRadioButton rdbBlackLabelPaper;

    @NonNull
    public final ShapeRadioButton rdbGapPaper;

    @NonNull
    public final ShapeRadioGroup rgPageType;

    @NonNull
    public final TextView tvDensity;

    @NonNull
    public final TextView tvDensityHint;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvNotConnected;

    @NonNull
    public final ShapeTextView tvTitle;

    /**
     * Takes the 26 child views plus the root in the same order as the call in bind; since many
     * parameters share a type, swapping two would compile and assign views to the wrong fields.
     */
    private DialogBottomPrintSettingBinding(@NonNull ShapeLinearLayout rootView, @NonNull ShapeButton btnPrint,
            @NonNull EditText editCount, @NonNull EditText editLeftRightOffset,
            @NonNull ShapeEditText editPageEnd, @NonNull ShapeEditText editPageStart,
            @NonNull EditText editUpDownOffset, @NonNull ImageView imgClose,
            @NonNull ShapeImageView imgDensityAdd, @NonNull ShapeImageView imgDensitySub,
            @NonNull ShapeImageView imgLeftRightOffsetAdd,
            @NonNull ShapeImageView imgLeftRightOffsetSub, @NonNull ShapeImageView imgNumberAdd,
            @NonNull ShapeImageView imgNumberSub, @NonNull ShapeImageView imgUpDownOffsetAdd,
            @NonNull ShapeImageView imgUpDownOffsetSub,
            @NonNull ShapeLinearLayout layoutChoosePrinter, @NonNull ShapeLinearLayout layoutRoot,
            @NonNull ShapeLinearLayout llPageRange, @NonNull ShapeRadioButton rdbBlackLabelPaper,
            @NonNull ShapeRadioButton rdbGapPaper, @NonNull ShapeRadioGroup rgPageType,
            @NonNull TextView tvDensity, @NonNull TextView tvDensityHint,
            @NonNull TextView tvDeviceName, @NonNull TextView tvNotConnected,
            @NonNull ShapeTextView tvTitle) {
        this.rootView = rootView;
        this.btnPrint = btnPrint;
        this.editCount = editCount;
        this.editLeftRightOffset = editLeftRightOffset;
        this.editPageEnd = editPageEnd;
        this.editPageStart = editPageStart;
        this.editUpDownOffset = editUpDownOffset;
        this.imgClose = imgClose;
        this.imgDensityAdd = imgDensityAdd;
        this.imgDensitySub = imgDensitySub;
        this.imgLeftRightOffsetAdd = imgLeftRightOffsetAdd;
        this.imgLeftRightOffsetSub = imgLeftRightOffsetSub;
        this.imgNumberAdd = imgNumberAdd;
        this.imgNumberSub = imgNumberSub;
        this.imgUpDownOffsetAdd = imgUpDownOffsetAdd;
        this.imgUpDownOffsetSub = imgUpDownOffsetSub;
        this.layoutChoosePrinter = layoutChoosePrinter;
        this.layoutRoot = layoutRoot;
        this.llPageRange = llPageRange;
        this.rdbBlackLabelPaper = rdbBlackLabelPaper;
        this.rdbGapPaper = rdbGapPaper;
        this.rgPageType = rgPageType;
        this.tvDensity = tvDensity;
        this.tvDensityHint = tvDensityHint;
        this.tvDeviceName = tvDeviceName;
        this.tvNotConnected = tvNotConnected;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeLinearLayout getRoot() {
        // Returns the same instance held in layoutRoot.
        return rootView;
    }

    @NonNull
    public static DialogBottomPrintSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomPrintSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false so the inflater returns the ShapeLinearLayout root, not the
        // parent. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.dialog_bottom_print_setting, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the ids in the order written and leaves the block at the first null. The error then
     * names that id, even if later ids are also missing.
     */
    @NonNull
    public static DialogBottomPrintSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.btnPrint;
            ShapeButton btnPrint = (ShapeButton) rootView.findViewById(id);
            if (btnPrint == null) {
                break missingId;
            }

            id = R.id.editCount;
            EditText editCount = (EditText) rootView.findViewById(id);
            if (editCount == null) {
                break missingId;
            }

            id = R.id.editLeftRightOffset;
            EditText editLeftRightOffset = (EditText) rootView.findViewById(id);
            if (editLeftRightOffset == null) {
                break missingId;
            }

            id = R.id.editPageEnd;
            ShapeEditText editPageEnd = (ShapeEditText) rootView.findViewById(id);
            if (editPageEnd == null) {
                break missingId;
            }

            id = R.id.editPageStart;
            ShapeEditText editPageStart = (ShapeEditText) rootView.findViewById(id);
            if (editPageStart == null) {
                break missingId;
            }

            id = R.id.editUpDownOffset;
            EditText editUpDownOffset = (EditText) rootView.findViewById(id);
            if (editUpDownOffset == null) {
                break missingId;
            }

            id = R.id.imgClose;
            ImageView imgClose = (ImageView) rootView.findViewById(id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.imgDensityAdd;
            ShapeImageView imgDensityAdd = (ShapeImageView) rootView.findViewById(id);
            if (imgDensityAdd == null) {
                break missingId;
            }

            id = R.id.imgDensitySub;
            ShapeImageView imgDensitySub = (ShapeImageView) rootView.findViewById(id);
            if (imgDensitySub == null) {
                break missingId;
            }

            id = R.id.imgLeftRightOffsetAdd;
            ShapeImageView imgLeftRightOffsetAdd = (ShapeImageView) rootView.findViewById(id);
            if (imgLeftRightOffsetAdd == null) {
                break missingId;
            }

            id = R.id.imgLeftRightOffsetSub;
            ShapeImageView imgLeftRightOffsetSub = (ShapeImageView) rootView.findViewById(id);
            if (imgLeftRightOffsetSub == null) {
                break missingId;
            }

            id = R.id.imgNumberAdd;
            ShapeImageView imgNumberAdd = (ShapeImageView) rootView.findViewById(id);
            if (imgNumberAdd == null) {
                break missingId;
            }

            id = R.id.imgNumberSub;
            ShapeImageView imgNumberSub = (ShapeImageView) rootView.findViewById(id);
            if (imgNumberSub == null) {
                break missingId;
            }

            id = R.id.imgUpDownOffsetAdd;
            ShapeImageView imgUpDownOffsetAdd = (ShapeImageView) rootView.findViewById(id);
            if (imgUpDownOffsetAdd == null) {
                break missingId;
            }

            id = R.id.imgUpDownOffsetSub;
            ShapeImageView imgUpDownOffsetSub = (ShapeImageView) rootView.findViewById(id);
            if (imgUpDownOffsetSub == null) {
                break missingId;
            }

            id = R.id.layoutChoosePrinter;
            ShapeLinearLayout layoutChoosePrinter = (ShapeLinearLayout) rootView.findViewById(id);
            if (layoutChoosePrinter == null) {
                break missingId;
            }

            // Casting the root here, between the layoutChoosePrinter and llPageRange lookups,
            // means a root that is not a ShapeLinearLayout throws a ClassCastException before the
            // remaining ids are checked.
            ShapeLinearLayout layoutRoot = (ShapeLinearLayout) rootView;

            // id is reassigned only after the root cast, so it still holds layoutChoosePrinter's
            // id until this point, but the block can only be left on a null lookup.
            id = R.id.llPageRange;
            ShapeLinearLayout llPageRange = (ShapeLinearLayout) rootView.findViewById(id);
            if (llPageRange == null) {
                break missingId;
            }

            id = R.id.rdbBlackLabelPaper;
            ShapeRadioButton rdbBlackLabelPaper = (ShapeRadioButton) rootView.findViewById(id);
            if (rdbBlackLabelPaper == null) {
                break missingId;
            }

            id = R.id.rdbGapPaper;
            ShapeRadioButton rdbGapPaper = (ShapeRadioButton) rootView.findViewById(id);
            if (rdbGapPaper == null) {
                break missingId;
            }

            id = R.id.rgPageType;
            ShapeRadioGroup rgPageType = (ShapeRadioGroup) rootView.findViewById(id);
            if (rgPageType == null) {
                break missingId;
            }

            id = R.id.tvDensity;
            TextView tvDensity = (TextView) rootView.findViewById(id);
            if (tvDensity == null) {
                break missingId;
            }

            id = R.id.tvDensityHint;
            TextView tvDensityHint = (TextView) rootView.findViewById(id);
            if (tvDensityHint == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            TextView tvDeviceName = (TextView) rootView.findViewById(id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvNotConnected;
            TextView tvNotConnected = (TextView) rootView.findViewById(id);
            if (tvNotConnected == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            ShapeTextView tvTitle = (ShapeTextView) rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast again for the rootView parameter; this succeeds because the same
            // cast already passed for layoutRoot.
            return new DialogBottomPrintSettingBinding((ShapeLinearLayout) rootView, btnPrint, editCount,
                    editLeftRightOffset, editPageEnd, editPageStart, editUpDownOffset, imgClose,
                    imgDensityAdd, imgDensitySub, imgLeftRightOffsetAdd, imgLeftRightOffsetSub,
                    imgNumberAdd, imgNumberSub, imgUpDownOffsetAdd, imgUpDownOffsetSub, layoutChoosePrinter,
                    layoutRoot, llPageRange, rdbBlackLabelPaper, rdbGapPaper, rgPageType, tvDensity,
                    tvDensityHint, tvDeviceName, tvNotConnected, tvTitle);
        }
        // getResourceName maps the int id to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
