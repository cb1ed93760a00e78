/*
 * Holds typed references to the activity_my_account layout: a logout row, two text views and an
 * included title bar. The inflate overloads inflate the layout and hand its root to bind. bind
 * resolves each id, turns the title bar view into a TopTitle2Binding, and returns the holder or
 * throws naming the first id it could not find.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrovex.tobacco.R;

@SuppressWarnings("ALL")
public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout llLogout;

  @NonNull
  public final TextView logoutPrompt;

  @NonNull
  public final TextView myPhone;

  @NonNull
  public final TopTitle2Binding rlTitlebar;

  private ActivityMyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout llLogout, @NonNull TextView logoutPrompt,
      @NonNull TextView myPhone, @NonNull TopTitle2Binding rlTitlebar) {
    this.rootView = rootView;
    this.llLogout = llLogout;
    this.logoutPrompt = logoutPrompt;
    this.myPhone = myPhone;
    this.rlTitlebar = rlTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView call below, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every search, so the shared failure path after the block knows
      // which lookup failed.
      id = R.id.ll_logout;
      ShapeLinearLayout llLogout = rootView.findViewById(id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.logout_prompt;
      TextView logoutPrompt = rootView.findViewById(id);
      if (logoutPrompt == null) {
        break missingId;
      }

      id = R.id.my_phone;
      TextView myPhone = rootView.findViewById(id);
      if (myPhone == null) {
        break missingId;
      }

      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // The include's root is bound through TopTitle2Binding, a different binding type from the
      // TopTitleBinding the list screens use. Callers reach the title widgets through rlTitlebar's
      // own fields.
      TopTitle2Binding binding_rlTitlebar = TopTitle2Binding.bind(rlTitlebar);

      return new ActivityMyAccountBinding((LinearLayout) rootView, llLogout, logoutPrompt, myPhone,
          binding_rlTitlebar);
    }
    // Only reached via break; for example, if my_phone is missing, the exception text ends with
    // "id/my_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
