/*
 * Binds the ten required views of the activity_phone_login layout to public final fields: phone
 * number and code entry fields, a protocol checkbox, and their buttons and texts. Unlike most
 * layouts here, its root is a LinearLayoutCompat, which getRoot returns and bind casts to. Both
 * inflate overloads end in bind, which checks every id in declaration order and builds the holder
 * only after all ten lookups succeed. The first missing id is reported through a
 * NullPointerException built from its resource name. Fields are final and set once in the private
 * constructor, so a binding always reflects the view tree it was created from.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeButton;
import com.telrovex.tobacco.R;

@SuppressWarnings("ALL")
public final class ActivityPhoneLoginBinding implements ViewBinding {
  /**
   * The root type differs from the other screens' LinearLayout, so code that takes getRoot() here
   * gets a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView backBg;

  @NonNull
  public final TextView btnGetCode;

  @NonNull
  public final CheckBox cbIsProtocol;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final ImageView ivDeletePhoneNumber;

  @NonNull
  public final TextView oneClickLogin;

  @NonNull
  public final ShapeButton sureUpdate;

  @NonNull
  public final TextView tvProtocol1;

  @NonNull
  public final TextView tvProtocol2;

  private ActivityPhoneLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView backBg, @NonNull TextView btnGetCode, @NonNull CheckBox cbIsProtocol,
      @NonNull EditText etCode, @NonNull EditText etPhoneNumber,
      @NonNull ImageView ivDeletePhoneNumber, @NonNull TextView oneClickLogin,
      @NonNull ShapeButton sureUpdate, @NonNull TextView tvProtocol1, @NonNull TextView tvProtocol2) {
    this.rootView = rootView;
    this.backBg = backBg;
    this.btnGetCode = btnGetCode;
    this.cbIsProtocol = cbIsProtocol;
    this.etCode = etCode;
    this.etPhoneNumber = etPhoneNumber;
    this.ivDeletePhoneNumber = ivDeletePhoneNumber;
    this.oneClickLogin = oneClickLogin;
    this.sureUpdate = sureUpdate;
    this.tvProtocol1 = tvProtocol1;
    this.tvProtocol2 = tvProtocol2;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root by hand keeps bind working on the layout's
    // own root. With attach true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups share one failure path. If et_code and sure_update were both absent, the break
    // at et_code leaves id equal to R.id.et_code, and sure_update is never checked.
    missingId: {
      id = R.id.back_bg;
      ImageView backBg = rootView.findViewById(id);
      if (backBg == null) {
        break missingId;
      }

      id = R.id.btn_get_code;
      TextView btnGetCode = rootView.findViewById(id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.cb_is_protocol;
      CheckBox cbIsProtocol = rootView.findViewById(id);
      if (cbIsProtocol == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      // findViewById searches the whole subtree, so these ids only need to be found somewhere
      // under the root, not as its direct children.
      EditText etPhoneNumber = rootView.findViewById(id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.iv_delete_phone_number;
      ImageView ivDeletePhoneNumber = rootView.findViewById(id);
      if (ivDeletePhoneNumber == null) {
        break missingId;
      }

      id = R.id.one_click_login;
      TextView oneClickLogin = rootView.findViewById(id);
      if (oneClickLogin == null) {
        break missingId;
      }

      id = R.id.sure_update;
      ShapeButton sureUpdate = rootView.findViewById(id);
      if (sureUpdate == null) {
        break missingId;
      }

      id = R.id.tv_protocol1;
      TextView tvProtocol1 = rootView.findViewById(id);
      if (tvProtocol1 == null) {
        break missingId;
      }

      id = R.id.tv_protocol2;
      TextView tvProtocol2 = rootView.findViewById(id);
      if (tvProtocol2 == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level element to be a LinearLayoutCompat; any
      // other type throws ClassCastException here.
      return new ActivityPhoneLoginBinding((LinearLayoutCompat) rootView, backBg, btnGetCode,
          cbIsProtocol, etCode, etPhoneNumber, ivDeletePhoneNumber, oneClickLogin, sureUpdate,
          tvProtocol1, tvProtocol2);
    }
    // Converts the id left by the break into its package:id/entry name; for example, the message
    // ends in "id/tv_protocol2" when that text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
