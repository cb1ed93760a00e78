/*
 * Binds the item_tobacco layout: a LinearLayout root holding an AppCompatCheckBox, an ImageView
 * and six TextViews. The inflate overloads build the tree and pass the root to bind. bind searches
 * eight ids in the order they are declared. It builds an instance only when every view is present,
 * and otherwise throws a NullPointerException with the first missing id's name.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ItemTobaccoBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout; a layout with any other top element throws a
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatCheckBox, so a view with this id of another class fails in bind with a
   * ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final AppCompatCheckBox checkSelect;

  @NonNull
  public final ImageView locality;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProducer;

  @NonNull
  public final TextView tvSpecifications;

  @NonNull
  public final TextView tvTobaccoCode;

  @NonNull
  public final TextView tvTobaccoName;

  @NonNull
  public final TextView tvUnit;

  /**
   * Eight views follow the root in the same order bind passes them. Several share the TextView
   * type, so a reordered call would compile and bind the wrong views.
   */
  private ItemTobaccoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkSelect, @NonNull ImageView locality,
      @NonNull TextView tvPrice, @NonNull TextView tvProducer, @NonNull TextView tvSpecifications,
      @NonNull TextView tvTobaccoCode, @NonNull TextView tvTobaccoName, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.checkSelect = checkSelect;
    this.locality = locality;
    this.tvPrice = tvPrice;
    this.tvProducer = tvProducer;
    this.tvSpecifications = tvSpecifications;
    this.tvTobaccoCode = tvTobaccoCode;
    this.tvTobaccoName = tvTobaccoName;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTobaccoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTobaccoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned View is the layout root, which bind expects.
    View root = inflater.inflate(R.layout.item_tobacco, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTobaccoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each search so a break reports the right view. If check_select and
      // locality exist but tv_price does not, the message names tv_price and the five later ids go
      // unchecked.
      id = R.id.check_select;
      AppCompatCheckBox checkSelect = rootView.findViewById(id);
      if (checkSelect == null) {
        break missingId;
      }

      // The same id name is also looked up by ItemTemplateBinding; each binding searches only its
      // own root, so the two do not clash.
      id = R.id.locality;
      ImageView locality = rootView.findViewById(id);
      if (locality == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_producer;
      TextView tvProducer = rootView.findViewById(id);
      if (tvProducer == null) {
        break missingId;
      }

      id = R.id.tv_specifications;
      TextView tvSpecifications = rootView.findViewById(id);
      if (tvSpecifications == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_code;
      TextView tvTobaccoCode = rootView.findViewById(id);
      if (tvTobaccoCode == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_name;
      TextView tvTobaccoName = rootView.findViewById(id);
      if (tvTobaccoName == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new ItemTobaccoBinding((LinearLayout) rootView, checkSelect, locality, tvPrice,
          tvProducer, tvSpecifications, tvTobaccoCode, tvTobaccoName, tvUnit);
    }
    // Builds the message from the package:type/entry name of the id the break left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
