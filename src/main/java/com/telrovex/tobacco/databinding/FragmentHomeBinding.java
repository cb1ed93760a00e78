/*
 * Binds the fragment_home layout, whose LinearLayoutCompat root contains tobaccoBatchPrint and
 * tobaccoList, both also LinearLayoutCompat. inflate builds the tree, and bind fetches the two
 * children, failing at once if either ID is absent.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat tobaccoBatchPrint;

  @NonNull
  public final LinearLayoutCompat tobaccoList;

  private FragmentHomeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat tobaccoBatchPrint, @NonNull LinearLayoutCompat tobaccoList) {
    this.rootView = rootView;
    this.tobaccoBatchPrint = tobaccoBatchPrint;
    this.tobaccoList = tobaccoList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and, if requested, added to parent afterwards. This way bind
    // always gets this layout's root and not the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names are camel-case forms of the snake_case IDs; for example,
      // R.id.tobacco_batch_print is held in tobaccoBatchPrint.
      id = R.id.tobacco_batch_print;
      LinearLayoutCompat tobaccoBatchPrint = rootView.findViewById(id);
      if (tobaccoBatchPrint == null) {
        break missingId;
      }

      id = R.id.tobacco_list;
      LinearLayoutCompat tobaccoList = rootView.findViewById(id);
      if (tobaccoList == null) {
        break missingId;
      }

      // Both children were found, so the cast of the root to LinearLayoutCompat is the only point
      // left that can fail. A root of a different type throws ClassCastException.
      return new FragmentHomeBinding((LinearLayoutCompat) rootView, tobaccoBatchPrint, tobaccoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
