/*
 * Inflates the dialog_center_preview layout, or takes a root that is already inflated, and keeps
 * its seven child views in final fields so callers reach them without repeated lookups. Both
 * inflate overloads lead into bind. bind looks each view up by ID in a fixed order, then either
 * builds the binding or throws an exception naming the first ID it could not find. The root must
 * be a LinearLayout, and getRoot returns it for use as a dialog's content.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;
import com.telrovex.tobacco.R;

public final class DialogCenterPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final TextView tvBlackBand;

  @NonNull
  public final ShapeTextView tvPrintPreviewTitle;

  @NonNull
  public final TextView tvRedBand;

  @NonNull
  public final ShapeTextView tvTowTonePreviewTip;

  @NonNull
  public final View viewSpace;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogCenterPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgClose,
      @NonNull ImageView imgPreview, @NonNull TextView tvBlackBand,
      @NonNull ShapeTextView tvPrintPreviewTitle, @NonNull TextView tvRedBand,
      @NonNull ShapeTextView tvTowTonePreviewTip, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgPreview = imgPreview;
    this.tvBlackBand = tvBlackBand;
    this.tvPrintPreviewTitle = tvPrintPreviewTitle;
    this.tvRedBand = tvRedBand;
    this.tvTowTonePreviewTip = tvTowTonePreviewTip;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCenterPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root and the root is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCenterPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so calling with attachToParent true and a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_center_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCenterPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below stores its ID in id before the null test. Breaking out of this block
    // therefore lets the code after it report exactly the view that was absent. The return inside
    // runs only when all seven views are found.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = rootView.findViewById(id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.tvBlackBand;
      TextView tvBlackBand = rootView.findViewById(id);
      if (tvBlackBand == null) {
        break missingId;
      }

      id = R.id.tvPrintPreviewTitle;
      ShapeTextView tvPrintPreviewTitle = rootView.findViewById(id);
      if (tvPrintPreviewTitle == null) {
        break missingId;
      }

      id = R.id.tvRedBand;
      TextView tvRedBand = rootView.findViewById(id);
      if (tvRedBand == null) {
        break missingId;
      }

      id = R.id.tvTowTonePreviewTip;
      ShapeTextView tvTowTonePreviewTip = rootView.findViewById(id);
      if (tvTowTonePreviewTip == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      return new DialogCenterPreviewBinding((LinearLayout) rootView, imgClose, imgPreview,
          tvBlackBand, tvPrintPreviewTitle, tvRedBand, tvTowTonePreviewTip, viewSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
