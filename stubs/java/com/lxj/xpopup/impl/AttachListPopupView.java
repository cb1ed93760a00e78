/*
 * Stand-in for XPopup's AttachListPopupView: an anchored popup whose constructor builds its list:
 * the container attachPopupContainer holding a RecyclerView with the id "recyclerView" (or the
 * layout bindLayoutId when one is given). The subclass fills the list in onCreate.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class AttachListPopupView extends AttachPopupView {
    protected FrameLayout attachPopupContainer;

    /** bindItemLayoutId would lay out the rows of the library's own list, which the app never uses. */
    public AttachListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        attachPopupContainer.setBackground(XPopupUtils.createDrawable(Color.WHITE, popupInfo.borderRadius));
        if (bindLayoutId != 0) {
            LayoutInflater.from(context).inflate(bindLayoutId, attachPopupContainer, true);
        } else {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setId(getResources().getIdentifier("recyclerView", "id", context.getPackageName()));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            attachPopupContainer.addView(recyclerView);
        }
    }

    @Override
    protected View createContentView() {
        return attachPopupContainer;
    }
}
