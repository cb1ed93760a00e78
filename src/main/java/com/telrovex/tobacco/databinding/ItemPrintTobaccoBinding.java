/*
 * Binds the item_print_tobacco layout, a FrameLayout root holding one TextView with id
 * tvCigaretteName. inflate builds the tree and passes the root to bind. bind finds the child and
 * returns the pair, or throws with that id's name when it is missing.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ItemPrintTobaccoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCigaretteName;

  private ItemPrintTobaccoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvCigaretteName) {
    this.rootView = rootView;
    this.tvCigaretteName = tvCigaretteName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrintTobaccoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrintTobaccoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false for attachment so the layout root comes back, while a non-null parent still
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_print_tobacco, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrintTobaccoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // There is only one required view, so any failure here reports tvCigaretteName.
      id = R.id.tvCigaretteName;
      TextView tvCigaretteName = rootView.findViewById(id);
      if (tvCigaretteName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other type throws a
      // ClassCastException.
      return new ItemPrintTobaccoBinding((FrameLayout) rootView, tvCigaretteName);
    }
    // Resolves the id to its package:type/entry name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
