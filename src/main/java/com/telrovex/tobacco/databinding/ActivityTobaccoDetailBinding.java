/*
 * Holds typed references to every required view of the activity_tobacco_detail layout: four
 * TextView buttons, seven AppCompatEditText inputs, ten TextViews, a title bar wrapped in
 * TopTitleBinding, and the root, which is also exposed as homeConnection. Both inflate overloads
 * inflate the layout detached and hand it to bind. bind looks up twenty-two views one by one in a
 * fixed order and constructs the binding only if all exist. The first absent id stops the run and
 * becomes the subject of a NullPointerException, so no caller sees a partly filled instance.
 */
package com.telrovex.tobacco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.telrovex.tobacco.R;

public final class ActivityTobaccoDetailBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind stores the same object in homeConnection.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The four btn fields are typed as TextView, so each lookup accepts any TextView subclass the
   * layout puts under that id; a non-TextView throws ClassCastException.
   */
  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnPrint;

  @NonNull
  public final TextView btnSaveLocal;

  @NonNull
  public final TextView btnSaveNewTobacco;

  /**
   * The seven et fields are AppCompatEditText lookups; a view of another class under one of these
   * ids makes the implicit cast in bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatEditText etTobaccoCode;

  @NonNull
  public final AppCompatEditText etTobaccoName;

  @NonNull
  public final AppCompatEditText etTobaccoPrice;

  @NonNull
  public final AppCompatEditText etTobaccoProducer;

  @NonNull
  public final AppCompatEditText etTobaccoSpecifications;

  @NonNull
  public final AppCompatEditText etTobaccoTar;

  @NonNull
  public final AppCompatEditText etTobaccoUnit;

  /**
   * Never looked up by id: bind assigns the cast root here, so it is the same object as the
   * private rootView.
   */
  @NonNull
  public final LinearLayoutCompat homeConnection;

  /**
   * Nested binding created from the rl_titlebar view by TopTitleBinding.bind, not the raw view.
   */
  @NonNull
  public final TopTitleBinding rlTitlebar;

  /**
   * The ten tv fields are plain TextView lookups, checked last in bind, after the title bar.
   */
  @NonNull
  public final TextView tvTobaccoBarcode;

  @NonNull
  public final TextView tvTobaccoCode;

  @NonNull
  public final TextView tvTobaccoLevel;

  @NonNull
  public final TextView tvTobaccoName;

  @NonNull
  public final TextView tvTobaccoNameTitle;

  @NonNull
  public final TextView tvTobaccoPrice;

  @NonNull
  public final TextView tvTobaccoProducer;

  @NonNull
  public final TextView tvTobaccoSpecifications;

  @NonNull
  public final TextView tvTobaccoTar;

  @NonNull
  public final TextView tvTobaccoUnit;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null.
   * Argument order must match the call at the end of bind, since many parameters share a type and
   * a swap would still compile.
   */
  private ActivityTobaccoDetailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView btnDelete, @NonNull TextView btnPrint, @NonNull TextView btnSaveLocal,
      @NonNull TextView btnSaveNewTobacco, @NonNull AppCompatEditText etTobaccoCode,
      @NonNull AppCompatEditText etTobaccoName, @NonNull AppCompatEditText etTobaccoPrice,
      @NonNull AppCompatEditText etTobaccoProducer,
      @NonNull AppCompatEditText etTobaccoSpecifications,
      @NonNull AppCompatEditText etTobaccoTar, @NonNull AppCompatEditText etTobaccoUnit,
      @NonNull LinearLayoutCompat homeConnection, @NonNull TopTitleBinding rlTitlebar,
      @NonNull TextView tvTobaccoBarcode, @NonNull TextView tvTobaccoCode,
      @NonNull TextView tvTobaccoLevel, @NonNull TextView tvTobaccoName,
      @NonNull TextView tvTobaccoNameTitle, @NonNull TextView tvTobaccoPrice,
      @NonNull TextView tvTobaccoProducer, @NonNull TextView tvTobaccoSpecifications,
      @NonNull TextView tvTobaccoTar, @NonNull TextView tvTobaccoUnit) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPrint = btnPrint;
    this.btnSaveLocal = btnSaveLocal;
    this.btnSaveNewTobacco = btnSaveNewTobacco;
    this.etTobaccoCode = etTobaccoCode;
    this.etTobaccoName = etTobaccoName;
    this.etTobaccoPrice = etTobaccoPrice;
    this.etTobaccoProducer = etTobaccoProducer;
    this.etTobaccoSpecifications = etTobaccoSpecifications;
    this.etTobaccoTar = etTobaccoTar;
    this.etTobaccoUnit = etTobaccoUnit;
    this.homeConnection = homeConnection;
    this.rlTitlebar = rlTitlebar;
    this.tvTobaccoBarcode = tvTobaccoBarcode;
    this.tvTobaccoCode = tvTobaccoCode;
    this.tvTobaccoLevel = tvTobaccoLevel;
    this.tvTobaccoName = tvTobaccoName;
    this.tvTobaccoNameTitle = tvTobaccoNameTitle;
    this.tvTobaccoPrice = tvTobaccoPrice;
    this.tvTobaccoProducer = tvTobaccoProducer;
    this.tvTobaccoSpecifications = tvTobaccoSpecifications;
    this.tvTobaccoTar = tvTobaccoTar;
    this.tvTobaccoUnit = tvTobaccoUnit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTobaccoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTobaccoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater never adds the root and parent, if any, only supplies
    // layout parameters. The explicit addView below requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_tobacco_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTobaccoDetailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Labelled block: any lookup that returns null breaks out to the exception code below instead
    // of returning, keeping the success path a single return.
    missingId: {
      // id is updated before each lookup. For example, if btn_delete and btn_print exist but
      // btn_save_local does not, id still holds R.id.btn_save_local when the break happens, and
      // the remaining nineteen lookups are skipped.
      id = R.id.btn_delete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_print;
      TextView btnPrint = rootView.findViewById(id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_save_local;
      TextView btnSaveLocal = rootView.findViewById(id);
      if (btnSaveLocal == null) {
        break missingId;
      }

      id = R.id.btn_save_new_tobacco;
      TextView btnSaveNewTobacco = rootView.findViewById(id);
      if (btnSaveNewTobacco == null) {
        break missingId;
      }

      id = R.id.et_tobacco_code;
      AppCompatEditText etTobaccoCode = rootView.findViewById(id);
      if (etTobaccoCode == null) {
        break missingId;
      }

      id = R.id.et_tobacco_name;
      AppCompatEditText etTobaccoName = rootView.findViewById(id);
      if (etTobaccoName == null) {
        break missingId;
      }

      id = R.id.et_tobacco_price;
      AppCompatEditText etTobaccoPrice = rootView.findViewById(id);
      if (etTobaccoPrice == null) {
        break missingId;
      }

      id = R.id.et_tobacco_producer;
      AppCompatEditText etTobaccoProducer = rootView.findViewById(id);
      if (etTobaccoProducer == null) {
        break missingId;
      }

      id = R.id.et_tobacco_specifications;
      AppCompatEditText etTobaccoSpecifications = rootView.findViewById(id);
      if (etTobaccoSpecifications == null) {
        break missingId;
      }

      id = R.id.et_tobacco_tar;
      AppCompatEditText etTobaccoTar = rootView.findViewById(id);
      if (etTobaccoTar == null) {
        break missingId;
      }

      id = R.id.et_tobacco_unit;
      AppCompatEditText etTobaccoUnit = rootView.findViewById(id);
      if (etTobaccoUnit == null) {
        break missingId;
      }

      // The root is cast here, between the edit texts and the title bar, so a root that is not a
      // LinearLayoutCompat throws ClassCastException before any later id is checked.
      LinearLayoutCompat homeConnection = (LinearLayoutCompat) rootView;

      id = R.id.rl_titlebar;
      View rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }
      // Reached only with a non-null view, since the null check above breaks out first.
      TopTitleBinding binding_rlTitlebar = TopTitleBinding.bind(rlTitlebar);

      id = R.id.tv_tobacco_barcode;
      TextView tvTobaccoBarcode = rootView.findViewById(id);
      if (tvTobaccoBarcode == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_code;
      TextView tvTobaccoCode = rootView.findViewById(id);
      if (tvTobaccoCode == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_level;
      TextView tvTobaccoLevel = rootView.findViewById(id);
      if (tvTobaccoLevel == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_name;
      TextView tvTobaccoName = rootView.findViewById(id);
      if (tvTobaccoName == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_name_title;
      TextView tvTobaccoNameTitle = rootView.findViewById(id);
      if (tvTobaccoNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_price;
      TextView tvTobaccoPrice = rootView.findViewById(id);
      if (tvTobaccoPrice == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_producer;
      TextView tvTobaccoProducer = rootView.findViewById(id);
      if (tvTobaccoProducer == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_specifications;
      TextView tvTobaccoSpecifications = rootView.findViewById(id);
      if (tvTobaccoSpecifications == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_tar;
      TextView tvTobaccoTar = rootView.findViewById(id);
      if (tvTobaccoTar == null) {
        break missingId;
      }

      id = R.id.tv_tobacco_unit;
      TextView tvTobaccoUnit = rootView.findViewById(id);
      if (tvTobaccoUnit == null) {
        break missingId;
      }

      // Argument order mirrors the constructor; btnDelete through btnSaveNewTobacco and the ten tv
      // views are all TextViews, so swapping two would compile and misassign them.
      return new ActivityTobaccoDetailBinding((LinearLayoutCompat) rootView, btnDelete, btnPrint,
          btnSaveLocal, btnSaveNewTobacco, etTobaccoCode, etTobaccoName, etTobaccoPrice,
          etTobaccoProducer, etTobaccoSpecifications, etTobaccoTar, etTobaccoUnit, homeConnection,
          binding_rlTitlebar, tvTobaccoBarcode, tvTobaccoCode, tvTobaccoLevel, tvTobaccoName,
          tvTobaccoNameTitle, tvTobaccoPrice, tvTobaccoProducer, tvTobaccoSpecifications,
          tvTobaccoTar, tvTobaccoUnit);
    }
    // getResourceName yields the full resource name of the missing id for the message. The
    // exception is unchecked, so callers need not declare it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
