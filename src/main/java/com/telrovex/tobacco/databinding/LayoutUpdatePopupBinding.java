/*
 * Inflates or wraps the update popup layout and holds typed references to its five views, found
 * once in bind so callers skip findViewById.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

/**
 * View binding for layout_update_popup, the new-version popup.
 */
public final class LayoutUpdatePopupBinding implements ViewBinding {
  /**
   * The root must be the layout's LinearLayout, since bind casts the view it is given to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView refuse;

  @NonNull
  public final TextView renew;

  @NonNull
  public final TextView update;

  @NonNull
  public final TextView versionName;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private LayoutUpdatePopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView refuse, @NonNull TextView renew, @NonNull TextView update, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.close = close;
    this.refuse = refuse;
    this.renew = renew;
    this.update = update;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdatePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the popup's root gets no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdatePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that root stays the layout's own view. With true,
    // inflate would return the parent and bind would look in the wrong place.
    View root = inflater.inflate(R.layout.layout_update_popup, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each view in turn. The first missing one is named in the NullPointerException.
   */
  @NonNull
  public static LayoutUpdatePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.refuse;
      TextView refuse = rootView.findViewById(id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.renew;
      TextView renew = rootView.findViewById(id);
      if (renew == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LayoutUpdatePopupBinding((LinearLayout) rootView, close, refuse, renew, update,
          versionName);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
