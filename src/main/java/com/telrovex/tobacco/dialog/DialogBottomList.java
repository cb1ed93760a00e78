/*
 * Bottom menu of up to three text items plus a cancel row. The constructors fill one, two or three
 * labels. onCreate binds all three item views and hides the second and third rows when their label
 * is null or empty, so the one-label constructor leaves a single visible item. All items share one
 * listener, which can tell them apart by view id, and the menu closes after any item or cancel
 * tap.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.DialogBottomListBinding;

/**
 * 底部列表对话框
 */

public class DialogBottomList extends BottomPopupView implements View.OnClickListener {

    /**
     * menu1Text is set by every constructor. menu2Text and menu3Text stay null when the
     * constructor used does not take them.
     */
    private String menu1Text;
    private String menu2Text;
    private String menu3Text;
    private View.OnClickListener listener;

    public DialogBottomList(@NonNull Context context, String menu1, String menu2,
                            View.OnClickListener mlistener) {
        super(context);

        this.menu1Text = menu1;
        this.menu2Text = menu2;
        this.listener = mlistener;
    }

    public DialogBottomList(@NonNull Context context, String menu1,
                            View.OnClickListener mlistener) {
        super(context);

        this.menu1Text = menu1;
        this.listener = mlistener;
    }

    public DialogBottomList(@NonNull Context context, String menu1, String menu2,
            String menu3, View.OnClickListener mlistener) {
        super(context);

        this.menu1Text = menu1;
        this.menu2Text = menu2;
        this.menu3Text = menu3;

        this.listener = mlistener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        DialogBottomListBinding binding = DialogBottomListBinding.bind(getPopupContentView());

        binding.item1.setText(this.menu1Text);
        binding.item2.setText(this.menu2Text);
        binding.item3.setText(this.menu3Text);

        binding.item1.setOnClickListener(this);
        binding.item2.setOnClickListener(this);
        binding.item3.setOnClickListener(this);
        binding.cancel.setOnClickListener(this);

        // Only rows 2 and 3 are hidden when empty. Row 1 stays visible even if its label is empty.
        if (TextUtils.isEmpty(this.menu2Text)) {
            binding.llItem2Parent.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(this.menu3Text)) {
            binding.llItem3Parent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.item1:
            case R.id.item2:
            case R.id.item3:
                // One listener serves all three items, so callers switch on v.getId() (item1,
                // item2, item3) to find which entry was chosen.
                listener.onClick(v);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bottom_list;
    }
}
