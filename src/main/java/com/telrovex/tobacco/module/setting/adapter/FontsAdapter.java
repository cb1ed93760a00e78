/*
 * Binds each font row of the font management list to one of three states: downloaded and in use
 * (selection mark only), downloaded but not in use (delete button), or not downloaded (download
 * button only). The in-use font name is read from SharedPreferencesUtil once, in the constructor,
 * and compared with each item's name during binding.
 */
package com.telrovex.tobacco.module.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.module.printer.bean.Font;
import com.telrovex.tobacco.databinding.ItemFontManageBinding;

import java.util.ArrayList;
import java.util.List;

public class FontsAdapter extends BaseQuickAdapter<Font, BaseViewHolder> {
    public static final int EVENT_MSG_DELETE_FONT = 1;

    private List<Font> dataList = new ArrayList<>();
    private String fontUsedName;
    private Context mContext;

    public FontsAdapter(int layoutResId, @Nullable List<Font> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        // This is the only place the in-use name is read. A font chosen after construction is not
        // reflected until a new adapter is built.
        fontUsedName = SharedPreferencesUtil.getFontUsedName();
        dataList = data;
        // A null or empty stored name becomes "", so the equals call in convert always has a
        // non-null receiver.
        if (TextUtils.isEmpty(fontUsedName)) {
            fontUsedName = "";
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Font item) {
        // The row binding is re-bound from the holder's itemView on every bind, and every view's
        // visibility is set again, so no state from a recycled row carries over.
        ItemFontManageBinding binding = ItemFontManageBinding.bind(helper.itemView);
        binding.tvFont.setText(item.getName());
        // A recycled row may still show another font's download progress.
        binding.psvProgressBar1.setVisibility(View.GONE);
        if (item.isExists()) {
            binding.btnDownload.setVisibility(View.GONE);
            // This is an exact, case-sensitive match of the item name against the name captured in
            // the constructor. Only the matching downloaded font hides its delete button.
            if (fontUsedName.equals(item.getName())) {
                binding.ivSelectFont.setVisibility(View.VISIBLE);
                binding.btnDelete.setVisibility(View.GONE);
            } else {
                binding.ivSelectFont.setVisibility(View.GONE);
                binding.btnDelete.setVisibility(View.VISIBLE);
            }
        } else {
            // A font not yet downloaded can be neither marked nor deleted; only the download
            // button is left.
            binding.ivSelectFont.setVisibility(View.GONE);
            binding.btnDelete.setVisibility(View.GONE);
            binding.btnDownload.setVisibility(View.VISIBLE);
        }
    }
}
