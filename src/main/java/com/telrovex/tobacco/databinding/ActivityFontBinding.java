/*
 * View binding for the activity_font layout, with typed fields for an ImageView, a
 * ShapeRelativeLayout, the included title bar, a RecyclerView and a TextView. Both inflate
 * overloads end in bind. bind checks the views in a fixed order and throws a NullPointerException
 * that names the first id it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.telrovex.tobacco.R;

public final class ActivityFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectFont;

  @NonNull
  public final ShapeRelativeLayout rlDefaultFont;

  @NonNull
  public final TopTitle2Binding rlTitlebar;

  @NonNull
  public final RecyclerView rvRecyclerView;

  @NonNull
  public final TextView tvFont2;

  private ActivityFontBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSelectFont,
      @NonNull ShapeRelativeLayout rlDefaultFont, @NonNull TopTitle2Binding rlTitlebar,
      @NonNull RecyclerView rvRecyclerView, @NonNull TextView tvFont2) {
    this.rootView = rootView;
    this.ivSelectFont = ivSelectFont;
    this.rlDefaultFont = rlDefaultFont;
    this.rlTitlebar = rlTitlebar;
    this.rvRecyclerView = rvRecyclerView;
    this.tvFont2 = tvFont2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself rather than parent, so bind receives the
    // layout's top view.
    View root = inflater.inflate(R.layout.activity_font, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before checking it, so the code after the block knows which view
    // was missing.
    missingId: {
      id = R.id.iv_select_font;
      ImageView ivSelectFont = rootView.findViewById(id);
      if (ivSelectFont == null) {
        break missingId;
      }

      id = R.id.rl_default_font;
      // findViewById casts to the declared type, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      ShapeRelativeLayout rlDefaultFont = rootView.findViewById(id);
      if (rlDefaultFont == null) {
        break missingId;
      }

      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // Binds the included title bar from its root view, using that binding class's own lookups.
      TopTitle2Binding binding_rlTitlebar = TopTitle2Binding.bind(rlTitlebar);

      id = R.id.rv_recycler_view;
      RecyclerView rvRecyclerView = rootView.findViewById(id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_font2;
      TextView tvFont2 = rootView.findViewById(id);
      if (tvFont2 == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a LinearLayout for this cast to
      // succeed.
      return new ActivityFontBinding((LinearLayout) rootView, ivSelectFont, rlDefaultFont,
          binding_rlTitlebar, rvRecyclerView, tvFont2);
    }
    // Reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
