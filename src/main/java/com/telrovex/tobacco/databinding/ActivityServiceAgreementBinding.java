/*
 * Holds typed references to the activity_service_agreement layout: a WebView and a title bar
 * wrapped in its own TopTitle2Binding. The inflate overloads inflate the layout and delegate to
 * bind, which checks the required ids in order and throws if one is absent.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ActivityServiceAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding built by TopTitle2Binding.bind from the rl_titlebar view, not the view
   * itself.
   */
  @NonNull
  public final TopTitle2Binding rlTitlebar;

  @NonNull
  public final WebView wvWebView;

  private ActivityServiceAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull TopTitle2Binding rlTitlebar, @NonNull WebView wvWebView) {
    this.rootView = rootView;
    this.rlTitlebar = rlTitlebar;
    this.wvWebView = wvWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; with attachToParent true the root is added to parent by
    // hand, so parent must not be null.
    View root = inflater.inflate(R.layout.activity_service_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceAgreementBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // Wraps the found view at once; if wv_WebView is then missing, this nested binding is
      // discarded along with the exception.
      TopTitle2Binding binding_rlTitlebar = TopTitle2Binding.bind(rlTitlebar);

      id = R.id.wv_WebView;
      WebView wvWebView = rootView.findViewById(id);
      if (wvWebView == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException after
      // all lookups have succeeded.
      return new ActivityServiceAgreementBinding((LinearLayout) rootView, binding_rlTitlebar,
          wvWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
