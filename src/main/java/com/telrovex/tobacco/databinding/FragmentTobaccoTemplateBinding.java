/*
 * Binds the fragment_tobacco_template layout, which has the same shape as the tobacco list layout:
 * a LinearLayout root holding a RecyclerView, here rvTemplateList, and a SmartRefreshLayout. The
 * two lookups run in order and the first null ends the block, so the exception message reports the
 * earliest missing ID.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentTobaccoTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTemplateList;

  @NonNull
  public final SmartRefreshLayout srlSmartRefreshLayout;

  private FragmentTobaccoTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTemplateList, @NonNull SmartRefreshLayout srlSmartRefreshLayout) {
    this.rootView = rootView;
    this.rvTemplateList = rvTemplateList;
    this.srlSmartRefreshLayout = srlSmartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTobaccoTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTobaccoTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns this layout's root. If the inflater attached the
    // root, the return value would be the parent, which bind could not use.
    View root = inflater.inflate(R.layout.fragment_tobacco_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTobaccoTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_template_list;
      RecyclerView rvTemplateList = rootView.findViewById(id);
      if (rvTemplateList == null) {
        break missingId;
      }

      id = R.id.srl_smart_refresh_layout;
      SmartRefreshLayout srlSmartRefreshLayout = rootView.findViewById(id);
      if (srlSmartRefreshLayout == null) {
        break missingId;
      }

      // Casting rootView assumes bind was given the layout's top-level LinearLayout. Passing a
      // child view, or a root from another layout without these IDs, fails here or in the lookups
      // above.
      return new FragmentTobaccoTemplateBinding((LinearLayout) rootView, rvTemplateList,
          srlSmartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
