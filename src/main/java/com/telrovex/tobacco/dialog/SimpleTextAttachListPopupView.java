/*
 * Shows a string array as a tappable list in an attached popup, drawing the item at
 * selectedPosition in the theme colour and the rest in black3. A tap is forwarded to the caller's
 * OnItemClickListener, and the popup dismisses itself when popupInfo.autoDismiss is set.
 * setSelectedPosition moves the highlight by rebinding every row.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.telrovex.tobacco.R;

import java.util.Arrays;

public class SimpleTextAttachListPopupView extends AttachListPopupView {

    private String[] contents;
    private int selectedPosition;
    private OnItemClickListener itemClickListener;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    public SimpleTextAttachListPopupView(Context context, String[] contents, int selectedPosition) {
        super(context, 0, 0);
        this.selectedPosition = selectedPosition;
        this.contents = contents;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate() {
        // Sets a white rounded background with the popup's configured border radius.
        attachPopupContainer.setBackground(XPopupUtils.createDrawable(getContext().getColor(R.color.white), popupInfo.borderRadius));
        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tobacco_type, Arrays.asList(contents)) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_text, item);
                // Compares each bound row with the current selectedPosition, so rows are
                // recoloured whenever the adapter rebinds them.
                if (helper.getBindingAdapterPosition() == selectedPosition) {
                    helper.setTextColor(R.id.tv_text, getContext().getColor(R.color.theme));
                } else {
                    helper.setTextColor(R.id.tv_text, getContext().getColor(R.color.black3));
                }
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The caller's listener runs before any auto-dismiss; it must be set through
                // setItemClickListener before the first tap.
                itemClickListener.onItemClick(adapter, view, position);
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            }
        });
        rv.setAdapter(adapter);
    }

    /**
     * Valid only after onCreate has built the adapter; notifyDataSetChanged rebinds all rows so
     * the old and new selections both change colour.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }
}
