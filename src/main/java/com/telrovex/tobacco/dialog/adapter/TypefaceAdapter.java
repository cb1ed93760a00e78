/*
 * Shows a list of fonts by name and marks one row as chosen, drawing it selected and bold while
 * every other row is unselected and normal weight. The chosen row is held as an index, set
 * directly or by finding a font by name, and each change redraws all rows so the old highlight
 * clears.
 */
package com.telrovex.tobacco.dialog.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.bean.Font;

import java.util.List;

public class TypefaceAdapter extends BaseQuickAdapter<Font, BaseViewHolder> {

    /**
     * Starts at 0, so the first font is highlighted until a caller picks another.
     */
    private int selectedPosition = 0;

    /**
     * Takes the first font whose name equals the given one; with no match the previous selection
     * stays and nothing is redrawn.
     */
    public void setSelectedName(String name) {
        List<Font> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getName().equals(name)) {
                selectedPosition = i;
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public TypefaceAdapter(int layoutResId, List<Font> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Font item) {
        TextView tvLabel = holder.getView(R.id.tvLabel);
        tvLabel.setText(item.getName());

        if (selectedPosition == holder.getBindingAdapterPosition()) {
            tvLabel.setSelected(true);
            tvLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvLabel.setSelected(false);
            tvLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
