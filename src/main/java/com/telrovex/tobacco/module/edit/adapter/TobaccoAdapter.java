/*
 * Lists cigarette entries as numbered rows, with position 2 and name X reading "3.X", and tracks
 * one selected index whose row is drawn selected. Changing the index redraws all rows, and
 * getSelectedItem returns the entry at that index.
 */
package com.telrovex.tobacco.module.edit.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TobaccoBean;

import java.util.List;

public class TobaccoAdapter extends BaseQuickAdapter<TobaccoBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row counts as selected before any call.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public TobaccoBean getSelectedItem() {
        return getItem(selectedPosition);
    }

    public TobaccoAdapter(int layoutResId, List<TobaccoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TobaccoBean item) {

        TextView textView = holder.getView(R.id.tvCigaretteName);
        textView.setSelected(selectedPosition == holder.getLayoutPosition());
        textView.setText((holder.getLayoutPosition() + 1) + "." + item.getCigaretteName());

    }

}
