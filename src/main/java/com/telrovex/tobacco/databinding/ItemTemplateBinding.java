/*
 * Binds the item_template layout: a LinearLayoutCompat root holding a ShapeImageView preview, an
 * ImageView, two TextViews, a plain View and a ConstraintLayout. The inflate overloads build the
 * tree and call bind on its root. bind looks up six ids in a fixed order and returns an instance
 * only when all exist. Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeImageView;
import com.telrovex.tobacco.R;

public final class ItemTemplateBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayoutCompat, so the layout's top element must be that class or a
   * subclass.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeImageView ivPreview;

  @NonNull
  public final ImageView locality;

  @NonNull
  public final TextView templateDefault;

  @NonNull
  public final TextView templateName;

  /**
   * Held as a plain View, so callers can only use View methods on it without a cast.
   */
  @NonNull
  public final View viewSpace;

  /**
   * The field name matches its id view_template_ttitle as written; renaming one without the other
   * breaks the lookup or its users.
   */
  @NonNull
  public final ConstraintLayout viewTemplateTtitle;

  /**
   * Private; only bind creates instances, and only after every argument has been checked non-null.
   */
  private ItemTemplateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeImageView ivPreview, @NonNull ImageView locality,
      @NonNull TextView templateDefault, @NonNull TextView templateName, @NonNull View viewSpace,
      @NonNull ConstraintLayout viewTemplateTtitle) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.locality = locality;
    this.templateDefault = templateDefault;
    this.templateName = templateName;
    this.viewSpace = viewSpace;
    this.viewTemplateTtitle = viewTemplateTtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root is returned; the parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Because id is set before each lookup, a break leaves the id of the view that failed. For
      // example, if iv_preview and locality are found but template_default is not, the message
      // names template_default.
      id = R.id.iv_preview;
      ShapeImageView ivPreview = rootView.findViewById(id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.locality;
      ImageView locality = rootView.findViewById(id);
      if (locality == null) {
        break missingId;
      }

      id = R.id.template_default;
      TextView templateDefault = rootView.findViewById(id);
      if (templateDefault == null) {
        break missingId;
      }

      id = R.id.template_name;
      TextView templateName = rootView.findViewById(id);
      if (templateName == null) {
        break missingId;
      }

      // findViewById with a View type accepts any view class under this id, so this check only
      // fails when the id is absent.
      id = R.id.view_space;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.view_template_ttitle;
      ConstraintLayout viewTemplateTtitle = rootView.findViewById(id);
      if (viewTemplateTtitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; a root of the wrong class fails on the cast
      // with a ClassCastException.
      return new ItemTemplateBinding((LinearLayoutCompat) rootView, ivPreview, locality,
          templateDefault, templateName, viewSpace, viewTemplateTtitle);
    }
    // Converts the failing id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
