/*
 * Binds the activity_my_printer layout, whose root LinearLayout is also exposed as llMyPrinter,
 * together with an included title bar and a RecyclerView. bind casts the root, resolves the two
 * remaining ids, and either returns the holder or throws naming the missing one.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

@SuppressWarnings("ALL")
public final class ActivityMyPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMyPrinter;

  @NonNull
  public final TopTitleBinding rlTitlebar;

  @NonNull
  public final RecyclerView rvRecyclerView;

  private ActivityMyPrinterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMyPrinter, @NonNull TopTitleBinding rlTitlebar,
      @NonNull RecyclerView rvRecyclerView) {
    this.rootView = rootView;
    this.llMyPrinter = llMyPrinter;
    this.rlTitlebar = rlTitlebar;
    this.rvRecyclerView = rvRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyPrinterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // llMyPrinter needs no lookup because it is the root itself, so it and rootView refer to the
      // same object. A non-LinearLayout root throws ClassCastException here, before any id check.
      LinearLayout llMyPrinter = (LinearLayout) rootView;

      // Only two ids are searched, so only rl_titlebar or rv_recycler_view can ever appear in the
      // missing-view message.
      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // Wraps the included title bar so that its children are reached through TopTitleBinding's
      // fields.
      TopTitleBinding binding_rlTitlebar = TopTitleBinding.bind(rlTitlebar);

      id = R.id.rv_recycler_view;
      RecyclerView rvRecyclerView = rootView.findViewById(id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      return new ActivityMyPrinterBinding((LinearLayout) rootView, llMyPrinter, binding_rlTitlebar,
          rvRecyclerView);
    }
    // getResourceName converts the failing integer id back to its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
