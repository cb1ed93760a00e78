/*
 * Binds the seven required views of the activity_main layout to public final fields: a button
 * container, a printer icon, two radio buttons with their group, a title text and a ViewPager2.
 * Both inflate overloads funnel into bind, which searches the whole tree from the root for each id
 * in field order. It builds the holder only after all seven views are found. A missing view aborts
 * with a NullPointerException naming that view's resource entry, so a caller never receives a
 * binding with absent fields. getRoot narrows the ViewBinding return type to the LinearLayout
 * root.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovex.tobacco.R;

@SuppressWarnings("ALL")
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat btnSacan;

  @NonNull
  public final ImageView printerList;

  @NonNull
  public final RadioButton radioHomePage;

  @NonNull
  public final RadioButton radioSetting;

  @NonNull
  public final RadioGroup rgHomePage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayoutCompat btnSacan,
      @NonNull ImageView printerList, @NonNull RadioButton radioHomePage,
      @NonNull RadioButton radioSetting, @NonNull RadioGroup rgHomePage, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSacan = btnSacan;
    this.printerList = printerList;
    this.radioHomePage = radioHomePage;
    this.radioSetting = radioSetting;
    this.rgHomePage = rgHomePage;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no parent layout params and is left
    // detached for the caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is added by hand so that the same bind path runs
    // either way. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If both radio_setting and viewpager are absent, id still equals
    // R.id.radio_setting at the break, and only that view is reported.
    missingId: {
      id = R.id.btn_sacan;
      // findViewById infers the target type from the variable. If the layout gives this id to a
      // different widget class, the failure is a ClassCastException here rather than later at use.
      LinearLayoutCompat btnSacan = rootView.findViewById(id);
      if (btnSacan == null) {
        break missingId;
      }

      id = R.id.printer_list;
      ImageView printerList = rootView.findViewById(id);
      if (printerList == null) {
        break missingId;
      }

      id = R.id.radio_home_page;
      RadioButton radioHomePage = rootView.findViewById(id);
      if (radioHomePage == null) {
        break missingId;
      }

      id = R.id.radio_setting;
      RadioButton radioSetting = rootView.findViewById(id);
      if (radioSetting == null) {
        break missingId;
      }

      id = R.id.rg_home_page;
      RadioGroup rgHomePage = rootView.findViewById(id);
      if (rgHomePage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The root is cast, so the layout's top-level
      // element must be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, btnSacan, printerList, radioHomePage,
          radioSetting, rgHomePage, tvTitle, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
