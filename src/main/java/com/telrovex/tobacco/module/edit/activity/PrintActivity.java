/*
 * Lets the user preview and print price labels for a list of tobacco items passed in by intent,
 * one label per item. On start the item list goes into the adapter and loadTemplate attaches a
 * TemplateBean to each item, from the server list when there is a network and a user, otherwise
 * from the local database or a single-template request. initLabelByTemplate then builds
 * templateLabel from the selected item's template, and updatePreviewBitmap renders it. The
 * switches, item clicks and the price dialog all edit templateLabel and redraw the preview.
 * nextStepClick collects print settings, and printLabel sends the chosen page range to the current
 * BasePrinter. Status callbacks keep printOffset so a "carry on" dialog can resume, while a
 * 20-second Handler watchdog stops the job when no progress or status arrives.
 */
package com.telrovex.tobacco.module.edit.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.lxj.xpopup.XPopup;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.util.ClickUtils;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.ActivityPrintBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.telrovex.tobacco.dialog.NewProgressDialog;
import com.telrovex.tobacco.dialog.PrintSettingBottomDialog;
import com.telrovex.tobacco.module.edit.adapter.TobaccoAdapter;
import com.telrovex.tobacco.module.printer.activity.MyPrinterActivity;
import com.telrovex.tobacco.module.printer.bean.PrintParameters;
import com.telrovex.tobacco.module.printer.core.BasePrinter;
import com.telrovex.tobacco.module.printer.core.Printer66DC_300dpi;
import com.telrovex.tobacco.module.printer.core.PutyPrintCallback;
import com.telrovex.tobacco.module.printer.dialog.DialogUtils3;
import com.telrovex.tobacco.module.printer.dialog.DialogUtils7;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.element.ElementId;
import com.telrovex.tobacco.module.printer.element.TextElement;
import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.module.template.activity.TemplateListActivity;
import com.telrovex.tobacco.view.EditInputFilter;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PrintActivity extends BaseActivity<ActivityPrintBinding> {
    public static final int CHANGE_TEMPLATE_REQUEST_CODE = 1;
    public static final int CHANGE_TEMPLATE_RESULT_CODE = 2;
    public static final int EDIT_TEMPLATE_REQUEST_CODE = 3;
    public static final int EDIT_TEMPLATE_RESULT_CODE = 4;
    /**
     * Backing list handed to the adapter in initRecyclerView; template loading, the page range in
     * printLabel and the print dialog's page count all read this list.
     */
    private ArrayList<TobaccoBean> tobaccoBeans = new ArrayList<>();
    private PrintSettingBottomDialog printSettingBottomDialog;
    private TobaccoAdapter tobaccoAdapter;
    /**
     * Printer driver in use, taken from BasePrinter.getCurrentPrinter() at start and again on each
     * reconnect; set to null on destroy.
     */
    private BasePrinter print;
    /**
     * Label built from the selected item's template; stays null until createSuccess runs, and most
     * handlers skip their work while it is null.
     */
    private Label templateLabel;
    /**
     * One parameter object reused across jobs; nextStepClick overwrites its fields from the dialog
     * before each print, and printLabel adds the speed.
     */
    private PrintParameters printParameters = new PrintParameters();
    /**
     * Fixed paging values sent with the private-template list request, so at most one page of 100
     * templates is fetched.
     */
    private int pageNum = 1;
    private final int pageSize = 100;
    /**
     * Label position to resume from, passed to printer.printLabel. Status callbacks set it, error
     * branches step it back by one, and cancel, timeout or an unclean completion set it to zero.
     */
    int printOffset = 0;
    /**
     * Marks that the user or the watchdog ended the job, so onPrintCompleted then clears
     * printOffset; printLabel and sppConnected clear it.
     */
    private boolean isCancel = false;
    /**
     * Progress dialog of the running job; printLabel replaces it, and a disconnect or destroy
     * dismisses it and sets it to null.
     */
    private NewProgressDialog dialog;
    private static final int MSG_PRINT_TIME_OUT = 1;
    /**
     * Watchdog delay in milliseconds: 1000 * 20 = 20 seconds without a packet or status before the
     * job is stopped.
     */
    private static final int PRINT_TIME_OUT_DELAY = 1000 * 20;

    /**
     * Handler created with the no-argument constructor, so it delivers on the looper of the thread
     * that builds the activity; its only job is the print watchdog message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any message other than the timeout is ignored.
            if (msg.what == MSG_PRINT_TIME_OUT)
                printTimetOut();
        }
    };

    /**
     * Runs when the watchdog fires. It marks the job as cancelled, clears the offset so the next
     * print starts from the first label, and stops the printer. It then calls
     * onPrintCompleted(true) itself, so the printer's completion path runs as after a normal
     * finish.
     */
    public void printTimetOut() {
        LogUtils.i("超时，停止打印");
        // The message is removed first so a pending copy cannot fire this method a second time.
        handler.removeMessages(MSG_PRINT_TIME_OUT);
        isCancel = true;
        printOffset = 0;
        if (print != null) {
            print.resetPrintStatus();
            print.stopPrint();
            print.onPrintCompleted(true);
        }
    }

    /**
     * Handles the cancel button on the progress dialog and the cancel choice of the "carry on"
     * dialogs. It drops the resume point and the watchdog, and asks the printer to cancel its task
     * instead of only stopping.
     */
    private void cancelPrint() {
        LogUtils.i("cancel print");
        isCancel = true;
        printOffset = 0;
        handler.removeMessages(MSG_PRINT_TIME_OUT);
        if (print != null) {
            print.resetPrintStatus();
            print.cancelPrintTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the connection state on return, e.g. from MyPrinterActivity, because a connect
        // or disconnect may have happened while this screen was hidden.
        if (PrinterInstance.getInstance().isConnected()) {
            binding.imgAddPrinter.setImageResource(R.mipmap.printer_connected);
        } else {
            binding.imgAddPrinter.setImageResource(R.mipmap.printer_disconnected);
        }
        // The settings dialog is created lazily in nextStepClick, so it is only refreshed once it
        // exists.
        if (printSettingBottomDialog != null) {
            printSettingBottomDialog.refreshData();
        }
    }

    @Override
    public void sppConnected(BluetoothDevice device) {
        binding.imgAddPrinter.setImageResource(R.mipmap.printer_connected);
        if (printSettingBottomDialog != null) {
            printSettingBottomDialog.refreshData();
        }
        // A new connection may bring a different printer type, so the driver is fetched again and
        // any earlier cancel flag is cleared.
        print = BasePrinter.getCurrentPrinter();
        isCancel = false;
    }

    @Override
    public void sendPacketProgress(String address, int progress, byte[] sendByte) {
        LogUtils.i("sendPacketProgress:" + progress + ",data.len:" + sendByte.length);
        // Each packet sent pushes the watchdog back, so a long job only times out after 20 seconds
        // with no traffic.
        resetTimeOut();
    }

    private void resetTimeOut() {
        // Re-arms the timer only while one is pending. Once the job has completed, timed out or
        // been cancelled, late packets or statuses do not start a new watchdog.
        if (handler.hasMessages(MSG_PRINT_TIME_OUT)) {
            LogUtils.i("reset time out");
            handler.removeMessages(MSG_PRINT_TIME_OUT);
            handler.sendEmptyMessageDelayed(MSG_PRINT_TIME_OUT, PRINT_TIME_OUT_DELAY);
        }
    }

    @Override
    public void sppDisconnected(String address) {
        // Disconnects of devices other than the saved printer address are ignored.
        if (!TextUtils.equals(address, SharedPreferencesUtil.getBluetoothAddress())) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // A pending watchdog means a job was running. It is replaced by an offline dialog whose
        // continue choice calls printLabel again from printOffset, and whose cancel choice calls
        // cancelPrint.
        if (handler.hasMessages(MSG_PRINT_TIME_OUT)) {
            handler.removeMessages(MSG_PRINT_TIME_OUT);
            new DialogUtils7(getActivity(), getString(R.string.carry_on), "", getString(R.string.printer_offline), onClickListener7);
        }
        // Stopped after the dialog is set up, so the printer driver does not keep sending to a
        // dropped link.
        if (print != null) {
            print.stopPrint();
        }
        binding.imgAddPrinter.setImageResource(R.mipmap.printer_disconnected);
        if (printSettingBottomDialog != null) {
            printSettingBottomDialog.refreshData();
        }
    }

    @Override
    protected ActivityPrintBinding onCreateViewBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityPrintBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.tvTitle.setText(R.string.print);
        initRecyclerView();
    }

    private void initRecyclerView() {
        binding.rvTobacco.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the tobaccoBeans field itself, not a copy, so the same list is
        // shared with the methods below.
        tobaccoAdapter = new TobaccoAdapter(R.layout.item_print_tobacco, tobaccoBeans);
        binding.rvTobacco.setAdapter(tobaccoAdapter);
        tobaccoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Selection drives the preview: the label object is kept, but its elements are
                // rebuilt from the clicked item's own template content.
                tobaccoAdapter.setSelectedPosition(position);
                if (templateLabel != null) {
                    TemplateBean templateBean = tobaccoAdapter.getSelectedItem().getTemplateBean();
                    replaceTemplateContent(templateBean.getTemplateContent());
                    // The temporary price comes from the label after updateContent. An empty value
                    // clears the field, and a set value gets the rmb_yuan suffix.
                    if (TextUtils.isEmpty(templateLabel.temporaryPrice)) {
                        binding.tvTemporaryPrice.setText("");
                    } else {
                        binding.tvTemporaryPrice.setText(templateLabel.temporaryPrice + getString(R.string.rmb_yuan));
                    }
                    // Redrawn last, so the preview shows the new elements and price.
                    updatePreviewBitmap();
                }
            }
        });
    }

    private void replaceTemplateContent(String templateContent) {
        // Template content is a JSON array of ElementMode. Each entry becomes a TextElement bound
        // to templateLabel, whatever kind of element it describes.
        List<ElementMode> elementModes = JSON.parseArray(templateContent, ElementMode.class);
        List<Element> elements = new ArrayList<>();
        for (ElementMode elementMode : elementModes) {
            elements.add(new TextElement(getActivity(), templateLabel, elementMode));
        }
        // The element list is replaced as a whole before updateContent, so the content fill works
        // on the new elements and the old ones are dropped.
        templateLabel.elements = elements;
        templateLabel.updateContent(tobaccoAdapter.getSelectedItem());
    }

    @Override
    protected void initListener() {
        // These six views share the onClick switch below.
        setOnClickListener(binding.imgBack, binding.imgAddPrinter, binding.btnChangeTemplate,
                binding.btnModifyTemplate, binding.tvTemporaryPrice, binding.btnNextStep);
        // The print-price switch also shows or hides the price settings block, which holds the
        // dime-cent and temporary-price switches.
        binding.swShowPrintPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.layoutSettingPrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (templateLabel != null) {
                    // The flags are only copied into the label when one exists; createSuccess
                    // later copies all three switch states in, so toggles made before the label
                    // loads still apply.
                    templateLabel.isPrintPrice = isChecked;
                    updatePreviewBitmap();
                }
            }
        });
        binding.swShowDimeCent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (templateLabel != null) {
                    templateLabel.isShowDimeCent = isChecked;
                    updatePreviewBitmap();
                }
            }
        });
        binding.swTemporaryPrice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The temporary-price switch shows or hides both the divider line and the price
                // field, then sets the matching label flag.
                binding.viewLine.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                binding.tvTemporaryPrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (templateLabel != null) {
                    templateLabel.isShowTemporaryPrice = isChecked;
                    updatePreviewBitmap();
                }
            }
        });
    }

    private void updatePreviewBitmap() {
        // A label with a NAME2 element has its name split over two elements. In that case false is
        // passed as the second argument of getPreviewBitmap, otherwise true.
        boolean hasNameSplit = templateLabel.findElementById(ElementId.NAME2) != null;
        // The preview is sized to the image view's current width, so this has to run after layout;
        // showTobaccoTemplate posts it to the view for that reason.
        Bitmap previewBitmap = templateLabel.getPreviewBitmap(binding.imgPreview.getWidth(),
                !hasNameSplit);
        binding.imgPreview.setImageBitmap(previewBitmap);
    }

    @Override
    protected void initData() {
        // Items arrive as a serializable ArrayList under the "TobaccoBeans" extra and are put into
        // the adapter before any template loading starts.
        ArrayList<TobaccoBean> intentBeans = (ArrayList<TobaccoBean>) getIntent().getSerializableExtra("TobaccoBeans");
        tobaccoAdapter.setList(intentBeans);
        print = BasePrinter.getCurrentPrinter();
        // Loading templates ends in initLabelByTemplate, which builds the first preview.
        loadTemplate();
    }

    /**
     * 通过模板创建标签
     */
    private void initLabelByTemplate() {
        // With no items there is no label to build, and the loading indicator is never shown.
        if (tobaccoBeans == null || tobaccoBeans.size() <= 0) {
            return;
        }
        showLoading(getString(R.string.load));
        // Only the selected item's template is turned into a label; other items load theirs when
        // clicked.
        TemplateBean templateBean = tobaccoAdapter.getSelectedItem().getTemplateBean();
        showTobaccoTemplate(templateBean);
    }

    /**
     * 显示当前选中内容的模板标签
     */
    private void showTobaccoTemplate(TemplateBean templateBean) {
        // With no template no label is built, and the loading indicator goes away.
        if (templateBean == null) {
            hideLoading();
            return;
        }
        // createLabelByTemplate reports through the listener. Both outcomes hide the loading
        // indicator that initLabelByTemplate showed.
        Label.createLabelByTemplate(this, templateBean, new Label.createLabelListener() {
            @Override
            public void createSuccess(@NonNull Label label) {
                templateLabel = label;
                // The label is filled with the selected item's data, then the three display flags
                // are copied from the current switch states.
                templateLabel.updateContent(tobaccoAdapter.getSelectedItem());
                templateLabel.isPrintPrice = binding.swShowPrintPrice.isChecked();
                templateLabel.isShowDimeCent = binding.swShowDimeCent.isChecked();
                templateLabel.isShowTemporaryPrice = binding.swTemporaryPrice.isChecked();
                // Here the raw temporaryPrice is shown without the rmb_yuan suffix that item
                // clicks add.
                binding.tvTemporaryPrice.setText(templateLabel.temporaryPrice);
                // Posting to the image view lets the preview use a laid-out width rather than zero
                // on first load.
                binding.imgPreview.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        updatePreviewBitmap();
                    }
                });
            }

            @Override
            public void createFail(Exception e) {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgAddPrinter:
                // The printer screen is started without a result; onResume refreshes the
                // connection icon on return.
                startActivity(new Intent(getActivity(), MyPrinterActivity.class));
                break;
            case R.id.btnChangeTemplate:
                Intent intent = new Intent(getActivity(), TemplateListActivity.class);
                // The flag tells the template list it was opened from printing. Its result comes
                // back through onActivityResult as CHANGE_TEMPLATE_REQUEST_CODE.
                intent.putExtra("is_print_activity", true);
                startActivityForResult(intent, CHANGE_TEMPLATE_REQUEST_CODE);
                break;
            case R.id.btnModifyTemplate:
                TobaccoBean tobaccoBean = tobaccoAdapter.getSelectedItem();
                // Editing needs both a built label and a selected item; without either the click
                // does nothing.
                if (templateLabel == null || tobaccoBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The editor gets the item, its template and the label's current display state, so
                // it opens matching what the preview shows.
                bundle.putSerializable("templateBean", tobaccoBean.getTemplateBean());
                bundle.putSerializable("tobaccoBean", tobaccoBean);
                bundle.putBoolean("isShowDimeCent", templateLabel.isShowDimeCent);
                bundle.putBoolean("isShowTemporaryPrice", templateLabel.isShowTemporaryPrice);
                bundle.putString("temporaryPrice", templateLabel.temporaryPrice);
                bundle.putInt("type", 1);
                // A RESULT_OK from the editor reloads all templates in onActivityResult.
                startActivityForResult(LabelEditActivity.class, bundle, EDIT_TEMPLATE_REQUEST_CODE);
                break;
            case R.id.tvTemporaryPrice:
                // The current field text, less its rmb_yuan suffix, is offered as the dialog hint.
                String hint = binding.tvTemporaryPrice.getText().toString().replace(getString(R.string.rmb_yuan), "");
                List<InputFilter> filters = new ArrayList<>();
                filters.add(new EditInputFilter.DecimalInputFilter());
                // A decimal filter and a decimal number keyboard limit input to a price-like
                // number.
                DialogUtils.showInputConfirmDialog(getActivity(), R.string.temporary_price, hint, R.string.please_input_temporary_price, 7, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, filters, new DialogUtils.OnInputListener() {
                    @Override
                    public void onConfirm(String enterContent) {
                        // Empty input counts as 0. The value is then formatted to two decimals,
                        // e.g. "3.5" gives "3.50" and "12" gives "12.00".
                        double price = Double.parseDouble(TextUtils.isEmpty(enterContent) ? "0" : enterContent);
                        DecimalFormat format = new DecimalFormat("#0.00");
                        String priceStr = format.format(price);
                        // The field is updated before the label checks below, so the typed price
                        // shows even when no label or item is available.
                        binding.tvTemporaryPrice.setText(TextUtils.isEmpty(enterContent) ? "" : String.format("%s%s", priceStr, getString(R.string.rmb_yuan)));
                        TobaccoBean tobaccoBean = tobaccoAdapter.getSelectedItem();
                        if (templateLabel == null || tobaccoBean == null) {
                            return;
                        }
                        // The item keeps the numeric price. The label gets the formatted string,
                        // or an empty string when the price is 0, so an entered "0" prints no
                        // temporary price.
                        tobaccoBean.setTemporaryPrice(price);

                        templateLabel.temporaryPrice = price == 0 ? "" : priceStr;
                        updatePreviewBitmap();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.btnNextStep:
                nextStepClick();
                break;
        }
    }

    /**
     * 下一步按钮点击事件，弹出打印选项弹框
     */
    private void nextStepClick() {
        // The settings dialog is built once, with the item count as its page total, and reused;
        // refreshData is called before every showing.
        if (printSettingBottomDialog == null) {
            printSettingBottomDialog = new PrintSettingBottomDialog(getActivity(), tobaccoBeans.size(), new PrintSettingBottomDialog.OnClickPrintListener() {
                @Override
                public void onClickPrint(PrintSettingBottomDialog dialog, PrintParameters printParams) {
                    // Repeated taps within ClickUtils' fast-click window are dropped without
                    // dismissing the dialog.
                    if (ClickUtils.isFastClick(dialog.getBinding().btnPrint)) {
                        return;
                    }
                    // With Bluetooth off, permission is requested and then the system enable
                    // prompt is started under request code 5. onActivityResult does not handle
                    // that code, so the user must press print again.
                    if (!BluetoothUtil.getInstance().isBtEnabled()) {
                        PermissionUtils.requestBluetoothPermission(PrintActivity.this.getActivity(), new OnPermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean all) {
                                Intent adapterOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(adapterOpen, 5);
                            }
                        });
                    } else {
                        String deviceName = SharedPreferencesUtil.getBluetoothName();
                        // A saved printer name and address are both required. Without them, or
                        // without a live connection, a toast is shown and the dialog stays open.
                        if (TextUtils.isEmpty(SharedPreferencesUtil.getBluetoothAddress()) || TextUtils.isEmpty(deviceName)) {
                            ToastUtil.show(getString(R.string.main_printer));
                            return;
                        }
                        if (!PrinterInstance.getInstance().isConnected()) {
                            ToastUtil.show(getString(R.string.select_printer2));
                            return;
                        }
                        printParameters.setPageType(printParams.getPageType());
                        // The vertical offset is stored with its sign flipped, e.g. a setting of 2
                        // becomes -2 in printParameters.
                        printParameters.setUpDownOffset(-printParams.getUpDownOffset());
                        printParameters.setLeftRightOffset(printParams.getLeftRightOffset());
                        printParameters.setPrintDensity(printParams.getPrintDensity());
                        printParameters.setPrintNumber(printParams.getPrintNumber());
                        // The page range from the dialog only applies when there is more than one
                        // item; a single item always prints page 1 to 1.
                        if (tobaccoBeans.size() > 1) {
                            printParameters.setPageStart(printParams.getPageStart());
                            printParameters.setPageEnd(printParams.getPageEnd());
                        } else {
                            printParameters.setPageStart(1);
                            printParameters.setPageEnd(1);
                        }
                        printLabel();
                    }
                    // Reached after the Bluetooth request and after a started print; the two toast
                    // paths above return before it.
                    dialog.dismiss();
                }

                @Override
                public void onClickChooseDeviceModel() {
                    startActivity(new Intent(getActivity(), MyPrinterActivity.class));
                }
            });
        }
        printSettingBottomDialog.refreshData();
        new XPopup.Builder(getActivity()).autoFocusEditText(false).autoOpenSoftInput(false).enableDrag(false)
                .asCustom(printSettingBottomDialog).show();
    }

    private void printLabel() {
        // Any task still running on the driver is cancelled first, so a resume from a "carry on"
        // dialog does not overlap the stopped job.
        if (print != null) {
            print.cancelPrintTask();
        }
        if (!PrinterInstance.getInstance().isConnected()) {
            ToastUtil.show(getString(R.string.select_printer2));
            return;
        }
        // Print speed is fixed at 2 for every job and is not taken from the dialog.
        printParameters.setPrintSpeed(2);
        dialog = new NewProgressDialog(this, getResources().getString(R.string.prin), NewProgressDialog.THEME_HEART_PROGRESS_CANCEL);
        // The dialog cannot be dismissed with back; its cancel button goes through cancelPrint.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setCancelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPrint();
            }
        });
        // Arms the 20-second watchdog. Packet progress and status callbacks re-arm it through
        // resetTimeOut, and completion removes it.
        handler.sendEmptyMessageDelayed(MSG_PRINT_TIME_OUT, PRINT_TIME_OUT_DELAY);
        LogUtils.i("当前打印到第几页   " + (printOffset + 1));
        ArrayList<TobaccoBean> tobaccoBeanList = new ArrayList<>();
        // Pages are 1-based and inclusive, so start 2 and end 4 copy tobaccoBeans indexes 1, 2 and
        // 3.
        for (int i = printParameters.getPageStart() - 1; i < printParameters.getPageEnd(); i++) {
            tobaccoBeanList.add(tobaccoBeans.get(i));
        }
        // printOffset tells the driver how far into tobaccoBeanList to start, which is how a
        // "carry on" skips labels already printed.
        print.printLabel(this, printOffset, templateLabel, printParameters, tobaccoBeanList, dialog, new PutyPrintCallback() {
            @Override
            public void onPrintCompleted(boolean isClenUp) {
                // The resume point is kept only for a clean completion that was not cancelled;
                // otherwise the next print starts from the first label.
                if (isCancel || !isClenUp) {
                    printOffset = 0;
                }
                handler.removeMessages(MSG_PRINT_TIME_OUT);
                LogUtils.i("printComplete:" + isClenUp);
            }

            @Override
            public void onPrintStatusChanged(@NonNull PrintStatus printStatus) {
                // The printer's reported position is saved so a later "carry on" can resume from
                // it. The error branches below step it back by one so the failed label is printed
                // again. For example, paper-out reported at label 5 leaves printOffset at 4, and 4
                // is what the next printLabel call receives.
                printOffset = printStatus.currentPrintingNumber;
                // The offset is saved even when the screen is closing, but no dialog or toast is
                // shown then.
                if (isFinishing()) {
                    return;
                }
                // A status counts as activity for the watchdog, like a sent packet.
                resetTimeOut();
                LogUtils.i("onPrintPallback:" + printStatus.printType + "当前打印到第几张" + printOffset);
                // Type 0 carries device state flags. The chain below acts on the first flag set,
                // in this order, and each error stops the job and offers a "carry on" dialog
                // through onClickListener.
                if (printStatus.printType == 0) {
                    if (printStatus.isSuspend) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.suspend), onClickListener);
                    } else if (printStatus.isPaper) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        // Out-of-paper on the Printer66DC_300dpi driver uses the is_not_detected
                        // message instead of missing_paper.
                        if (print instanceof Printer66DC_300dpi) {
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.is_not_detected), onClickListener);
                        } else {
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.missing_paper), onClickListener);
                        }
                    } else if (printStatus.isMovementType) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.movement_anomaly), onClickListener);
                    } else if (printStatus.isPrintHeadType) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.print_head_on), onClickListener);
                    } else if (printStatus.isCancelPrinting) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.cancel_printing), onClickListener);
                    } else if (printStatus.isToTheAntennaFailure) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.to_rfid_antenna), onClickListener);
                    } else if (printStatus.isWriteFailure) {
                        printOffset = printOffset - 1;
                        print.stopPrint();
                        new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.write_rfid_data_failed), onClickListener);
                    } else if (!printStatus.isGetLabelData) {
                        if (printStatus.isNoGapDetected) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.no_gap_detected), onClickListener);
                        } else if (printStatus.isUpperCoverOpen) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            String deviceName = SharedPreferencesUtil.getBluetoothName();
                            // Matches device names made of an optional "PT-", a 6, one digit and
                            // "DC", then anything, e.g. "PT-63DC-X" or "65DC". For these the open
                            // cover is reported with the print_head_on message.
                            Pattern pattern = Pattern.compile("^(PT-)?6[0-9]{1}DC.*$");
                            if (pattern.matcher(deviceName).matches()) {
                                new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.print_head_on), onClickListener);
                            } else {
                                new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.open_the_cover), onClickListener);
                            }
                        } else if (printStatus.isPrintHeadOverheating) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.the_print_head_is_too_hot), onClickListener);
                        } else if (printStatus.isUnrecognizedCarbonTape) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.ribbon_is_not_recognizable), onClickListener);
                        } else if (printStatus.isOutOfCarbonTape) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.ribbon_exhausted), onClickListener);
                        } else if (printStatus.incorrectContentFormat) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.rfid_data_format_error), onClickListener);
                        } else if (printStatus.isLowBattery) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.low_battery), onClickListener);
                        } else if (printStatus.isBatteryHighTemperature) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.battery_high_temperature), onClickListener);
                        } else if (printStatus.isBatteryLowVoltage) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.battery_low_voltage), onClickListener);
                        } else if (printStatus.isNotDetected) {
                            printOffset = printOffset - 1;
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.is_not_detected), onClickListener);
                        } else if (printStatus.isWriteFailure) {
                            ToastUtil.show(getString(R.string.rfid_data_overflow));
                        } else if (printStatus.isCutterError) {
                            print.stopPrint();
                            new DialogUtils3(getActivity(), getString(R.string.carry_on), "", getString(R.string.cutter_error), onClickListener);
                        }
                    }
                } else {
                    String msg = "";
                    // A non-zero type is a job error: codes 1, 2, 3, 17 to 22 and 255 each map to
                    // a message. Any other code leaves the message empty and shows no toast.
                    switch (printStatus.printType) {
                        case 1:
                            msg = getString(R.string.parameter_error);
                            break;
                        case 2:
                            msg = getString(R.string.time_out);
                            break;
                        case 3:
                            msg = getString(R.string.not_support);
                            break;
                        case 17:
                            msg = getString(R.string.no_label);
                            break;
                        case 18:
                            msg = getString(R.string.wrong_password);
                            break;
                        case 19:
                            msg = getString(R.string.read_failed);
                            break;
                        case 20:
                            msg = getString(R.string.write_failed);
                            break;
                        case 21:
                            msg = getString(R.string.lock_failed);
                            break;
                        case 22:
                            msg = getString(R.string.kill_failed);
                            break;
                        case 255:
                            msg = getString(R.string.unknown_mistake);
                            break;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    // Every non-zero type ends the job, with or without a message.
                    print.stopPrint();
                }
            }
        });
        // printOffset has already been passed by value to printLabel, so zeroing it here does not
        // change the start point of the job just started; only later status callbacks set it
        // again. isCancel is cleared so this job's completion keeps its offset.
        isCancel = false;
        printOffset = 0;
    }

    /**
     * Continue for the offline dialog shown on disconnect: printLabel checks the connection again,
     * then resumes from printOffset.
     */
    DialogUtils7.OnClickListener onClickListener7 = new DialogUtils7.OnClickListener() {
        @Override
        public void onClickListener() {
            printLabel();
        }

        @Override
        public void onClickCancelListener() {
            cancelPrint();
        }
    };

    /**
     * Continue for the device-status dialogs: printLabel resumes from the stepped-back
     * printOffset, so the failed label is printed again.
     */
    DialogUtils3.OnClickListener onClickListener = new DialogUtils3.OnClickListener() {
        @Override
        public void onClickListener() {
            printLabel();
        }

        @Override
        public void onClickCancelListener() {
            cancelPrint();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the template picker and the editor lead to a full template reload on RESULT_OK;
        // other request codes are ignored.
        switch (requestCode) {
            case CHANGE_TEMPLATE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    loadTemplate();
                }
                break;
            case EDIT_TEMPLATE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    loadTemplate();
                }
                break;
        }
    }

    @Override
    protected void destroyRecycle() {
        super.destroyRecycle();
        // Teardown dismisses the progress dialog and stops the printer. It then removes every
        // handler message, so the watchdog cannot fire after the screen is gone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (print != null) {
            print.stopPrint();
            print = null;
        }
        handler.removeCallbacksAndMessages(null);
        // Database rows for items' public-template copies are removed when the screen is torn
        // down.
        deleteDuplicateTemplate();
    }

    /**
     * 从库中删除公共模板副本
     */
    private void deleteDuplicateTemplate() {
        if (tobaccoBeans != null) {
            for (TobaccoBean tobaccoBean : tobaccoBeans) {
                TemplateBean templateBean = tobaccoBean.getTemplateBean();
                // A row is deleted only for a public item whose template is linked to that same
                // item by tobaccoId or cigaretteId.
                if (tobaccoBean.isPublic() && templateBean != null && (templateBean.getTobaccoId() == tobaccoBean.getId() || templateBean.getCigaretteId() == tobaccoBean.getId())) {
                    DbManager.delete(TemplateBean.class, templateBean);
                }
            }
        }
    }

    /**
     * 加载本地模板
     */
    private void loadTemplateLocal() {
        // The saved template selection decides the source: type 2 reads the template from the
        // local database, and any other type requests it from the server by id.
        long selectTemplateId = SharedPreferencesUtil.getSelectTemplateId();
        int selectTemplateType = SharedPreferencesUtil.getSelectTemplateType();
        if (selectTemplateType == 2) {
            TemplateBean queryTemplate = DbManager.queryById(TemplateBean.class, selectTemplateId);
            // An item's own template in the database wins; otherwise the selected template is
            // used, which may be null if the id is not found.
            for (TobaccoBean tobaccoBean : tobaccoBeans) {
                TemplateBean tobaccoTemplateBean = DbManager.queryTemplateByTobacco(tobaccoBean.getId());
                if (tobaccoTemplateBean == null) {
                    tobaccoBean.setTemplateBean(queryTemplate);
                } else {
                    tobaccoBean.setTemplateBean(tobaccoTemplateBean);
                }
            }
            // Runs synchronously here, unlike the server paths, which call it from the response
            // callback.
            initLabelByTemplate();
        } else {
            requestDefaultTemplate(selectTemplateId);
        }
    }

    private void requestDefaultTemplate(long selectTemplateId) {
        // Fetches one template by id from the template info endpoint. The tag ties the request to
        // this activity.
        Kalle.get("https://server.example:7007/prod-api/app/tobacco/template/getInfo/" + selectTemplateId)
                .tag(this)
                .perform(new DialogCallback<TemplateBean>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<TemplateBean, String> response) {
                        if (response.isSucceed()) {
                            // A successful response with no body leaves every item without a
                            // template and builds no label.
                            if (response.succeed() != null) {
                                TemplateBean queryTemplate = response.succeed();
                                // The same rule as the local path: an item's own database template
                                // wins over the fetched one.
                                for (TobaccoBean tobaccoBean : tobaccoBeans) {
                                    TemplateBean tobaccoTemplateBean = DbManager.queryTemplateByTobacco(tobaccoBean.getId());
                                    if (tobaccoTemplateBean == null) {
                                        tobaccoBean.setTemplateBean(queryTemplate);
                                    } else {
                                        tobaccoBean.setTemplateBean(tobaccoTemplateBean);
                                    }
                                }
                                initLabelByTemplate();
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 从服务器加载模板
     */
    private void loadTemplateServer() {
        String cigaretteIds = "";
        // Joins item ids with commas and trims the trailing one, e.g. ids 3 and 7 give "3,7". With
        // no items the string stays empty.
        for (TobaccoBean tobacco : tobaccoBeans) {
            cigaretteIds = cigaretteIds + tobacco.getId() + ",";
        }
        if (cigaretteIds.length() > 0) {
            cigaretteIds = cigaretteIds.substring(0, cigaretteIds.length() - 1);
        }
        LogUtils.i("cigaretteIds:" + cigaretteIds);
        // Lists the user's private templates for these items, using the saved user's token and id.
        // This path runs only when loadTemplate found a network and a saved user.
        Kalle.get("https://server.example:7007/prod-api/app/privateTemplate/list")
                .tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .param("userId", SPTobaccoUtil.getUser().getUserId())
                .param("pageNum", pageNum)
                .param("pageSize", pageSize)
                .param("cigaretteIds", cigaretteIds)
                .perform(new DialogCallback<List<TemplateBean>>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<List<TemplateBean>, String> response) {
                        if (response.isSucceed()) {
                            List<TemplateBean> templateBeanList = response.succeed();
                            // A success with no body is an empty list.
                            fillTemplate(templateBeanList != null ? templateBeanList : new ArrayList<>());
                            // Called after fillTemplate so the label is built from the templates
                            // just assigned.
                            initLabelByTemplate();
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    /**
     * 填充模板
     */
    private void fillTemplate(List<TemplateBean> templateBeanList) {
        LogUtils.i("templateBeanList.size:" + templateBeanList.size());
        // Private templates are matched to items by cigarette id, and the one whose id equals the
        // saved selection becomes the default for items with no match.
        long selectTemplateId = SharedPreferencesUtil.getSelectTemplateId();
        TemplateBean normalTemplate = null;
        for (TemplateBean templateBean : templateBeanList) {
            // Each template's parent id is set from its publicTemplateId.
            templateBean.setParentId(templateBean.getPublicTemplateId());
            // The selected template is marked public. If several share that id, the last one in
            // the list is the default.
            if (selectTemplateId == templateBean.getId()) {
                templateBean.setPublic(true);
                normalTemplate = templateBean;
            }
            // The template goes to the first item with the same id. If two templates share a
            // cigaretteId, the later one replaces the earlier on that item.
            for (TobaccoBean tobaccoBean : tobaccoBeans) {
                if (tobaccoBean.getId() == templateBean.getCigaretteId()) {
                    tobaccoBean.setTemplateBean(templateBean);
                    break;
                }
            }
        }
        // Fallbacks run in order: a public item with no server template first gets its locally
        // edited copy, then any item still without one gets the default, which may be null.
        for (TobaccoBean tobaccoBean : tobaccoBeans) {
            if (tobaccoBean.isPublic() && tobaccoBean.getTemplateBean() == null) {
                //查询自己编辑过的公共模板
                tobaccoBean.setTemplateBean(DbManager.queryTemplateByTobacco(tobaccoBean.getId()));
            }
            if (tobaccoBean.getTemplateBean() == null) {
                tobaccoBean.setTemplateBean(normalTemplate);
            }
        }
    }

    private void loadTemplate() {
        // Templates from an earlier load are cleared first, so every item gets a fresh assignment
        // from whichever source is used.
        for (TobaccoBean tobaccoBean : tobaccoBeans) {
            tobaccoBean.setTemplateBean(null);
        }
        // The server list is used only with a network and a saved user; otherwise the local or
        // single-request path runs.
        if (TobaccoApp.getApp().isAvailableNetwork() && SPTobaccoUtil.getUser() != null) {
            loadTemplateServer();
        } else {
            loadTemplateLocal();
        }
    }

}
