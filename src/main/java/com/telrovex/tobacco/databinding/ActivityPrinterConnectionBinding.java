/*
 * Binds the activity_printer_connection layout to public final fields: a search-again text button,
 * the root LinearLayout exposed again as homeConnection, an included title bar, a RecyclerView and
 * a SmartRefreshLayout. bind walks the ids in field order, reuses the root for homeConnection and
 * wraps the title bar in TopTitleBinding. It then returns the holder or throws naming the first
 * missing id.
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
public final class ActivityPrinterConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSearchAgain;

  @NonNull
  public final LinearLayout homeConnection;

  @NonNull
  public final TopTitleBinding rlTitlebar;

  @NonNull
  public final RecyclerView rvRecyclerView;

  @NonNull
  public final SmartRefreshLayout srlSmartRefreshLayout;

  private ActivityPrinterConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSearchAgain, @NonNull LinearLayout homeConnection,
      @NonNull TopTitleBinding rlTitlebar, @NonNull RecyclerView rvRecyclerView,
      @NonNull SmartRefreshLayout srlSmartRefreshLayout) {
    this.rootView = rootView;
    this.btnSearchAgain = btnSearchAgain;
    this.homeConnection = homeConnection;
    this.rlTitlebar = rlTitlebar;
    this.rvRecyclerView = rvRecyclerView;
    this.srlSmartRefreshLayout = srlSmartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrinterConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrinterConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_printer_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrinterConnectionBinding bind(@NonNull View rootView) {
    int id;
    // The root cast sits after the btn_search_again check, so a missing button is reported before
    // a wrong root type is noticed.
    missingId: {
      id = R.id.btn_search_again;
      TextView btnSearchAgain = rootView.findViewById(id);
      if (btnSearchAgain == null) {
        break missingId;
      }

      // homeConnection is the root itself, obtained by a cast rather than a lookup, so it is
      // identical to rootView and can never be reported missing. A non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout homeConnection = (LinearLayout) rootView;

      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      TopTitleBinding binding_rlTitlebar = TopTitleBinding.bind(rlTitlebar);

      id = R.id.rv_recycler_view;
      RecyclerView rvRecyclerView = rootView.findViewById(id);
      if (rvRecyclerView == null) {
        break missingId;
      }

      id = R.id.srl_smart_refresh_layout;
      // SmartRefreshLayout comes from the com.scwang.smartrefresh library. The lookup only
      // confirms that the view exists and has that type; it sets no refresh behaviour.
      SmartRefreshLayout srlSmartRefreshLayout = rootView.findViewById(id);
      if (srlSmartRefreshLayout == null) {
        break missingId;
      }

      return new ActivityPrinterConnectionBinding((LinearLayout) rootView, btnSearchAgain,
          homeConnection, binding_rlTitlebar, rvRecyclerView, srlSmartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing refresh layout produces "Missing required view with ID: " followed by
    // a name ending in "id/srl_smart_refresh_layout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
