/*
 * Binds the item_tobacco_type layout: a LinearLayout root holding a nested LinearLayout, an
 * ImageView and a TextView. The inflate overloads build the tree and pass the root to bind. bind
 * looks up three ids in order and returns an instance only when all are found. Otherwise it throws
 * naming the first missing id.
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

import com.telrovex.tobacco.R;

public final class ItemTobaccoTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field LlTemp maps to the id _ll_temp; bind uses that id exactly as written.
   */
  @NonNull
  public final LinearLayout LlTemp;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvText;

  private ItemTobaccoTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LlTemp,
      @NonNull ImageView ivImage, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.LlTemp = LlTemp;
    this.ivImage = ivImage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTobaccoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTobaccoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned View is the layout root; a given parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_tobacco_type, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTobaccoTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first: if _ll_temp is absent, the message names it and iv_image and tv_text are
      // never searched.
      id = R.id._ll_temp;
      LinearLayout LlTemp = rootView.findViewById(id);
      if (LlTemp == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws a ClassCastException on this cast.
      return new ItemTobaccoTypeBinding((LinearLayout) rootView, LlTemp, ivImage, tvText);
    }
    // Resolves the id left by the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
