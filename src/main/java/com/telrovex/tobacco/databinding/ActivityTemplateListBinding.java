/*
 * Holds typed references to the activity_template_list layout: two radio buttons, a RadioGroup, a
 * ViewPager2 and a title bar wrapped in TopTitleBinding. inflate always inflates detached,
 * attaches by hand if asked, then calls bind. bind checks the five ids in a fixed order and builds
 * the instance only when all are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovex.tobacco.R;

public final class ActivityTemplateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioPrivate;

  @NonNull
  public final RadioButton radioPublic;

  @NonNull
  public final RadioGroup rgTobaccoFragment;

  /**
   * Wraps the rl_titlebar view via TopTitleBinding.bind; the bare view is not kept as a field.
   */
  @NonNull
  public final TopTitleBinding rlTitlebar;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityTemplateListBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioPrivate, @NonNull RadioButton radioPublic,
      @NonNull RadioGroup rgTobaccoFragment, @NonNull TopTitleBinding rlTitlebar,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.radioPrivate = radioPrivate;
    this.radioPublic = radioPublic;
    this.rgTobaccoFragment = rgTobaccoFragment;
    this.rlTitlebar = rlTitlebar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it shape the root's layout parameters without
    // adding it. The addView below does the attaching and throws NullPointerException if parent is
    // null.
    View root = inflater.inflate(R.layout.activity_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in field order; each assigns id first, so the message after the block names the
    // view that stopped the run.
    missingId: {
      id = R.id.radio_private;
      RadioButton radioPrivate = rootView.findViewById(id);
      if (radioPrivate == null) {
        break missingId;
      }

      id = R.id.radio_public;
      RadioButton radioPublic = rootView.findViewById(id);
      if (radioPublic == null) {
        break missingId;
      }

      id = R.id.rg_tobacco_fragment;
      RadioGroup rgTobaccoFragment = rootView.findViewById(id);
      if (rgTobaccoFragment == null) {
        break missingId;
      }

      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // Only reached once rl_titlebar was found, so the nested bind never sees null.
      TopTitleBinding binding_rlTitlebar = TopTitleBinding.bind(rlTitlebar);

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityTemplateListBinding((LinearLayout) rootView, radioPrivate, radioPublic,
          rgTobaccoFragment, binding_rlTitlebar, viewpager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
