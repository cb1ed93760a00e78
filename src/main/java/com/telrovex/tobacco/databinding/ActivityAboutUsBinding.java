/*
 * View binding for the activity_about_us layout: it inflates that layout or wraps one already
 * inflated, and holds typed references to its views. Both inflate overloads end in bind. bind
 * looks up each required view by id and builds the binding only when every view is present;
 * otherwise it throws, naming the first missing id. The title bar is an included layout, held as
 * its own TopTitle2Binding.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout officialWebsite;

  @NonNull
  public final RelativeLayout rlContact;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final TopTitle2Binding rlTitlebar;

  @NonNull
  public final RelativeLayout userLicense1;

  @NonNull
  public final RelativeLayout userLicense2;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAboutUsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout officialWebsite, @NonNull RelativeLayout rlContact,
      @NonNull RelativeLayout rlContactUs, @NonNull TopTitle2Binding rlTitlebar,
      @NonNull RelativeLayout userLicense1, @NonNull RelativeLayout userLicense2) {
    this.rootView = rootView;
    this.officialWebsite = officialWebsite;
    this.rlContact = rlContact;
    this.rlContactUs = rlContactUs;
    this.rlTitlebar = rlTitlebar;
    this.userLicense1 = userLicense1;
    this.userLicense2 = userLicense2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view that was
    // not found.
    missingId: {
      id = R.id.official_website;
      RelativeLayout officialWebsite = rootView.findViewById(id);
      if (officialWebsite == null) {
        break missingId;
      }

      id = R.id.rl_contact;
      RelativeLayout rlContact = rootView.findViewById(id);
      if (rlContact == null) {
        break missingId;
      }

      id = R.id.rl_contact_us;
      RelativeLayout rlContactUs = rootView.findViewById(id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // The included title bar is bound by its own class, which runs its own lookups inside that
      // view.
      TopTitle2Binding binding_rlTitlebar = TopTitle2Binding.bind(rlTitlebar);

      id = R.id.user_license1;
      RelativeLayout userLicense1 = rootView.findViewById(id);
      if (userLicense1 == null) {
        break missingId;
      }

      id = R.id.user_license2;
      RelativeLayout userLicense2 = rootView.findViewById(id);
      if (userLicense2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityAboutUsBinding((LinearLayout) rootView, officialWebsite, rlContact,
          rlContactUs, binding_rlTitlebar, userLicense1, userLicense2);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
