/*
 * Holds typed references to the activity_tobaccolist layout: two select-all check boxes, an
 * XEditText search field, two radio buttons, a RadioGroup, a title bar wrapped in TopTitleBinding,
 * the tv_print and tv_print_batch TextViews, a ConstraintLayout container and a ViewPager2. Both
 * inflate overloads inflate the layout detached and pass it to bind. bind looks up eleven required
 * ids in order and throws a NullPointerException naming the first one missing.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovex.tobacco.R;
import com.xw.repo.XEditText;

public final class ActivityTobaccolistBinding implements ViewBinding {
  /**
   * Only reference to the root; no public field aliases it, so callers use getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Check boxes are typed as AppCompatCheckBox, so the views under these ids must be that class or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox cbSelectAllPrivate;

  @NonNull
  public final AppCompatCheckBox cbSelectAllPublic;

  /**
   * Typed as XEditText from the com.xw.repo package; bind only checks that the view under
   * et_search exists and casts it to that class.
   */
  @NonNull
  public final XEditText etSearch;

  @NonNull
  public final RadioButton radioPrivate;

  @NonNull
  public final RadioButton radioPublic;

  @NonNull
  public final RadioGroup rgTobaccoFragment;

  /**
   * Nested binding from TopTitleBinding.bind over the rl_titlebar view, not the view itself.
   */
  @NonNull
  public final TopTitleBinding rlTitlebar;

  @NonNull
  public final TextView tvPrint;

  @NonNull
  public final TextView tvPrintBatch;

  /**
   * Found by id within the tree; a successful bind means it is not the root, since the root must
   * be a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout viewBatchPrint;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityTobaccolistBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbSelectAllPrivate, @NonNull AppCompatCheckBox cbSelectAllPublic,
      @NonNull XEditText etSearch, @NonNull RadioButton radioPrivate,
      @NonNull RadioButton radioPublic, @NonNull RadioGroup rgTobaccoFragment,
      @NonNull TopTitleBinding rlTitlebar, @NonNull TextView tvPrint,
      @NonNull TextView tvPrintBatch, @NonNull ConstraintLayout viewBatchPrint,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.cbSelectAllPrivate = cbSelectAllPrivate;
    this.cbSelectAllPublic = cbSelectAllPublic;
    this.etSearch = etSearch;
    this.radioPrivate = radioPrivate;
    this.radioPublic = radioPublic;
    this.rgTobaccoFragment = rgTobaccoFragment;
    this.rlTitlebar = rlTitlebar;
    this.tvPrint = tvPrint;
    this.tvPrintBatch = tvPrintBatch;
    this.viewBatchPrint = viewBatchPrint;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTobaccolistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTobaccolistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout parameters, and attachToParent true
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_tobaccolist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTobaccolistBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each id is assigned before its lookup so that a break leaves id on the first view not found.
    // For example, if only tv_print_batch were missing, id would be R.id.tv_print_batch and
    // view_batch_print and viewpager would go unchecked.
    missingId: {
      id = R.id.cb_select_all_private;
      AppCompatCheckBox cbSelectAllPrivate = rootView.findViewById(id);
      if (cbSelectAllPrivate == null) {
        break missingId;
      }

      id = R.id.cb_select_all_public;
      AppCompatCheckBox cbSelectAllPublic = rootView.findViewById(id);
      if (cbSelectAllPublic == null) {
        break missingId;
      }

      id = R.id.et_search;
      XEditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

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
      // Runs only after the null check, so TopTitleBinding.bind always receives the found view.
      TopTitleBinding binding_rlTitlebar = TopTitleBinding.bind(rlTitlebar);

      id = R.id.tv_print;
      TextView tvPrint = rootView.findViewById(id);
      if (tvPrint == null) {
        break missingId;
      }

      id = R.id.tv_print_batch;
      TextView tvPrintBatch = rootView.findViewById(id);
      if (tvPrintBatch == null) {
        break missingId;
      }

      id = R.id.view_batch_print;
      ConstraintLayout viewBatchPrint = rootView.findViewById(id);
      if (viewBatchPrint == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all eleven lookups succeed, so a wrong root type
      // surfaces as ClassCastException rather than the missing-view message.
      return new ActivityTobaccolistBinding((LinearLayout) rootView, cbSelectAllPrivate,
          cbSelectAllPublic, etSearch, radioPrivate, radioPublic, rgTobaccoFragment,
          binding_rlTitlebar, tvPrint, tvPrintBatch, viewBatchPrint, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
