/*
 * Shows one cigarette record for viewing and in-place editing, or an empty form for creating one,
 * chosen by the operate-type extra read in initView. In detail mode each field's text view opens
 * an input dialog or list popup. Its confirm handler writes the value into the shared tobaccoBean
 * field, redraws the view and passes the bean to updateTobaccoBean. In create mode edit texts
 * replace those views, and saveNewTobaccoClick builds a fresh bean from them. Every save, update
 * and delete first checks for a network and a logged-in user: with both it calls the server
 * through Kalle and reacts in the callback, otherwise it writes to the local database through
 * DbManager.
 */
package com.telrovex.tobacco.module.tobacco.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.telrovex.common.base.ActivityManager;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.ClickUtils;
import com.telrovex.common.util.NumberUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.ActivityTobaccoDetailBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.telrovex.tobacco.dialog.InputConfirmDialog;
import com.telrovex.tobacco.dialog.SimpleTextAttachListPopupView;
import com.telrovex.tobacco.module.edit.activity.PrintActivity;
import com.telrovex.tobacco.view.EditInputFilter;
import com.telrovex.tobacco.view.NumberRangeInputFilter;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * initData reads operateType and tobaccoBean, which initView sets from the intent extras, so the
 * base class must call initView before initData.
 */
public class TobaccoDetailActivity extends BaseActivity<ActivityTobaccoDetailBinding> {
    /**
     * Key for the Serializable TobaccoBean in the extras; initView casts it back, and the
     * detail-mode handlers dereference it without null checks.
     */
    public static String EXTRA_TOBACCO_DETAIL = "tobacco_detail";
    public static String EXTRA_OPERATE_TYPE = "tobacco_operate_type";//0-查看详情，1-创建
    /**
     * Boolean extra; when true, savedSuccess closes the screen after a save instead of switching
     * its buttons, and it counts as false when absent.
     */
    public static String EXTRA_SCAN_FLAG = "scan_flag";

    /**
     * The record shown on screen; the field dialogs mutate this same object, so view and bean stay
     * in step without reloading. Its public flag decides whether edits are saved and which buttons
     * show.
     */
    private TobaccoBean tobaccoBean;
    /**
     * Read with getInt, so a missing extra gives 0 and opens the detail view.
     */
    private int operateType;

    @Override
    protected ActivityTobaccoDetailBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityTobaccoDetailBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle.
        Bundle bundle = getIntent().getExtras();
        tobaccoBean = (TobaccoBean) bundle.getSerializable(EXTRA_TOBACCO_DETAIL);
        operateType = bundle.getInt(EXTRA_OPERATE_TYPE);
        if (operateType == 1) {
            binding.rlTitlebar.tvTitle.setText(R.string.add_tobacco);
        } else {
            binding.rlTitlebar.tvTitle.setText(R.string.tobacoo_detail);
        }
    }

    @Override
    protected void initListener() {
        // These five views route through onClick below; the field views get their own listeners
        // because each needs its own dialog.
        setOnClickListener(binding.btnDelete, binding.btnPrint, binding.btnSaveLocal, binding.rlTitlebar.imgBack, binding.btnSaveNewTobacco);
        // Each field view below follows one pattern: open an InputConfirmDialog seeded with the
        // current value, a maximum length and an input type, then on confirm write the value into
        // tobaccoBean, echo it into the view and persist through updateTobaccoBean. These views
        // are hidden in create mode, so the handlers assume a bean was passed.
        binding.tvTobaccoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = tobaccoBean.getCigaretteName();
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_edit_title_name, name,
                        20, InputType.TYPE_CLASS_TEXT, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        // A blank name is rejected with a toast and the bean stays unchanged; a
                        // non-blank name is stored untrimmed, unlike the other text fields.
                        if (TextUtils.isEmpty(text.trim())) {
                            ToastUtil.show(R.string.tobacco_name_empty);
                            return;
                        }
                        tobaccoBean.setCigaretteName(text);
                        binding.tvTobaccoName.setText(tobaccoBean.getCigaretteName());
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
        binding.tvTobaccoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = tobaccoBean.getBarCode();
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_detail_code1, code,
                        20, InputType.TYPE_CLASS_NUMBER, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (TextUtils.isEmpty(text.trim())) {
                            ToastUtil.show(R.string.tobacco_code_empty);
                            return;
                        }
                        // The barcode is stored trimmed, and saveLocalClick later looks up the
                        // local record by this value.
                        tobaccoBean.setBarCode(text.trim());
                        binding.tvTobaccoCode.setText(tobaccoBean.getBarCode());
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
        binding.tvTobaccoSpecifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String specifications = tobaccoBean.getSpecification();
                // Specification, producer and unit accept an empty result and store it as the
                // empty string.
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_detail_specifications, specifications,
                        10, InputType.TYPE_CLASS_TEXT, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        tobaccoBean.setSpecification(text.trim());
                        binding.tvTobaccoSpecifications.setText(tobaccoBean.getSpecification());
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
        binding.tvTobaccoProducer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String producer = tobaccoBean.getProducer();
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_detail_producer, producer,
                        10, InputType.TYPE_CLASS_TEXT, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        tobaccoBean.setProducer(text.trim());
                        binding.tvTobaccoProducer.setText(tobaccoBean.getProducer());
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
        binding.tvTobaccoUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String unit = tobaccoBean.getUnit();
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_detail_unit, unit,
                        10, InputType.TYPE_CLASS_TEXT, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        tobaccoBean.setUnit(text.trim());
                        binding.tvTobaccoUnit.setText(tobaccoBean.getUnit());
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
        binding.tvTobaccoTar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns the numeric tar into the dialog's
                // starting text, e.g. 12 becomes "12".
                String tar = tobaccoBean.getTar() + "";
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_edit_title_tar, tar,
                        3, InputType.TYPE_CLASS_NUMBER, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        // An empty entry means 0; otherwise parseInt expects digits, and the
                        // dialog is opened with a number input type and a limit of 3 characters.
                        if (TextUtils.isEmpty(text.trim())) {
                            tobaccoBean.setTar(0);
                        } else {
                            tobaccoBean.setTar(Integer.parseInt(text.trim()));
                        }
                        binding.tvTobaccoTar.setText(tobaccoBean.getTar() + "");
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
        binding.tvTobaccoLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the row selected while the popup is open; the doAfterDismiss override
                // clears it again.
                binding.tvTobaccoLevel.setSelected(true);
                // The tag holds the current level index, set by bindTobaccoDetail or an earlier
                // item click, and seeds the popup's highlighted row.
                int selectedPosition = Integer.parseInt(binding.tvTobaccoLevel.getTag().toString());
                String[] level = getResources().getStringArray(R.array.tobacco_types);
                SimpleTextAttachListPopupView simpleTextAttachListPopupView =
                        new SimpleTextAttachListPopupView(getActivity(), level, selectedPosition) {
                            @Override
                            protected void doAfterDismiss() {
                                super.doAfterDismiss();
                                binding.tvTobaccoLevel.setSelected(false);
                            }
                        };
                simpleTextAttachListPopupView.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The chosen position is both the index into tobacco_types and the stored
                        // level value, so level 2 shows the third array entry. On a create screen
                        // saveNewTobaccoClick reads the level from this tag, not from the bean.
                        simpleTextAttachListPopupView.setSelectedPosition(position);
                        binding.tvTobaccoLevel.setTag(position);
                        binding.tvTobaccoLevel.setText(level[position]);
                        // The null check lets the choice land in the tag and text even when no
                        // bean is held.
                        if (tobaccoBean != null) {
                            tobaccoBean.setCigaretteLevel(position);
                            updateTobaccoBean(tobaccoBean);
                        }
                    }
                });
                // The popup is anchored to the row that contains the text view, not to the text
                // view itself.
                new XPopup.Builder(getActivity()).atView((View) v.getParent()).hasShadowBg(true).asCustom(simpleTextAttachListPopupView).show();
            }
        });
        binding.tvTobaccoPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the dialog with the price formatted to two decimals through
                // NumberUtil.format.
                String price = NumberUtil.format(tobaccoBean.getRetailPrice(), 2);
                InputConfirmDialog dialog = new InputConfirmDialog(getActivity(), R.string.tobacco_edit_title_price, price,
                        7, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, new InputConfirmDialog.SimpleInputListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (!TextUtils.isEmpty(text.trim())) {
                            // A dot more than two places from the end means over two decimals: for
                            // "12.345" the dot is at 2 and length minus 3 is 3, so it is rejected,
                            // while "12.34" gives 2 against 2 and passes.
                            int index = text.indexOf('.');
                            if (index > -1 && index < text.length() - 3) {
                                ToastUtil.show(R.string.tobacco_price_2_decimal);
                                return;
                            }
                            // A lone dot would make parseDouble throw, so it is caught here and
                            // reported with the maximum-price message.
                            if (".".equals(text)) {
                                ToastUtil.show(R.string.tobacco_price_max);
                                return;
                            }
                            double price = Double.parseDouble(text);
                            // Values above 9999.99 are refused, the same upper bound as the range
                            // filter on the create form's price field; an empty entry resets the
                            // price to 0.
                            if (price > 9999.99) {
                                ToastUtil.show(R.string.tobacco_price_max);
                                return;
                            }
                            tobaccoBean.setRetailPrice(price);
                        } else {
                            tobaccoBean.setRetailPrice(0);
                        }
                        binding.tvTobaccoPrice.setText(NumberUtil.format(tobaccoBean.getRetailPrice(), 2));
                        updateTobaccoBean(tobaccoBean);
                    }
                });
                new XPopup.Builder(getActivity()).asCustom(dialog).show();
            }
        });
    }

    @Override
    protected void initData() {
        // The name and barcode titles end in a one-character required mark. For a public record in
        // detail mode, whose edits updateTobaccoBean does not save, the mark is cut off; in every
        // other case its last character is painted dark red.
        if (operateType != 1 && tobaccoBean.isPublic()) {
            //查看详情，去除必须标记
            CharSequence name = binding.tvTobaccoNameTitle.getText();
            binding.tvTobaccoNameTitle.setText(name.subSequence(0, name.length() - 1));
            CharSequence code = binding.tvTobaccoBarcode.getText();
            binding.tvTobaccoBarcode.setText(code.subSequence(0, code.length() - 1));
        } else {
            SpannableString ss1 = new SpannableString(binding.tvTobaccoNameTitle.getText());
            SpannableString ss2 = new SpannableString(binding.tvTobaccoBarcode.getText());
            // One span object is applied to both strings, each time covering only the last
            // character, e.g. from 5 to 6 for a six-character title.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(android.R.color.holo_red_dark));
            ss1.setSpan(colorSpan, ss1.length() - 1, ss1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss2.setSpan(colorSpan, ss2.length() - 1, ss2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.tvTobaccoNameTitle.setText(ss1);
            binding.tvTobaccoBarcode.setText(ss2);
        }
        // Only 0 binds the bean; any other type, including 1, shows the empty create form with
        // just the save-new button.
        if (operateType == 0) {
            bindTobaccoDetail();
        } else {
            this.showCreateTobaccoView();
            binding.btnDelete.setVisibility(View.GONE);
            binding.btnSaveLocal.setVisibility(View.GONE);
            binding.btnPrint.setVisibility(View.GONE);
            binding.btnSaveNewTobacco.setVisibility(View.VISIBLE);
            // The level text starts at the first array entry; the level saved later comes from the
            // view's tag, not this text.
            binding.tvTobaccoLevel.setText(getResources().getStringArray(R.array.tobacco_types)[0]);
        }
    }

    /**
     * Copies every bean field into the text views. The stored level is used directly as an array
     * index, so a level outside tobacco_types throws; the tag is set so the level popup starts on
     * the same entry.
     */
    private void bindTobaccoDetail() {
        binding.tvTobaccoName.setText(tobaccoBean.getCigaretteName());
        binding.tvTobaccoCode.setText(tobaccoBean.getBarCode());
        binding.tvTobaccoSpecifications.setText(tobaccoBean.getSpecification());
        binding.tvTobaccoProducer.setText(tobaccoBean.getProducer());
        binding.tvTobaccoUnit.setText(tobaccoBean.getUnit());
        binding.tvTobaccoTar.setText(tobaccoBean.getTar() + "");
        String[] level = getResources().getStringArray(R.array.tobacco_types);
        binding.tvTobaccoLevel.setText(level[tobaccoBean.getCigaretteLevel()]);
        binding.tvTobaccoLevel.setTag(tobaccoBean.getCigaretteLevel());
        binding.tvTobaccoPrice.setText(NumberUtil.format(tobaccoBean.getRetailPrice(), 2));
        // Public records get the save-local button and no delete; private ones get delete instead.
        if (tobaccoBean.isPublic()) {
            binding.btnDelete.setVisibility(View.GONE);
            binding.btnSaveLocal.setVisibility(View.VISIBLE);
        } else {
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.btnSaveLocal.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps each read-only text view for its edit text, the two arrays listing the same fields in
     * the same order. setFilters replaces any filters the layout set, so the name field's
     * 20-character limit comes from the LengthFilter added here.
     */
    private void showCreateTobaccoView() {
        View[] editModels = {
                binding.tvTobaccoName, binding.tvTobaccoCode, binding.tvTobaccoSpecifications,
                binding.tvTobaccoPrice, binding.tvTobaccoUnit, binding.tvTobaccoProducer, binding.tvTobaccoTar
        };
        for (int i = 0; i < editModels.length; i++) {
            editModels[i].setVisibility(View.GONE);
        }
        View[] editViews = {
                binding.etTobaccoName, binding.etTobaccoCode, binding.etTobaccoSpecifications,
                binding.etTobaccoPrice, binding.etTobaccoUnit, binding.etTobaccoProducer, binding.etTobaccoTar
        };
        for (int i = 0; i < editViews.length; i++) {
            editViews[i].setVisibility(View.VISIBLE);
        }
        binding.etTobaccoPrice.setFilters(new InputFilter[]{new NumberRangeInputFilter(0.0, 9999.99)});
        binding.etTobaccoName.setFilters(new InputFilter[]{EditInputFilter.inputFilter, new InputFilter.LengthFilter(20)});
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the switch then dispatches by view id, and
        // ids not listed do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBack:
                ActivityManager.getInstance().finishActivity(this);
                break;
            case R.id.btn_delete:
                deleteTobaccoClick();
                break;
            case R.id.btn_save_local:
                saveLocalClick();
                break;
            case R.id.btn_print:
                // When ClickUtils.isFastClick reports a fast click the tap is ignored, so a quick
                // double tap does not start PrintActivity twice.
                if (ClickUtils.isFastClick(v)) {
                    return;
                }
                printClick();
                break;
            case R.id.btn_save_new_tobacco:
                saveNewTobaccoClick();
                break;
        }
    }

    /**
     * Validates the form, builds a new bean from trimmed edit-text values and saves it, first
     * asking to overwrite if the local database already holds a record with the same barcode.
     */
    private void saveNewTobaccoClick() {
        if (TextUtils.isEmpty(binding.etTobaccoName.getText().toString().trim())) {
            ToastUtil.show(R.string.tobacco_name_empty);
            return;
        }
        if (TextUtils.isEmpty(binding.etTobaccoCode.getText().toString().trim())) {
            ToastUtil.show(R.string.tobacco_code_empty);
            return;
        }
        // The price is checked untrimmed with the same rule as the price dialog: "5.678" has its
        // dot at 1, below length minus 3, which is 2, so it is refused.
        String price = binding.etTobaccoPrice.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            int index = price.indexOf('.');
            if (index > -1 && index < price.length() - 3) {
                ToastUtil.show(R.string.tobacco_price_2_decimal);
                return;
            }
        }
        TobaccoBean tobacco = new TobaccoBean();
        tobacco.setCigaretteName(binding.etTobaccoName.getText().toString().trim());
        tobacco.setBarCode(binding.etTobaccoCode.getText().toString().trim());
        tobacco.setSpecification(binding.etTobaccoSpecifications.getText().toString().trim());
        tobacco.setProducer(binding.etTobaccoProducer.getText().toString().trim());
        tobacco.setUnit(binding.etTobaccoUnit.getText().toString().trim());
        // An empty tar or price leaves that field unset on the new bean; otherwise the raw text is
        // parsed.
        if (!TextUtils.isEmpty(binding.etTobaccoTar.getText().toString().trim())) {
            tobacco.setTar(Integer.parseInt(binding.etTobaccoTar.getText().toString()));
        }
        if (!TextUtils.isEmpty(binding.etTobaccoPrice.getText().toString().trim())) {
            tobacco.setRetailPrice(Double.parseDouble(binding.etTobaccoPrice.getText().toString()));
        }
        // The level comes from the tag of the level view, an index into tobacco_types, not from
        // its displayed text.
        tobacco.setCigaretteLevel(Integer.parseInt(binding.tvTobaccoLevel.getTag().toString()));
        TobaccoBean tobaccoBean = null;
        if (!TextUtils.isEmpty(binding.etTobaccoCode.getText().toString().trim())) {
            tobaccoBean = DbManager.queryTobaccoByCode(binding.etTobaccoCode.getText().toString());
        }

        // With no local record under this barcode the bean is saved as it is; otherwise the user
        // must confirm the overwrite, and cancelling leaves nothing saved.
        if (tobaccoBean == null) {
            saveLocalTobaccoToDb(tobacco);
        } else {
            // The anonymous listener can only capture an effectively final variable, and the local
            // tobaccoBean is reassigned above, so a final copy is taken.
            TobaccoBean finalTobaccoBean = tobaccoBean;
            DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.cover_confirm,
                    R.string.cancel, R.string.cover, new DialogUtils.OnSelectedListener() {
                        @Override
                        public void onConfirm() {
                            // Reusing the stored id makes the save replace that record instead of
                            // adding a second one with the same barcode. The save shows its
                            // success and closes the screen, online once the server answers.
                            tobacco.setId(finalTobaccoBean.getId());
                            saveLocalTobaccoToDb(tobacco);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Persists an edit made through a field dialog. Public records return at once, so their edits
     * stay on screen only. Every caller passes the tobaccoBean field, so writing this.tobaccoBean
     * in the local branch stores the same object.
     */
    private void updateTobaccoBean(TobaccoBean tobaccoBean) {
        if (tobaccoBean.isPublic()) {
            return;
        }
        LogUtils.i("save tobacco to database");
        // Online with a logged-in user, the edit goes to the server as an update and is not also
        // written locally; otherwise only the local database changes.
        if (TobaccoApp.getApp().isAvailableNetwork() && SPTobaccoUtil.getUser() != null) {
            updateTobaccoToDb(tobaccoBean);
        } else {
            DbManager.put(TobaccoBean.class, this.tobaccoBean);
        }
    }

    /**
     * After confirmation the screen closes at once, without waiting for the server's answer to the
     * delete; a failed delete then shows only a toast.
     */
    private void deleteTobaccoClick() {
        DialogUtils.showConfirmDialog(getActivity(), R.string.delete_tobacco_confirm,
                new DialogUtils.OnSelectedListener() {
                    @Override
                    public void onConfirm() {
                        if (TobaccoApp.getApp().isAvailableNetwork() && SPTobaccoUtil.getUser() != null) {
                            deleteServerTobaccoToDb();
                        } else {
                            DbManager.delete(TobaccoBean.class, tobaccoBean);
                        }
                        ActivityManager.getInstance().finishActivity(getActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void printClick() {
        List<TobaccoBean> printBeanList = new ArrayList<>();
        // PrintActivity is handed a list, so the single record is wrapped; ArrayList is
        // Serializable, which makes the cast hold.
        printBeanList.add(tobaccoBean);
        Bundle bundle = new Bundle();
        bundle.putSerializable("TobaccoBeans", (Serializable) printBeanList);
        startActivity(PrintActivity.class, bundle);
    }

    /**
     * Saves a copy of a public record. A record already saved under the same barcode is
     * overwritten only after confirmation, by reusing its id.
     */
    private void saveLocalClick() {
        TobaccoBean savedTobaccoBean = DbManager.queryTobaccoByCode(tobaccoBean.getBarCode());
        if (savedTobaccoBean == null) {
            // Resets the id so the copy does not carry the id of the public record it came from.
            tobaccoBean.setId(0L);
            saveLocalTobaccoToDb(tobaccoBean);
        } else {
            DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.cover_confirm,
                    R.string.cancel, R.string.cover, new DialogUtils.OnSelectedListener() {
                        @Override
                        public void onConfirm() {
                            tobaccoBean.setId(savedTobaccoBean.getId());
                            saveLocalTobaccoToDb(tobaccoBean);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Shared save path for new and copied records. Online with a user, it posts the bean as JSON
     * with the user's token; offline it puts the bean in the local database and reports success at
     * once.
     */
    private void saveLocalTobaccoToDb(TobaccoBean tobaccoBean) {
        LogUtils.i("save to local");
        if (TobaccoApp.getApp().isAvailableNetwork() && SPTobaccoUtil.getUser() != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", SPTobaccoUtil.getUser().getUserId());
            jsonObject.put("barCode", tobaccoBean.getBarCode());
            jsonObject.put("cigaretteName", tobaccoBean.getCigaretteName());
            jsonObject.put("producer", tobaccoBean.getProducer());
            jsonObject.put("retailPrice", tobaccoBean.getRetailPrice());
            jsonObject.put("specification", tobaccoBean.getSpecification());
            jsonObject.put("unit", tobaccoBean.getUnit());
            jsonObject.put("tar", tobaccoBean.getTar());
            jsonObject.put("cigaretteLevel", tobaccoBean.getCigaretteLevel());
            jsonObject.put("cigaretteType", tobaccoBean.getCigaretteType());
            // The add request carries type 2, a field the update request does not send.
            jsonObject.put("type", 2);
            Kalle.post("https://api.tobacco.example:7007/prod-api/app/privateCigarette/add").tag(this)
                    .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                    .body(new JsonBody(jsonObject.toJSONString()))
                    .perform(new DialogCallback<String>(getActivity()) {
                        @Override
                        public void onResponse(SimpleResponse<String, String> response) {
                            if (response.isSucceed()) {
                                ToastUtil.show(getString(R.string.save_success));
                                ToastUtil.show(R.string.save_success);
                                // Create mode closes after saving; detail mode stays and switches
                                // the buttons through savedSuccess, the copy taking the id the
                                // server gave it.
                                if (operateType == 1) {
                                    finish();
                                } else {
                                    // A non-empty success body is taken as the new id; parseLong
                                    // throws if that body is not numeric.
                                    String newId = response.succeed();
                                    if (!TextUtils.isEmpty(newId)) {
                                        tobaccoBean.setId(Long.parseLong(newId));
                                    }
                                    savedSuccess();
                                }
                            } else {
                                // A failure whose message equals the without_repetition string
                                // leads to an overwrite prompt. On confirmation the bean is sent
                                // as an update, and the success toast shows without waiting for
                                // that request.
                                if (getString(R.string.without_repetition).equals(response.failed())) {
                                    DialogUtils.showConfirmDialog(getActivity(), R.string.tip, R.string.cover_confirm,
                                            R.string.cancel, R.string.cover, new DialogUtils.OnSelectedListener() {
                                                @Override
                                                public void onConfirm() {
                                                    updateTobaccoToDb(tobaccoBean);
                                                    ToastUtil.show(R.string.save_success);
                                                    if (operateType == 1) {
                                                        finish();
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                } else {
                                    // Any other failure message is shown as it came back.
                                    ToastUtil.show(response.failed());
                                }
                            }
                        }
                    });
        } else {
            DbManager.put(TobaccoBean.class, tobaccoBean);
            ToastUtil.show(R.string.save_success);
            // Create mode closes after saving; detail mode stays (savedSuccess closes the scan flow).
            if (operateType == 1) {
                finish();
            } else {
                savedSuccess();
            }
        }
    }

    /**
     * Finishes a detail-mode save. Without the scan flag the record becomes private, so later
     * field edits go through updateTobaccoBean instead of being skipped, and delete replaces
     * save-local. With the flag the screen closes.
     */
    private void savedSuccess() {
        if (!getIntent().getBooleanExtra(EXTRA_SCAN_FLAG, false)) {
            ToastUtil.show(getString(R.string.save_success));
            tobaccoBean.setPublic(false);
            binding.btnSaveLocal.setVisibility(View.GONE);
            binding.btnDelete.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(getString(R.string.scan_save_success));
            ActivityManager.getInstance().finishActivity(this);
        }
    }

    /**
     * Sends a DELETE with the bean's id appended to the path and the user's token; success is only
     * logged, failure is shown as a toast.
     */
    private void deleteServerTobaccoToDb() {
        LogUtils.e("https://api.tobacco.example:7007/prod-api/app/privateCigarette/delete/" + tobaccoBean.getId());
        Kalle.delete("https://api.tobacco.example:7007/prod-api/app/privateCigarette/delete/" + tobaccoBean.getId())
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            LogUtils.i("删除成功", response.succeed());
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * Sends the whole bean, id included, as a PUT. It is reached from field edits through
     * updateTobaccoBean and from the overwrite prompt in saveLocalTobaccoToDb.
     */
    private void updateTobaccoToDb(TobaccoBean tobaccoBean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", tobaccoBean.getId());
        jsonObject.put("userId", SPTobaccoUtil.getUser().getUserId());
        jsonObject.put("barCode", tobaccoBean.getBarCode());
        jsonObject.put("cigaretteName", tobaccoBean.getCigaretteName());
        jsonObject.put("producer", tobaccoBean.getProducer());
        jsonObject.put("retailPrice", tobaccoBean.getRetailPrice());
        jsonObject.put("specification", tobaccoBean.getSpecification());
        jsonObject.put("unit", tobaccoBean.getUnit());
        jsonObject.put("tar", tobaccoBean.getTar());
        jsonObject.put("cigaretteLevel", tobaccoBean.getCigaretteLevel());
        jsonObject.put("cigaretteType", tobaccoBean.getCigaretteType());
        Kalle.put("https://api.tobacco.example:7007/prod-api/app/privateCigarette/update").tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // Success on a detail screen goes through savedSuccess, so each online
                        // field edit shows a save toast, and on a screen opened from a scan the
                        // update closes it.
                        if (response.isSucceed()) {
                            // In create mode the screen has already closed.
                            if (operateType != 1) {
                                savedSuccess();
                            }
                            LogUtils.i("succeed", "修改成功");
                        } else {
                            LogUtils.i("failed", response.failed());
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

}
