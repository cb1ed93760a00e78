/*
 * Wraps the views of the item_my_printer layout: a device row with image, name, MAC and
 * connection-status text, connect and break controls, a delete icon, an add-printer row and a
 * handle container. The inflate overloads build the tree and pass its root to bind. bind checks
 * eleven child ids in a fixed order and stops at the first missing one. An instance exists only
 * when all eleven are present, so no field is ever null.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrovex.tobacco.R;

public final class ItemMyPrinterBinding implements ViewBinding {
  /**
   * bind casts the root to ShapeLinearLayout, so the layout's top element must be that type or a
   * subclass, or binding fails with a ClassCastException.
   */
  @NonNull
  private final ShapeLinearLayout rootView;

  /**
   * Declared as TextView, not Button. Any code that casts it to another widget type depends on the
   * layout keeping that class.
   */
  @NonNull
  public final TextView btnBreak;

  @NonNull
  public final TextView btnConnect;

  @NonNull
  public final ImageView ivAddPrinter;

  @NonNull
  public final ImageView ivDeleteDevice;

  @NonNull
  public final ImageView ivDeviceImg;

  @NonNull
  public final LinearLayout llAddPrinter;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final TextView tvConnectionStatus;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Holds a LinearLayout despite its tv prefix; the field's type follows the lookup in bind, not
   * the name.
   */
  @NonNull
  public final LinearLayout tvHandle;

  /**
   * Private. bind passes the views in this parameter order, which matches the field order, so
   * swapping two same-typed arguments would compile and silently misbind.
   */
  private ItemMyPrinterBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView btnBreak,
      @NonNull TextView btnConnect, @NonNull ImageView ivAddPrinter,
      @NonNull ImageView ivDeleteDevice, @NonNull ImageView ivDeviceImg,
      @NonNull LinearLayout llAddPrinter, @NonNull LinearLayout llDevice,
      @NonNull TextView tvConnectionStatus, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvDeviceName, @NonNull LinearLayout tvHandle) {
    this.rootView = rootView;
    this.btnBreak = btnBreak;
    this.btnConnect = btnConnect;
    this.ivAddPrinter = ivAddPrinter;
    this.ivDeleteDevice = ivDeleteDevice;
    this.ivDeviceImg = ivDeviceImg;
    this.llAddPrinter = llAddPrinter;
    this.llDevice = llDevice;
    this.tvConnectionStatus = tvConnectionStatus;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvHandle = tvHandle;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned View is the layout root, which bind needs. Attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.item_my_printer, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyPrinterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves the failing id in it. With
      // btn_break and btn_connect present but iv_add_printer absent, the exception names
      // iv_add_printer and the eight later lookups are skipped.
      id = R.id.btn_break;
      TextView btnBreak = rootView.findViewById(id);
      if (btnBreak == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      TextView btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.iv_add_printer;
      ImageView ivAddPrinter = rootView.findViewById(id);
      if (ivAddPrinter == null) {
        break missingId;
      }

      id = R.id.iv_delete_device;
      ImageView ivDeleteDevice = rootView.findViewById(id);
      if (ivDeleteDevice == null) {
        break missingId;
      }

      id = R.id.iv_device_img;
      ImageView ivDeviceImg = rootView.findViewById(id);
      if (ivDeviceImg == null) {
        break missingId;
      }

      id = R.id.ll_add_printer;
      LinearLayout llAddPrinter = rootView.findViewById(id);
      if (llAddPrinter == null) {
        break missingId;
      }

      id = R.id.ll_device;
      LinearLayout llDevice = rootView.findViewById(id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.tv_connection_status;
      TextView tvConnectionStatus = rootView.findViewById(id);
      if (tvConnectionStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_mac;
      TextView tvDeviceMac = rootView.findViewById(id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_handle;
      // Typed as LinearLayout, so a view with this id of an incompatible class fails at this
      // assignment with a ClassCastException.
      LinearLayout tvHandle = rootView.findViewById(id);
      if (tvHandle == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new ItemMyPrinterBinding((ShapeLinearLayout) rootView, btnBreak, btnConnect,
          ivAddPrinter, ivDeleteDevice, ivDeviceImg, llAddPrinter, llDevice, tvConnectionStatus,
          tvDeviceMac, tvDeviceName, tvHandle);
    }
    // Turns the numeric id into its package:type/entry name so the message is readable. This
    // throws Resources.NotFoundException instead if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
