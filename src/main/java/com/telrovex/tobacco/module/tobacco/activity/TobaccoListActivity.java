/*
 * Runs a two-page screen of tobacco lists, public at position 0 and private at position 1, in a
 * ViewPager2 whose page stays in step with a radio group in both directions. Batch-print mode
 * starts from an intent extra, is toggled from the title bar, and is pushed to both page
 * fragments. Select-all boxes and row ticks flow into changeSelectedCount, which keeps the print
 * button's count and the visible page's select-all box up to date. Printing copies the visible
 * page's selection into a bundle for PrintActivity.
 */
package com.telrovex.tobacco.module.tobacco.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.KeyboardUtils;
import com.telrovex.common.base.ActivityManager;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.databinding.ActivityTobaccolistBinding;
import com.telrovex.tobacco.module.edit.activity.PrintActivity;
import com.telrovex.tobacco.module.tobacco.adapter.SimpleFragmentStateadapter;
import com.telrovex.tobacco.module.tobacco.fragment.TobaccoListFragment;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.List;

public class TobaccoListActivity extends BaseActivity<ActivityTobaccolistBinding> {

    /**
     * Selection cap shared by this screen's select-all and by TobaccoListAdapter's per-row tick
     * check.
     */
    public static final  int     TOBACCO_SELECT_MAX_COUNT = 500;
    private              boolean isBatchPrint               = false;
    private              TobaccoListFragment fragmentPublic;
    private              TobaccoListFragment fragmentPrivate;
    public static String EXTRA_BATCH_PRINT = "extra_batch_print";

    @Override
    protected ActivityTobaccolistBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityTobaccolistBinding.inflate(inflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to false when the extra is absent, and sets the same text and visibility as
        // changeBatchPrint's two branches without calling the fragments.
        isBatchPrint = getIntent().getBooleanExtra(EXTRA_BATCH_PRINT, false);
        if (isBatchPrint) {
            binding.tvPrintBatch.setText(R.string.print_batch_cancel);
            binding.viewBatchPrint.setVisibility(View.VISIBLE);
        } else {
            binding.tvPrintBatch.setText(R.string.print_batch);
            binding.viewBatchPrint.setVisibility(View.GONE);
        }
        binding.rlTitlebar.tvTitle.setText(R.string.tobacoolist);
        binding.rlTitlebar.rightTitle.setText(R.string.newly_added);
        binding.rlTitlebar.subImg.setImageResource(R.mipmap.tabocco_add_button);

        List<Fragment> fragments = new ArrayList<>();
        // Order matters: index 0 must be the public list and index 1 the private list, because
        // onPageSelected and onCheckedChanged map positions to radios by these numbers.
        // A recreated screen keeps the pages the system restored (the pager tags them "f" + position).
        Fragment restoredPublic = getSupportFragmentManager().findFragmentByTag("f0");
        Fragment restoredPrivate = getSupportFragmentManager().findFragmentByTag("f1");
        fragmentPublic = restoredPublic != null ? (TobaccoListFragment) restoredPublic : new TobaccoListFragment(true);
        fragmentPrivate = restoredPrivate != null ? (TobaccoListFragment) restoredPrivate : new TobaccoListFragment(false);
        fragments.add(fragmentPublic);
        fragments.add(fragmentPrivate);

        binding.viewpager.setAdapter(new SimpleFragmentStateadapter(this.getActivity(), fragments));
        // With two pages this keeps both fragments created and kept, so changeBatchPrint and the
        // select-all boxes can still reach the page that is not on screen.
        binding.viewpager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initListener() {
        setOnClickListener(binding.rlTitlebar.imgBack, binding.tvPrintBatch, binding.rlTitlebar.subImg,
                binding.rlTitlebar.rightTitle, binding.tvPrint);
        // A swipe checks the matching radio, and that radio's listener then moves the pager to the
        // same page, so the two listeners feed each other.
        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.i("onPageselect:" + position);
                // Any position other than 0 counts as the private page, since only two pages
                // exist.
                if (position == 0) {
                    binding.radioPublic.setChecked(true);
                } else {
                    binding.radioPrivate.setChecked(true);
                }
            }
        });
        binding.rgTobaccoFragment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_public) {
                    binding.viewpager.setCurrentItem(0, true);
                    binding.radioPublic.setTextSize(17);
                    binding.radioPrivate.setTextSize(14);
                    binding.cbSelectAllPublic.setVisibility(View.VISIBLE);
                    binding.cbSelectAllPrivate.setVisibility(View.GONE);
                } else {
                    binding.viewpager.setCurrentItem(1, true);
                    binding.radioPublic.setTextSize(14);
                    binding.radioPrivate.setTextSize(17);
                    binding.cbSelectAllPublic.setVisibility(View.GONE);
                    binding.cbSelectAllPrivate.setVisibility(View.VISIBLE);
                }
                // The radio is already checked by this point, so getCurrentFragment returns the
                // newly shown page. The count and the search text are both refilled from that
                // page, so each page keeps its own query.
                changeSelectedCount(getCurrentFragment().getSelectedData().size());
                binding.etSearch.setText(getCurrentFragment().getCodeOrName());
            }
        });
        binding.etSearch.setOnClearListener(new XEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the box searches only the visible page, with an empty query.
                getCurrentFragment().searchTobacco("");
            }
        });
        binding.cbSelectAllPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectAll(binding.cbSelectAllPublic, fragmentPublic);
            }
        });
        binding.cbSelectAllPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectAll(binding.cbSelectAllPrivate, fragmentPrivate);
            }
        });
        // Returning false lets the editor's default action handling run as well.
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getCurrentFragment().searchTobacco(binding.etSearch.getText().toString());
                    KeyboardUtils.hideSoftInput(v);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    public boolean isBatchPrint() {
        return this.isBatchPrint;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBack:
                // Closes through the shared ActivityManager instead of calling finish() directly.
                ActivityManager.getInstance().finishActivity(this);
                break;
            case R.id.subImg:
            case R.id.rightTitle:
                Intent intent = new Intent(this.getActivity(), TobaccoDetailActivity.class);
                intent.putExtra(TobaccoDetailActivity.EXTRA_OPERATE_TYPE, 1);
                startActivity(intent);
                break;
            case R.id.tv_print_batch:
                // The same button both enters and leaves batch mode, and changeBatchPrint then
                // redraws the controls from the new value.
                isBatchPrint = !isBatchPrint;
                changeBatchPrint();
                break;
            case R.id.tv_print:
                printClick();
                break;
        }
    }

    private void printClick() {
        TobaccoListFragment fragment = getCurrentFragment();
        // Copied into an ArrayList because Bundle.putSerializable needs a Serializable type, and
        // the List interface is not one. The beans themselves must also be serializable when the
        // bundle is written.
        ArrayList<TobaccoBean> selectedData = new ArrayList<>(fragment.getSelectedData());
        if (selectedData.isEmpty()) {
            ToastUtil.show(R.string.select_tobacco_empty);
            return;
        }
        LogUtils.i("selectedData.size:" + selectedData.size());
        Bundle bundle = new Bundle();
        // The receiving screen has to read the selection back under this exact key.
        bundle.putSerializable("TobaccoBeans", selectedData);
        startActivity(PrintActivity.class, bundle);
    }

    /**
     * Leaving batch mode resets both select-all boxes and shows a count of 0. Entering it resets
     * nothing here. Either way, both fragments are told about the new mode.
     */
    private void changeBatchPrint() {
        if (isBatchPrint) {
            binding.tvPrintBatch.setText(R.string.print_batch_cancel);
            binding.viewBatchPrint.setVisibility(View.VISIBLE);
        } else {
            binding.tvPrintBatch.setText(R.string.print_batch);
            binding.viewBatchPrint.setVisibility(View.GONE);
            binding.cbSelectAllPrivate.setChecked(false);
            binding.cbSelectAllPrivate.setText(R.string.tobacco_select_all);
            binding.cbSelectAllPublic.setChecked(false);
            binding.cbSelectAllPublic.setText(R.string.tobacco_select_all);
            changeSelectedCount(0);
        }
        fragmentPublic.setBatchPrint(isBatchPrint);
        fragmentPrivate.setBatchPrint(isBatchPrint);
    }

    /**
     * By the time this runs, the click has already toggled the box, so checked means select. A
     * checked box selects min(rows, 500), which is 620 to 500 with a toast, or 12 to 12. An
     * unchecked box passes 0, which clears the selection.
     */
    private void changeSelectAll(CompoundButton button, TobaccoListFragment fragment) {
        int selectCount = 0;
        if (button.isChecked()) {
            List<TobaccoBean> allData = fragment.getAllData();
            selectCount = Math.min(allData.size(), TOBACCO_SELECT_MAX_COUNT);
            if (allData.size() > TOBACCO_SELECT_MAX_COUNT) {
                ToastUtil.show(getString(R.string.tobacco_select_max));
            }
        }
        fragment.setSelectAll(selectCount);
        changeSelectedCount(selectCount);
    }

    /**
     * Public so that code outside this class can report a new tick count. It always judges against
     * the visible page's data.
     */
    public void changeSelectedCount(int selectCount) {
        // Shows a label such as "Print (3)", with the prefix taken from R.string.print.
        binding.tvPrint.setText(getString(R.string.print) + " (" + selectCount + ")");
        int allCount = getCurrentFragment().getAllData().size();
        boolean selectAll;
        // && binds tighter than ||, so this reads (allCount > 0 && selectCount >= allCount) ||
        // selectCount >= 500. With 3 rows and 3 ticked the box is checked. With 0 rows and 0
        // ticked it stays unchecked. With 800 rows and 500 ticked it is checked, because of the
        // cap.
        if (allCount > 0 && selectCount >= allCount || selectCount >= TOBACCO_SELECT_MAX_COUNT) {
            selectAll = true;
        } else {
            selectAll = false;
        }
        // Only the visible page's select-all box is updated, and its label switches between
        // select-all and deselect-all text.
        if (binding.radioPublic.isChecked()) {
            binding.cbSelectAllPublic.setChecked(selectAll);
            binding.cbSelectAllPublic.setText(selectAll ? R.string.tobacco_uselect_all : R.string.tobacco_select_all);
        } else {
            binding.cbSelectAllPrivate.setChecked(selectAll);
            binding.cbSelectAllPrivate.setText(selectAll ? R.string.tobacco_uselect_all : R.string.tobacco_select_all);
        }
    }

    /**
     * The visible page is decided by the radio, not the pager position, so callers depend on the
     * radio being updated first.
     */
    private TobaccoListFragment getCurrentFragment() {
        return binding.radioPublic.isChecked() ? fragmentPublic : fragmentPrivate;
    }
}
