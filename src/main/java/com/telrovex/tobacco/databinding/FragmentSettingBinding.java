/*
 * Binds the fragment_setting layout, a LinearLayout root with twelve named children: four
 * RelativeLayout rows, four TextViews, two ImageViews, one LinearLayout and one ShapeView. Callers
 * either inflate the layout or pass an existing root to bind, then read the children from the
 * public final fields. bind resolves the twelve IDs one after another and stops at the first
 * absent one. The returned binding therefore has every field set, or it is never created.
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

import com.hjq.shape.view.ShapeView;
import com.telrovex.tobacco.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout aboutUs;

  @NonNull
  public final RelativeLayout checkUpdates;

  /**
   * fontManagement is a TextView, while rlFontManagement is a RelativeLayout. They use different
   * IDs, R.id.fontManagement and R.id.rl_font_management, and the layout must contain both.
   */
  @NonNull
  public final TextView fontManagement;

  @NonNull
  public final ImageView ivTemplatePreview;

  @NonNull
  public final LinearLayout llClickLogin;

  @NonNull
  public final TextView loginPhone;

  /**
   * printerList is held as an ImageView, so the view that carries R.id.printer_list must be an
   * ImageView or a subclass.
   */
  @NonNull
  public final ImageView printerList;

  /**
   * ShapeView comes from the com.hjq.shape library, so the remind_red view must be that class for
   * the assignment from the lookup to succeed.
   */
  @NonNull
  public final ShapeView remindRed;

  @NonNull
  public final RelativeLayout rlExcelImport;

  @NonNull
  public final RelativeLayout rlFontManagement;

  @NonNull
  public final TextView templateSetting;

  @NonNull
  public final TextView version;

  /**
   * The constructor takes the root plus all twelve children, in the same order as the field
   * declarations. Adding a view means changing this signature, the field list and the matching
   * lookup in bind together.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout aboutUs,
      @NonNull RelativeLayout checkUpdates, @NonNull TextView fontManagement,
      @NonNull ImageView ivTemplatePreview, @NonNull LinearLayout llClickLogin,
      @NonNull TextView loginPhone, @NonNull ImageView printerList, @NonNull ShapeView remindRed,
      @NonNull RelativeLayout rlExcelImport, @NonNull RelativeLayout rlFontManagement,
      @NonNull TextView templateSetting, @NonNull TextView version) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.checkUpdates = checkUpdates;
    this.fontManagement = fontManagement;
    this.ivTemplatePreview = ivTemplatePreview;
    this.llClickLogin = llClickLogin;
    this.loginPhone = loginPhone;
    this.printerList = printerList;
    this.remindRed = remindRed;
    this.rlExcelImport = rlExcelImport;
    this.rlFontManagement = rlFontManagement;
    this.templateSetting = templateSetting;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are looked up in alphabetical order of resource name. When several are missing, the
      // message names the earliest; for example, about_us is reported before check_updates.
      id = R.id.about_us;
      RelativeLayout aboutUs = rootView.findViewById(id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.check_updates;
      RelativeLayout checkUpdates = rootView.findViewById(id);
      if (checkUpdates == null) {
        break missingId;
      }

      id = R.id.fontManagement;
      TextView fontManagement = rootView.findViewById(id);
      if (fontManagement == null) {
        break missingId;
      }

      id = R.id.iv_template_preview;
      ImageView ivTemplatePreview = rootView.findViewById(id);
      if (ivTemplatePreview == null) {
        break missingId;
      }

      id = R.id.ll_click_login;
      LinearLayout llClickLogin = rootView.findViewById(id);
      if (llClickLogin == null) {
        break missingId;
      }

      id = R.id.login_phone;
      TextView loginPhone = rootView.findViewById(id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.printer_list;
      ImageView printerList = rootView.findViewById(id);
      if (printerList == null) {
        break missingId;
      }

      id = R.id.remind_red;
      ShapeView remindRed = rootView.findViewById(id);
      if (remindRed == null) {
        break missingId;
      }

      id = R.id.rl_excel_import;
      RelativeLayout rlExcelImport = rootView.findViewById(id);
      if (rlExcelImport == null) {
        break missingId;
      }

      id = R.id.rl_font_management;
      RelativeLayout rlFontManagement = rootView.findViewById(id);
      if (rlFontManagement == null) {
        break missingId;
      }

      id = R.id.template_setting;
      TextView templateSetting = rootView.findViewById(id);
      if (templateSetting == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      return new FragmentSettingBinding((LinearLayout) rootView, aboutUs, checkUpdates,
          fontManagement, ivTemplatePreview, llClickLogin, loginPhone, printerList, remindRed,
          rlExcelImport, rlFontManagement, templateSetting, version);
    }
    // Reached only through a break. id then holds the first unresolved ID, which getResourceName
    // converts into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
