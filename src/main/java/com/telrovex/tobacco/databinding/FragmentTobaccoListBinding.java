/*
 * Binds the fragment_tobacco_list layout and exposes, as final fields on a LinearLayout root, its
 * RecyclerView and a SmartRefreshLayout from the com.scwang.smartrefresh library. inflate creates
 * the tree and passes the root to bind. bind looks up both views and throws an exception naming
 * the first missing ID.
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

public final class FragmentTobaccoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTobaccoList;

  @NonNull
  public final SmartRefreshLayout srlSmartRefreshLayout;

  private FragmentTobaccoListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTobaccoList, @NonNull SmartRefreshLayout srlSmartRefreshLayout) {
    this.rootView = rootView;
    this.rvTobaccoList = rvTobaccoList;
    this.srlSmartRefreshLayout = srlSmartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTobaccoListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the layout params that the root declares in XML are not applied
    // through a container. Use the three-argument form when a parent is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTobaccoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tobacco_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTobaccoListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_tobacco_list;
      RecyclerView rvTobaccoList = rootView.findViewById(id);
      if (rvTobaccoList == null) {
        break missingId;
      }

      // The template list layout also uses the ID name srl_smart_refresh_layout. findViewById
      // searches only within this root, so the two do not clash.
      id = R.id.srl_smart_refresh_layout;
      SmartRefreshLayout srlSmartRefreshLayout = rootView.findViewById(id);
      if (srlSmartRefreshLayout == null) {
        break missingId;
      }

      return new FragmentTobaccoListBinding((LinearLayout) rootView, rvTobaccoList,
          srlSmartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
