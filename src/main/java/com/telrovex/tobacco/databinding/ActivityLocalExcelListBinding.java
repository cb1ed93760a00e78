/*
 * Binds the views of the activity_local_excel_list layout to typed fields, so callers do not have
 * to look them up again. Callers either inflate the layout through one of the inflate methods,
 * both of which end in bind, or pass an already inflated root straight to bind. bind looks up each
 * required view by id, wraps the included title bar in its own TopTitleBinding and returns one
 * holder with final fields. If any view is absent it throws instead of returning a partial object.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("ALL")
public final class ActivityLocalExcelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopTitleBinding rlTitlebar;

  @NonNull
  public final RecyclerView rvExcelList;

  @NonNull
  public final SmartRefreshLayout srlSmartRefreshLayout;

  @NonNull
  public final TextView tvDownloadExcel;

  private ActivityLocalExcelListBinding(@NonNull LinearLayout rootView,
      @NonNull TopTitleBinding rlTitlebar, @NonNull RecyclerView rvExcelList,
      @NonNull SmartRefreshLayout srlSmartRefreshLayout, @NonNull TextView tvDownloadExcel) {
    this.rootView = rootView;
    this.rlTitlebar = rlTitlebar;
    this.rvExcelList = rvExcelList;
    this.srlSmartRefreshLayout = srlSmartRefreshLayout;
    this.tvDownloadExcel = tvDownloadExcel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalExcelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalExcelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the
    // parent only supplies layout parameters. When attachToParent is true the parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_local_excel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalExcelListBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id before searching. When a break leaves this block, id therefore still
    // holds the first missing view's id, which the message below reports.
    missingId: {
      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its root view is wrapped in its own binding rather
      // than stored as a bare View.
      TopTitleBinding binding_rlTitlebar = TopTitleBinding.bind(rlTitlebar);

      id = R.id.rv_excel_list;
      RecyclerView rvExcelList = rootView.findViewById(id);
      if (rvExcelList == null) {
        break missingId;
      }

      id = R.id.srl_smart_refresh_layout;
      SmartRefreshLayout srlSmartRefreshLayout = rootView.findViewById(id);
      if (srlSmartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_download_excel;
      TextView tvDownloadExcel = rootView.findViewById(id);
      if (tvDownloadExcel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityLocalExcelListBinding((LinearLayout) rootView, binding_rlTitlebar,
          rvExcelList, srlSmartRefreshLayout, tvDownloadExcel);
    }
    // getResourceName yields a package:type/entry string; for example, a missing list gives a
    // message ending in "id/rv_excel_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
