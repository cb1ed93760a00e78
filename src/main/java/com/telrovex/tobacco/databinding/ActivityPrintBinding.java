/*
 * Binds the fourteen required views of the activity_print layout to public final fields: three
 * template and step buttons; back, preview and add-printer images; a price settings row; a tobacco
 * RecyclerView; three switches; a temporary price label; a title; and a plain View named viewLine.
 * The inflate overloads delegate to bind, which resolves each camel-case id in field order and
 * constructs the holder once every lookup returns a view. The first absent id ends the search and
 * is named in a NullPointerException, so callers never see a null field. The returned object only
 * keeps references; it sets no listeners and reads no switch state.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.telrovex.tobacco.R;

@SuppressWarnings("ALL")
public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnChangeTemplate;

  @NonNull
  public final ShapeButton btnModifyTemplate;

  @NonNull
  public final ShapeButton btnNextStep;

  @NonNull
  public final ImageView imgAddPrinter;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayoutCompat layoutSettingPrice;

  @NonNull
  public final ShapeRecyclerView rvTobacco;

  /**
   * Switch here is the platform android.widget class, so its API and styling come from the
   * framework widget.
   */
  @NonNull
  public final Switch swShowDimeCent;

  @NonNull
  public final Switch swShowPrintPrice;

  @NonNull
  public final Switch swTemporaryPrice;

  @NonNull
  public final ShapeTextView tvTemporaryPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as a plain View, so any widget carrying this id satisfies the lookup without a type
   * mismatch.
   */
  @NonNull
  public final View viewLine;

  private ActivityPrintBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeButton btnChangeTemplate, @NonNull ShapeButton btnModifyTemplate,
      @NonNull ShapeButton btnNextStep, @NonNull ImageView imgAddPrinter,
      @NonNull ImageView imgBack, @NonNull ImageView imgPreview,
      @NonNull LinearLayoutCompat layoutSettingPrice, @NonNull ShapeRecyclerView rvTobacco,
      @NonNull Switch swShowDimeCent, @NonNull Switch swShowPrintPrice,
      @NonNull Switch swTemporaryPrice, @NonNull ShapeTextView tvTemporaryPrice,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnChangeTemplate = btnChangeTemplate;
    this.btnModifyTemplate = btnModifyTemplate;
    this.btnNextStep = btnNextStep;
    this.imgAddPrinter = imgAddPrinter;
    this.imgBack = imgBack;
    this.imgPreview = imgPreview;
    this.layoutSettingPrice = layoutSettingPrice;
    this.rvTobacco = rvTobacco;
    this.swShowDimeCent = swShowDimeCent;
    this.swShowPrintPrice = swShowPrintPrice;
    this.swTemporaryPrice = swTemporaryPrice;
    this.tvTemporaryPrice = tvTemporaryPrice;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller is responsible for placing the root, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, and attachment happens through addView, so inflate's
    // return value stays the layout root that bind expects. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen lookups follow the same pattern: set id, search, break on null. Order matters only
    // for reporting: with imgBack and viewLine both missing, id is R.id.imgBack at the break, and
    // viewLine is never searched.
    missingId: {
      id = R.id.btnChangeTemplate;
      ShapeButton btnChangeTemplate = rootView.findViewById(id);
      if (btnChangeTemplate == null) {
        break missingId;
      }

      id = R.id.btnModifyTemplate;
      ShapeButton btnModifyTemplate = rootView.findViewById(id);
      if (btnModifyTemplate == null) {
        break missingId;
      }

      id = R.id.btnNextStep;
      ShapeButton btnNextStep = rootView.findViewById(id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.imgAddPrinter;
      ImageView imgAddPrinter = rootView.findViewById(id);
      if (imgAddPrinter == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = rootView.findViewById(id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.layoutSettingPrice;
      LinearLayoutCompat layoutSettingPrice = rootView.findViewById(id);
      if (layoutSettingPrice == null) {
        break missingId;
      }

      id = R.id.rvTobacco;
      // ShapeRecyclerView comes from the com.hjq.shape library, and the assignment casts the found
      // view to it. A plain RecyclerView under this id would throw ClassCastException.
      ShapeRecyclerView rvTobacco = rootView.findViewById(id);
      if (rvTobacco == null) {
        break missingId;
      }

      id = R.id.swShowDimeCent;
      // Each of the three switches is required; a single absent switch is enough to make bind
      // throw.
      Switch swShowDimeCent = rootView.findViewById(id);
      if (swShowDimeCent == null) {
        break missingId;
      }

      id = R.id.swShowPrintPrice;
      Switch swShowPrintPrice = rootView.findViewById(id);
      if (swShowPrintPrice == null) {
        break missingId;
      }

      id = R.id.swTemporaryPrice;
      Switch swTemporaryPrice = rootView.findViewById(id);
      if (swTemporaryPrice == null) {
        break missingId;
      }

      id = R.id.tvTemporaryPrice;
      ShapeTextView tvTemporaryPrice = rootView.findViewById(id);
      if (tvTemporaryPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when none of the fourteen lookups broke out. The cast requires a LinearLayout
      // root.
      return new ActivityPrintBinding((LinearLayout) rootView, btnChangeTemplate,
          btnModifyTemplate, btnNextStep, imgAddPrinter, imgBack, imgPreview, layoutSettingPrice,
          rvTobacco, swShowDimeCent, swShowPrintPrice, swTemporaryPrice, tvTemporaryPrice, tvTitle,
          viewLine);
    }
    // The message uses the resource entry name, for example ending in "id/swTemporaryPrice",
    // matching the camel-case ids this layout uses.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
