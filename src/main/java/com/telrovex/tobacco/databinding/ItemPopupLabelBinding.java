/*
 * Binds the item_popup_label layout, whose root element is itself the only bound view: a TextView.
 * bind needs no id lookups, only a null check and a cast. Both rootView and tvLabel refer to the
 * same object.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ItemPopupLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvLabel;

  private ItemPopupLabelBinding(@NonNull TextView rootView, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_popup_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupLabelBinding bind(@NonNull View rootView) {
    // Explicit null check, because this bind has no findViewById call that would otherwise fail on
    // a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the label itself. A root that is not a TextView throws a ClassCastException
    // here.
    TextView tvLabel = (TextView) rootView;

    // Passes the same object twice, so getRoot() and tvLabel are identical references.
    return new ItemPopupLabelBinding((TextView) rootView, tvLabel);
  }
}
