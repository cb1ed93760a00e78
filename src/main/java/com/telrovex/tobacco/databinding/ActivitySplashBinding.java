/*
 * Holds typed references to the two ImageViews of the activity_splash layout and its
 * ConstraintLayout root. inflate delegates to bind, which requires iv_mobile and iv_splash_bottom
 * and throws a NullPointerException naming the first one absent.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Backs getRoot; the underscore keeps it apart from the public rootView field, which bind fills
   * with the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView ivMobile;

  @NonNull
  public final ImageView ivSplashBottom;

  /**
   * Not looked up by id: bind stores the root here too, so rootView and getRoot() are the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView_, @NonNull ImageView ivMobile,
      @NonNull ImageView ivSplashBottom, @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.ivMobile = ivMobile;
    this.ivSplashBottom = ivSplashBottom;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; when attachToParent is true it is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_mobile;
      ImageView ivMobile = rootView.findViewById(id);
      if (ivMobile == null) {
        break missingId;
      }

      id = R.id.iv_splash_bottom;
      ImageView ivSplashBottom = rootView.findViewById(id);
      if (ivSplashBottom == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both image
      // views were found.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, ivMobile, ivSplashBottom,
          rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
