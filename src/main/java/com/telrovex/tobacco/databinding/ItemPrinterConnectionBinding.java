/*
 * Binds the item_printer_connection layout: a LinearLayout root holding two TextViews, blueName
 * and tv_rssi. inflate builds the tree and hands the root to bind. bind looks up both ids in order
 * and either returns an instance holding both or throws naming the first id not found.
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

public final class ItemPrinterConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only field whose id, blueName, is camel case; bind looks it up by exactly that id.
   */
  @NonNull
  public final TextView blueName;

  @NonNull
  public final TextView tvRssi;

  private ItemPrinterConnectionBinding(@NonNull LinearLayout rootView, @NonNull TextView blueName,
      @NonNull TextView tvRssi) {
    this.rootView = rootView;
    this.blueName = blueName;
    this.tvRssi = tvRssi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrinterConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrinterConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is returned, which bind requires, and lets the optional
    // parent supply layout params.
    View root = inflater.inflate(R.layout.item_printer_connection, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrinterConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // blueName is checked first. If both views are missing, the error reports blueName and
      // tv_rssi is never searched.
      id = R.id.blueName;
      TextView blueName = rootView.findViewById(id);
      if (blueName == null) {
        break missingId;
      }

      id = R.id.tv_rssi;
      TextView tvRssi = rootView.findViewById(id);
      if (tvRssi == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws a ClassCastException here.
      return new ItemPrinterConnectionBinding((LinearLayout) rootView, blueName, tvRssi);
    }
    // The message carries the full package:type/entry resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
