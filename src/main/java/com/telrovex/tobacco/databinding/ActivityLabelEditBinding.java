/*
 * View binding for the activity_label_edit layout. It holds typed references to two buttons, a
 * preview image, a LabelView, two SeekbarControls, two Switch toggles with their rows, several
 * text views and the title bar. inflate builds the layout and hands its root to bind. bind looks
 * up sixteen views in a fixed order and throws a NullPointerException naming the first one
 * missing. The title bar here uses TopTitleBinding, not the TopTitle2Binding used by the about and
 * font bindings.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.view.LabelView;
import com.telrovex.tobacco.view.SeekbarControl;

public final class ActivityLabelEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnOk;

  @NonNull
  public final ShapeButton btnPrintPreview;

  @NonNull
  public final ImageView imgPreview;

  /**
   * LabelView and SeekbarControl are the app's own view classes, so the layout must declare these
   * exact classes under the matching ids.
   */
  @NonNull
  public final LabelView labelView;

  @NonNull
  public final ShapeLinearLayout layoutChooseTypeface;

  /**
   * Wraps the included title layout; its inner views are reached through this binding, not
   * directly.
   */
  @NonNull
  public final TopTitleBinding layoutTitle;

  @NonNull
  public final SeekbarControl seekbarBold;

  @NonNull
  public final SeekbarControl seekbarFontSize;

  @NonNull
  public final Switch switchDuplicateTemplate;

  @NonNull
  public final Switch switchSplitName;

  @NonNull
  public final TextView tvDuplicateTemplateTip;

  @NonNull
  public final TextView tvFontName;

  @NonNull
  public final TextView tvLabelContent;

  @NonNull
  public final TextView tvPreImage;

  @NonNull
  public final ShapeLinearLayout viewDuplicateTemplate;

  @NonNull
  public final ShapeLinearLayout viewSplitName;

  /**
   * The arguments follow the field order, and bind passes them in that same order. Swapping two
   * arguments of the same type, such as the two SeekbarControls or two TextViews, would still
   * compile and would mix up the fields.
   */
  private ActivityLabelEditBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btnOk,
      @NonNull ShapeButton btnPrintPreview, @NonNull ImageView imgPreview,
      @NonNull LabelView labelView, @NonNull ShapeLinearLayout layoutChooseTypeface,
      @NonNull TopTitleBinding layoutTitle, @NonNull SeekbarControl seekbarBold,
      @NonNull SeekbarControl seekbarFontSize, @NonNull Switch switchDuplicateTemplate,
      @NonNull Switch switchSplitName, @NonNull TextView tvDuplicateTemplateTip,
      @NonNull TextView tvFontName, @NonNull TextView tvLabelContent, @NonNull TextView tvPreImage,
      @NonNull ShapeLinearLayout viewDuplicateTemplate, @NonNull ShapeLinearLayout viewSplitName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnPrintPreview = btnPrintPreview;
    this.imgPreview = imgPreview;
    this.labelView = labelView;
    this.layoutChooseTypeface = layoutChooseTypeface;
    this.layoutTitle = layoutTitle;
    this.seekbarBold = seekbarBold;
    this.seekbarFontSize = seekbarFontSize;
    this.switchDuplicateTemplate = switchDuplicateTemplate;
    this.switchSplitName = switchSplitName;
    this.tvDuplicateTemplateTip = tvDuplicateTemplateTip;
    this.tvFontName = tvFontName;
    this.tvLabelContent = tvLabelContent;
    this.tvPreImage = tvPreImage;
    this.viewDuplicateTemplate = viewDuplicateTemplate;
    this.viewSplitName = viewSplitName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view tree with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLabelEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that inflate returns the layout root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_label_edit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLabelEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and each one records its id first. The first null exits the
    // block with id still naming that view, and later views are never checked.
    missingId: {
      id = R.id.btnOk;
      // findViewById casts to the declared type, so a different view class under this id throws
      // ClassCastException rather than breaking out of the block.
      ShapeButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPrintPreview;
      ShapeButton btnPrintPreview = rootView.findViewById(id);
      if (btnPrintPreview == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = rootView.findViewById(id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.layoutChooseTypeface;
      ShapeLinearLayout layoutChooseTypeface = rootView.findViewById(id);
      if (layoutChooseTypeface == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      View layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The included layout's binding class looks up the title bar's own views; a view missing
      // there throws from that class, not from this method.
      TopTitleBinding binding_layoutTitle = TopTitleBinding.bind(layoutTitle);

      id = R.id.seekbarBold;
      // Both sliders share the SeekbarControl type and differ only by their id.
      SeekbarControl seekbarBold = rootView.findViewById(id);
      if (seekbarBold == null) {
        break missingId;
      }

      id = R.id.seekbarFontSize;
      SeekbarControl seekbarFontSize = rootView.findViewById(id);
      if (seekbarFontSize == null) {
        break missingId;
      }

      id = R.id.switchDuplicateTemplate;
      // This is android.widget.Switch, matching the import, so the layout must use that class.
      Switch switchDuplicateTemplate = rootView.findViewById(id);
      if (switchDuplicateTemplate == null) {
        break missingId;
      }

      id = R.id.switchSplitName;
      Switch switchSplitName = rootView.findViewById(id);
      if (switchSplitName == null) {
        break missingId;
      }

      id = R.id.tvDuplicateTemplateTip;
      TextView tvDuplicateTemplateTip = rootView.findViewById(id);
      if (tvDuplicateTemplateTip == null) {
        break missingId;
      }

      id = R.id.tvFontName;
      TextView tvFontName = rootView.findViewById(id);
      if (tvFontName == null) {
        break missingId;
      }

      id = R.id.tvLabelContent;
      TextView tvLabelContent = rootView.findViewById(id);
      if (tvLabelContent == null) {
        break missingId;
      }

      id = R.id.tvPreImage;
      TextView tvPreImage = rootView.findViewById(id);
      if (tvPreImage == null) {
        break missingId;
      }

      id = R.id.viewDuplicateTemplate;
      ShapeLinearLayout viewDuplicateTemplate = rootView.findViewById(id);
      if (viewDuplicateTemplate == null) {
        break missingId;
      }

      id = R.id.viewSplitName;
      ShapeLinearLayout viewSplitName = rootView.findViewById(id);
      if (viewSplitName == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast requires the layout's top view to
      // be a LinearLayout.
      return new ActivityLabelEditBinding((LinearLayout) rootView, btnOk, btnPrintPreview,
          imgPreview, labelView, layoutChooseTypeface, binding_layoutTitle, seekbarBold,
          seekbarFontSize, switchDuplicateTemplate, switchSplitName, tvDuplicateTemplateTip,
          tvFontName, tvLabelContent, tvPreImage, viewDuplicateTemplate, viewSplitName);
    }
    // Reached only through a break; converts the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
