/*
 * Binds TobaccoBean rows, with load-more support, and in batch-print mode shows a tick box on each
 * row. Ticks are kept as a set of bean ids, capped at
 * TobaccoListActivity.TOBACCO_SELECT_MAX_COUNT, and each accepted change reports the new size
 * through OnTobaccoSelected. setSelectAll replaces the set with the first N rows, and
 * getSelectedItems maps the stored ids back to the beans currently loaded.
 */
package com.telrovex.tobacco.module.tobacco.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrovex.common.util.NumberUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.databinding.ItemTobaccoBinding;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TobaccoListAdapter extends BaseQuickAdapter<TobaccoBean, BaseViewHolder> implements LoadMoreModule {

    private boolean isBatchPrint;
    /**
     * Keyed by id rather than position, so ticks survive rebinding and recycled views. Ids that
     * are no longer in the data are simply not found later.
     */
    private Set<Long> selectedItems;
    private OnTobaccoSelected selectedListener;
    /**
     * When set, every row shows the locality badge.
     */
    private boolean isLocal;

    public interface OnTobaccoSelected {
        void onSelected(int count);
    }

    public TobaccoListAdapter(int layoutResId, boolean isBatchPrint, OnTobaccoSelected selectedListener) {
        super(layoutResId);
        this.isBatchPrint = isBatchPrint;
        selectedItems = new HashSet<>();
        this.selectedListener = selectedListener;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    @Override
    protected void convert(BaseViewHolder holder, TobaccoBean item) {
        ItemTobaccoBinding binding = ItemTobaccoBinding.bind(holder.itemView);
        if (isLocal) {
            binding.locality.setVisibility(View.VISIBLE);
        }else {
            binding.locality.setVisibility(View.GONE);
        }
        binding.tvTobaccoName.setText(item.getCigaretteName());
        binding.tvTobaccoCode.setText(getContext().getString(R.string.tobacco_code_prefix) + item.getBarCode());
        binding.tvProducer.setText(getContext().getString(R.string.tobacco_producer_prefix) + item.getProducer());
        binding.tvPrice.setText("￥ " + NumberUtil.format(item.getRetailPrice(), 2));
        binding.tvUnit.setText("/" + item.getUnit());
        binding.tvSpecifications.setText(getContext().getString(R.string.tobacco_specifications_prefix) + item.getSpecification());
        // Recycled views keep their old checked state, so the tick is restored from the set on
        // every bind.
        if (isBatchPrint) {
            binding.checkSelect.setVisibility(View.VISIBLE);
            binding.checkSelect.setChecked(selectedItems.contains(item.getId()));
        } else {
            binding.checkSelect.setVisibility(View.GONE);
        }
        // Set again on every bind, which replaces the listener of a recycled view so that it
        // captures this row's item.
        binding.checkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the click. At the cap, for example 500 already
                // ticked, the new tick is undone, a toast is shown and no count is reported.
                if (binding.checkSelect.isChecked()) {
                    if (selectedItems.size() >= TobaccoListActivity.TOBACCO_SELECT_MAX_COUNT) {
                        binding.checkSelect.setChecked(false);
                        ToastUtil.show(R.string.tobacco_select_max);
                        return;
                    }
                    selectedItems.add(item.getId());
                } else {
                    selectedItems.remove(item.getId());
                }
                selectedListener.onSelected(selectedItems.size());
            }
        });
    }

    public void setBatchPrint(boolean batchPrint) {
        // Returns early when the mode is unchanged, which avoids a redraw and keeps the current
        // ticks.
        if (this.isBatchPrint == batchPrint) {
            return;
        }
        isBatchPrint = batchPrint;
        // Entering batch mode starts with no ticks. Leaving it keeps the set but hides the boxes.
        if (batchPrint) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Picks the first min(rows, count) rows in data order. For example, 620 rows with a count of
     * 500 ticks rows 0 to 499, and a count of 0 or less only clears. The listener is not called
     * here.
     */
    public void setSelectAll(int count) {
        selectedItems.clear();
        if (count > 0) {
            List<TobaccoBean> allData = getData();
            int selectCount = Math.min(allData.size(), count);
            for (int i = 0; i < selectCount; i++) {
                selectedItems.add(allData.get(i).getId());
            }
        }
        LogUtils.i("全选：" + count);
        notifyDataSetChanged();
    }

    /**
     * For each stored id this scans the rows, so the cost is selected × rows. The result follows
     * HashSet order, not list order, and where ids are duplicated only the first matching row is
     * returned.
     */
    public List<TobaccoBean> getSelectedItems() {
        List<TobaccoBean> result = new ArrayList<>();
        List<TobaccoBean> allData = getData();
        for (long selectId : selectedItems) {
            for (TobaccoBean tobaccoBean : allData) {
                if (tobaccoBean.getId() == selectId) {
                    result.add(tobaccoBean);
                    break;
                }
            }
        }
        return result;
    }
}
