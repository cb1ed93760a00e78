/*
 * Holds typed references to the views of the activity_scan_code_modeling layout. Both inflate
 * overloads inflate the layout and pass the new tree to bind. bind looks up each required view by
 * id and builds the instance, and it can also be called on a tree inflated elsewhere. bind throws
 * rather than return a partly filled binding, so every field is non-null.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;
import com.telrovex.tobacco.view.TobaccoQRCodeView;

public final class ActivityScanCodeModelingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBtnFlashlight;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPhotoAlbum;

  /**
   * Never looked up: bind stores the root itself here, so this field and getRoot return the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout llScanCodeModeling;

  @NonNull
  public final TobaccoQRCodeView zxZxingView;

  private ActivityScanCodeModelingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgBtnFlashlight, @NonNull ImageView ivBack,
      @NonNull ImageView ivPhotoAlbum, @NonNull RelativeLayout llScanCodeModeling,
      @NonNull TobaccoQRCodeView zxZxingView) {
    this.rootView = rootView;
    this.imgBtnFlashlight = imgBtnFlashlight;
    this.ivBack = ivBack;
    this.ivPhotoAlbum = ivPhotoAlbum;
    this.llScanCodeModeling = llScanCodeModeling;
    this.zxZxingView = zxZxingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCodeModelingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCodeModelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout
    // parameters and the root is added by hand. Passing attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_scan_code_modeling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCodeModelingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each id is set before its lookup, so breaking out leaves id on the first missing view and
    // skips the rest.
    missingId: {
      id = R.id.img_btn_flashlight;
      ImageView imgBtnFlashlight = rootView.findViewById(id);
      if (imgBtnFlashlight == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_photo_album;
      ImageView ivPhotoAlbum = rootView.findViewById(id);
      if (ivPhotoAlbum == null) {
        break missingId;
      }

      // Casts the root without a lookup; a root that is not a RelativeLayout throws
      // ClassCastException here, before zx_zxing_view is checked.
      RelativeLayout llScanCodeModeling = (RelativeLayout) rootView;

      id = R.id.zx_zxing_view;
      TobaccoQRCodeView zxZxingView = rootView.findViewById(id);
      if (zxZxingView == null) {
        break missingId;
      }

      return new ActivityScanCodeModelingBinding((RelativeLayout) rootView, imgBtnFlashlight,
          ivBack, ivPhotoAlbum, llScanCodeModeling, zxZxingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
