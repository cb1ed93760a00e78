/*
 * Collects print settings in a bottom popup and hands them to a listener as a PrintParameters
 * object. On creation it fills the fields from SharedPreferencesUtil (offsets, density, paper
 * type) and from the label count given to the constructor. It then wires stepper buttons that move
 * the offsets by 0.1 within -10..10, the density by 1 within 0..15 and the copy count by 1 within
 * 1..99. The print button checks the fields in order and stops at the first problem with a toast.
 * Only when every check passes does it write the settings back and call
 * OnClickPrintListener.onClickPrint. refreshData lets the host update the printer connection line
 * once the popup exists.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.DialogBottomPrintSettingBinding;
import com.telrovex.tobacco.module.printer.bean.PrintParameters;

/**
 * With a null listener, the print and choose-printer clicks do nothing.
 */
public class PrintSettingBottomDialog extends BottomPopupView {

    /**
     * Null until onCreate binds the popup's inflated view, so no method that touches views may run
     * before that.
     */
    private DialogBottomPrintSettingBinding binding;
    /**
     * Number of labels to print; it is the upper bound of the page range and is prefilled as the
     * range end.
     */
    private int tobaccoCount;
    private OnClickPrintListener onClickPrintListener;

    public DialogBottomPrintSettingBinding getBinding() {
        return binding;
    }

    public PrintSettingBottomDialog(Context context, int tobaccoCount, OnClickPrintListener onClickPrintListener) {
        super(context);
        this.tobaccoCount = tobaccoCount;
        this.onClickPrintListener = onClickPrintListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds to the view inflated from getImplLayoutId; this must come before the init calls,
        // which all go through binding.
        binding = DialogBottomPrintSettingBinding.bind(getPopupImplView());
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        binding.editUpDownOffset.setText(String.valueOf(SharedPreferencesUtil.getTopOffset()));
        binding.editLeftRightOffset.setText(String.valueOf(SharedPreferencesUtil.getLeftOffset()));
        int printDensity = SharedPreferencesUtil.getPrintDensity();
        binding.tvDensity.setText(String.valueOf(printDensity));
        // A stored density of 0 shows the hint; the TextWatcher below keeps the same rule when the
        // stepper changes the value.
        if (printDensity == 0) {
            binding.tvDensityHint.setVisibility(VISIBLE);
        } else {
            binding.tvDensityHint.setVisibility(GONE);
        }
        if (SharedPreferencesUtil.getPageType() == 1) {
            binding.rdbBlackLabelPaper.setChecked(true);
        } else {
            binding.rdbGapPaper.setChecked(true);
        }
        // The range row is shown only for more than one label. The end field gets the count either
        // way, so a single label yields a range of 1 to 1.
        if (tobaccoCount > 1) {
            binding.llPageRange.setVisibility(VISIBLE);
            binding.editPageEnd.setText(tobaccoCount + "");
        } else {
            binding.editPageEnd.setText(tobaccoCount + "");
        }
    }

    private void initListener() {
        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.layoutChoosePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPrintListener != null) {
                    onClickPrintListener.onClickChooseDeviceModel();
                }
            }
        });

        binding.btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPrintListener != null) {
                    // The checked radio button's tag holds the page type as an integer string.
                    // This is the same value saved through setPageType, where 1 selects
                    // black-label paper in initViews.
                    int tag = Integer.parseInt(findViewById(binding.rgPageType.getCheckedRadioButtonId()).getTag().toString());

                    String upDownOffsetText = binding.editUpDownOffset.getText().toString();
                    // An offset with no digit yet (empty, ".", "-" or "-.") is reset to 0 and the
                    // click is aborted. An out-of-range offset is clamped to -10 or 10 and also
                    // aborted. In both cases the user must press print again.
                    if (!upDownOffsetText.matches(".*\\d.*")) {
                        binding.editUpDownOffset.setText("0");
                        ToastUtil.show(R.string.recovered_default);
                        return;
                    }
                    float upDownOffset = Float.parseFloat(upDownOffsetText);
                    if (upDownOffset < -10) {
                        binding.editUpDownOffset.setText("-10");
                        ToastUtil.show(R.string.recovered_min);
                        return;
                    }
                    if (upDownOffset > 10) {
                        binding.editUpDownOffset.setText("10");
                        ToastUtil.show(R.string.recovered_max);
                        return;
                    }
                    String leftRightOffsetText = binding.editLeftRightOffset.getText().toString();
                    if (!leftRightOffsetText.matches(".*\\d.*")) {
                        binding.editLeftRightOffset.setText("0");
                        ToastUtil.show(R.string.recovered_default);
                        return;
                    }
                    float leftRightOffset = Float.parseFloat(leftRightOffsetText);
                    if (leftRightOffset < -10) {
                        binding.editLeftRightOffset.setText("-10");
                        ToastUtil.show(R.string.recovered_min);
                        return;
                    }
                    if (leftRightOffset > 10) {
                        binding.editLeftRightOffset.setText("10");
                        ToastUtil.show(R.string.recovered_max);
                        return;
                    }
                    // The shown density is one above the value sent to the printer, so a displayed
                    // 0 reaches PrintParameters as -1 and a displayed 15 as 14.
                    int density = Integer.parseInt(binding.tvDensity.getText().toString()) - 1;

                    String countText = binding.editCount.getText().toString();
                    // An empty count or exactly "0" falls back to 1, and the field is corrected to
                    // show it.
                    if (TextUtils.isEmpty(countText) || countText.equals("0")) {
                        binding.editCount.setText("1");
                        countText = "1";
                    }
                    int count = Integer.parseInt(countText);

                    PrintParameters printParameters = new PrintParameters();
                    String pageStartText = binding.editPageStart.getText().toString();
                    // An empty start means page 1; otherwise the start must lie within
                    // 1..tobaccoCount.
                    if (TextUtils.isEmpty(pageStartText)) {
                        printParameters.setPageStart(1);
                        binding.editPageStart.setText("1");
                    } else {
                        printParameters.setPageStart(Integer.parseInt(pageStartText));
                        if (printParameters.getPageStart() > tobaccoCount || printParameters.getPageStart() < 1) {
                            ToastUtil.show(R.string.print_page_range_start_error);
                            return;
                        }
                    }
                    String pageEndText = binding.editPageEnd.getText().toString();
                    if (TextUtils.isEmpty(pageEndText)) {
                        printParameters.setPageEnd(1);
                        binding.editPageEnd.setText("1");
                    } else {
                        printParameters.setPageEnd(Integer.parseInt(pageEndText));
                        // Only the upper bound is checked here; an end below the start, including
                        // 0, is caught by the next check.
                        if (printParameters.getPageEnd() > tobaccoCount) {
                            ToastUtil.show(R.string.print_page_range_end_error);
                            return;
                        }
                    }
                    if (printParameters.getPageEnd() < printParameters.getPageStart()) {
                        ToastUtil.show(R.string.print_page_range_start_end_error);
                        return;
                    }

                    //判断打印数量是否超过最大限制
                    int printCount;
                    // For one label the copy count is the total. Otherwise each page in the range
                    // is printed count times, e.g. pages 3 to 7 with count 20 give (7 - 3 + 1) *
                    // 20 = 100.
                    if (tobaccoCount == 1) {
                        printCount = count;
                    } else {
                        printCount = (printParameters.getPageEnd() - printParameters.getPageStart() + 1) * count;
                    }
                    if (printCount > 500) {
                        ToastUtil.show(R.string.print_count_over_tip);
                        return;
                    }

                    // Settings are saved only after all checks pass. density + 1 stores the
                    // displayed value, so initViews shows the same number next time.
                    SharedPreferencesUtil.setTopOffset(upDownOffset);
                    SharedPreferencesUtil.setLeftOffset(leftRightOffset);
                    SharedPreferencesUtil.setPrintDensity(density + 1);
                    SharedPreferencesUtil.setPageType(tag);

                    printParameters.setPageType(tag);
                    printParameters.setUpDownOffset(upDownOffset);
                    printParameters.setLeftRightOffset(leftRightOffset);
                    printParameters.setPrintDensity(density);
                    printParameters.setPrintNumber(count);
                    // The dialog itself is passed so the listener can act on it; this handler
                    // leaves it open.
                    onClickPrintListener.onClickPrint(PrintSettingBottomDialog.this, printParameters);
                }
            }
        });

        binding.imgUpDownOffsetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four offset steppers use the same -10..10 range that the print button
                // enforces.
                addOrSubFloat(binding.editUpDownOffset, "+", -10, 10);
            }
        });

        binding.imgUpDownOffsetSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSubFloat(binding.editUpDownOffset, "-", -10, 10);
            }
        });

        binding.imgLeftRightOffsetAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSubFloat(binding.editLeftRightOffset, "+", -10, 10);
            }
        });

        binding.imgLeftRightOffsetSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSubFloat(binding.editLeftRightOffset, "-", -10, 10);
            }
        });

        binding.imgDensityAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSub(binding.tvDensity, "+", 0, 15);
            }
        });

        binding.imgDensitySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSub(binding.tvDensity, "-", 0, 15);
            }
        });

        binding.imgNumberAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stepper caps copies at 99, while the print button separately caps pages
                // times copies at 500.
                addOrSub(binding.editCount, "+", 1, 99);
            }
        });

        binding.imgNumberSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSub(binding.editCount, "-", 1, 99);
            }
        });

        // Keeps the zero-density hint in step with every text change, whether it comes from a
        // stepper or elsewhere.
        binding.tvDensity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("0".equals(s.toString())) {
                    binding.tvDensityHint.setVisibility(VISIBLE);
                } else {
                    binding.tvDensityHint.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        refreshDeviceConnectStatus();
    }

    public void refreshData() {
        // The guard covers calls that arrive before onCreate, when binding has not been set.
        if (isCreated) {
            refreshDeviceConnectStatus();
        }
    }

    private void refreshDeviceConnectStatus() {
        // Shows the saved Bluetooth name only while the shared PrinterInstance reports a
        // connection; otherwise it shows the not-connected label.
        if (PrinterInstance.getInstance().isConnected()) {
            binding.tvNotConnected.setVisibility(GONE);
            binding.tvDeviceName.setVisibility(VISIBLE);
            binding.tvDeviceName.setText(SharedPreferencesUtil.getBluetoothName());
        } else {
            binding.tvNotConnected.setVisibility(VISIBLE);
            binding.tvDeviceName.setVisibility(GONE);
            binding.tvDeviceName.setText("");
        }
    }

    /**
     * Steps an integer text by 1 and keeps it within min..max, where empty text counts as 0. It
     * shows a toast only when a step would leave the range.
     */
    private void addOrSub(TextView tv, String type, int min, int max) {
        clearEditTextFocus();
        int number;
        String text = tv.getText().toString();
        if (TextUtils.isEmpty(text)) {
            number = 0;
        } else {
            number = Integer.parseInt(text);
        }

        switch (type) {
            case "-":
                number--;
                if (number < min) {
                    ToastUtil.show(R.string.reached_min_tip);
                } else {
                    // min and max are reused to carry the result. For "-" the text becomes the
                    // larger of number and min, then is capped at max; e.g. density 0 minus 1
                    // gives -1, which shows a toast and keeps "0".
                    min = number;
                }
                tv.setText((min <= max ? min : max) + "");
                break;
            case "+":
                number++;
                if (number < min) {
                    number = min;
                }
                if (number > max) {
                    ToastUtil.show(R.string.reached_max_tip);
                } else {
                    // For "+", a value raised past max keeps max with a toast; e.g. count 99 plus
                    // 1 gives 100 and stays "99".
                    max = number;
                }
                tv.setText(max + "");
                break;
        }
    }

    /**
     * Float version of addOrSub, stepping by 0.1 through BigDecimalUtils and clamping to min..max.
     * The toast fires only when the step direction hits its own limit.
     */
    private void addOrSubFloat(TextView tv, String type, int min, int max) {
        clearEditTextFocus();
        float number;
        String text = tv.getText().toString();
        // Text with no digit yet, such as a lone "-", counts as 0.
        if (!text.matches(".*\\d.*")) {
            number = 0;
        } else {
            number = Float.parseFloat(text);
        }

        switch (type) {
            case "-":
                number = BigDecimalUtils.sub(number, 0.1f);
                if (number < min) {
                    number = min;
                    ToastUtil.show(R.string.reached_min_tip);
                }
                if (number > max) {
                    number = max;
                }
                // The text is Float's own formatting, so -9.95 minus 0.1 is clamped to min and
                // shows "-10.0".
                tv.setText(number + "");
                break;
            case "+":
                number = BigDecimalUtils.add(number, 0.1f);
                if (number < min) {
                    number = min;
                }
                if (number > max) {
                    number = max;
                    ToastUtil.show(R.string.reached_max_tip);
                }
                tv.setText(number + "");
                break;
        }

    }

    /**
     * 清除数量EditText输入框焦点
     */
    private void clearEditTextFocus() {
        // Making the root focusable in touch mode lets it take focus from whichever EditText holds
        // it before a stepper rewrites a field.
        binding.layoutRoot.setFocusable(true);
        binding.layoutRoot.setFocusableInTouchMode(true);
        binding.layoutRoot.requestFocus();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottom_print_setting;
    }

    /**
     * onClickChooseDeviceModel fires from the printer row; onClickPrint fires only after every
     * print check has passed.
     */
    public interface OnClickPrintListener {
        void onClickChooseDeviceModel();

        void onClickPrint(PrintSettingBottomDialog dialog, PrintParameters printParameters);
    }
}
