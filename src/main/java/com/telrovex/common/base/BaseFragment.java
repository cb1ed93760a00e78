/*
 * Base for view-bound fragments: onCreateView inflates the subclass's binding, runs initView,
 * initListener and initData in that order, then returns the binding root as the fragment's view.
 * It also offers the same reusable loading popup as the activity base, built against the hosting
 * activity.
 */
package com.telrovex.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.telrovex.common.action.ClickAction;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment implements ClickAction {
    protected VB binding;
    protected LoadingPopupView loadingView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init hooks run inside onCreateView, before the fragment's view is set, so getView()
        // still returns null in them.
        binding = onCreateViewBinding(inflater);
        initView();
        initListener();
        initData();
        return binding.getRoot();
    }

    protected abstract VB onCreateViewBinding(@NonNull LayoutInflater layoutInflater);


    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Searches only under the binding root, so calling it before onCreateView has assigned binding
     * throws NullPointerException.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return binding.getRoot().findViewById(id);
    }

    /**
     * Built once with the activity present at the first call, then only retitled; the callback is
     * cleared and show skipped if already visible, as in the activity base.
     */
    protected void showLoading(final String text) {
        if (loadingView == null) {
            loadingView = new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .isDestroyOnDismiss(false)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .animationDuration(500)
                    .asLoading(text);
        } else {
            loadingView.setTitle(text);
        }
        loadingView.popupInfo.xPopupCallback = null;
        if (!loadingView.isShow()) {
            loadingView.show();
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            if (!loadingView.isDismiss()) {
                loadingView.dismiss();
            }
        }
    }

}
