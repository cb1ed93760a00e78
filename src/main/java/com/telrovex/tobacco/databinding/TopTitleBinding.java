/*
 * Inflates or wraps top_title and holds typed references to its back image, title, right-hand text
 * and extra image. bind finds all four in order, so a missing one stops it.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

/**
 * View binding for top_title, the title bar included by most screens. rightTitle and subImg
 * are empty until a screen fills them.
 */
public final class TopTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final ImageView subImg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: only bind builds an instance, after finding all four views.
   */
  private TopTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull TextView rightTitle, @NonNull ImageView subImg, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.rightTitle = rightTitle;
    this.subImg = subImg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a bar with no parent, leaving the caller to add getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the bar itself; attaching through addView afterwards
    // gives the same tree.
    View root = inflater.inflate(R.layout.top_title, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view in turn. The first missing one is named in the NullPointerException.
   */
  @NonNull
  public static TopTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.rightTitle;
      TextView rightTitle = rootView.findViewById(id);
      if (rightTitle == null) {
        break missingId;
      }

      // subImg is required even if a screen never shows it, so a layout without it makes bind
      // throw.
      id = R.id.subImg;
      ImageView subImg = rootView.findViewById(id);
      if (subImg == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new TopTitleBinding((RelativeLayout) rootView, imgBack, rightTitle, subImg, tvTitle);
    }
    // id holds whichever lookup failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
