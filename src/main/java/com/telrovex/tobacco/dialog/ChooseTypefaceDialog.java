/*
 * Shows a popup attached to an anchor view that lists Font items, highlights the current font by
 * name, and reports the tapped font to a caller-supplied listener before closing. The selected
 * name can be given before or after the popup's views exist. onCreate builds the binding and
 * adapter, wires the click listener, and then copies the stored name into the adapter through
 * initData. These steps must run in that order because the listener and initData both use the
 * adapter created in initViews.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.ScrollScaleAnimator;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.PopupListBinding;
import com.telrovex.tobacco.dialog.adapter.TypefaceAdapter;
import com.telrovex.tobacco.module.printer.bean.Font;

import java.util.List;

/**
 * 选择字体 pop
 */
public class ChooseTypefaceDialog extends AttachPopupView {
    private List<Font> items;
    private OnLabelClickListener onLabelClickListener;
    private PopupListBinding binding;
    private TypefaceAdapter typefaceAdapter;
    private String selectedFontName;

    /**
     * Before creation the adapter does not exist yet, so the name is only kept in the field and
     * applied later by initData. After creation it is pushed to the adapter at once.
     */
    public void setSelectedFontName(String fontName) {
        this.selectedFontName = fontName;
        if(isCreated) {
            typefaceAdapter.setSelectedName(fontName);
        }
    }

    public ChooseTypefaceDialog(Context context, List<Font> items, OnLabelClickListener onLabelClickListener) {
        super(context);
        this.items = items;
        this.onLabelClickListener = onLabelClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = PopupListBinding.bind(getPopupImplView());
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        typefaceAdapter = new TypefaceAdapter(R.layout.item_popup_label, items);
        binding.recyclerView.setAdapter(typefaceAdapter);
    }

    private void initListener() {
        typefaceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped row is marked as selected before the listener receives
                // items.get(position). The adapter was built from this same list, so the position
                // points to the same Font.
                typefaceAdapter.setSelectedPosition(position);
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(items.get(position));
                }
                dismiss();
            }
        });
    }

    private void initData() {
        typefaceAdapter.setSelectedName(selectedFontName);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // The scroll direction follows where the popup opened. When it is shown above the anchor
        // it scrolls in from the bottom; otherwise it scrolls in from the top.
        return isShowUpToTarget() ? new ScrollScaleAnimator(getPopupContentView(),
                getAnimationDuration(),
                PopupAnimation.ScrollAlphaFromBottom) : new ScrollScaleAnimator(getPopupContentView(),
                getAnimationDuration(),
                PopupAnimation.ScrollAlphaFromTop);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_list;
    }

    public interface OnLabelClickListener {
        void onLabelClick(Font font);
    }

}
