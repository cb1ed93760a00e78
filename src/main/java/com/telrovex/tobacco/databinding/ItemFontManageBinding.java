/*
 * Wraps the views of the item_font_manage layout in typed final fields: two ShapeButtons, an
 * ImageView, a ProgressStateView, a RelativeLayout and a TextView. Callers reach them without
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up all six children by id and builds an instance only when every one is found; otherwise
 * it throws, naming the first id that could not be found. Because the fields are final, an
 * instance stays tied to the one tree it was bound to.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeButton;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.view.ProgressStateView;

public final class ItemFontManageBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind casts the given view to LinearLayout, so a root of another type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeButton btnDelete;

  @NonNull
  public final ShapeButton btnDownload;

  @NonNull
  public final ImageView ivSelectFont;

  @NonNull
  public final ProgressStateView psvProgressBar1;

  @NonNull
  public final RelativeLayout rlDefaultFont;

  @NonNull
  public final TextView tvFont;

  /**
   * Private, so instances come only from bind, after every child has been checked for null.
   */
  private ItemFontManageBinding(@NonNull LinearLayout rootView, @NonNull ShapeButton btnDelete,
      @NonNull ShapeButton btnDownload, @NonNull ImageView ivSelectFont,
      @NonNull ProgressStateView psvProgressBar1, @NonNull RelativeLayout rlDefaultFont,
      @NonNull TextView tvFont) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.ivSelectFont = ivSelectFont;
    this.psvProgressBar1 = psvProgressBar1;
    this.rlDefaultFont = rlDefaultFont;
    this.tvFont = tvFont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFontManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFontManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with true would return the parent rather
    // than the layout root. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.item_font_manage, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFontManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores its id before searching the root and its descendants. After a break, id
      // therefore names exactly the lookup that failed. If btnDelete is found but btnDownload is
      // not, the error names btnDownload and the remaining lookups never run.
      id = R.id.btnDelete;
      ShapeButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ShapeButton btnDownload = rootView.findViewById(id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.iv_select_font;
      ImageView ivSelectFont = rootView.findViewById(id);
      if (ivSelectFont == null) {
        break missingId;
      }

      id = R.id.psv_progressBar1;
      ProgressStateView psvProgressBar1 = rootView.findViewById(id);
      if (psvProgressBar1 == null) {
        break missingId;
      }

      id = R.id.rl_default_font;
      RelativeLayout rlDefaultFont = rootView.findViewById(id);
      if (rlDefaultFont == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = rootView.findViewById(id);
      if (tvFont == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views.
      return new ItemFontManageBinding((LinearLayout) rootView, btnDelete, btnDownload,
          ivSelectFont, psvProgressBar1, rlDefaultFont, tvFont);
    }
    // getResourceName returns the full package:type/entry form, so a missing tv_font gives a
    // message ending in ":id/tv_font".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
