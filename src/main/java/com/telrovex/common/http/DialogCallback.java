package com.telrovex.common.http;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.telrovex.common.R;

/**
 * SimpleCallback that shows a loading popup from onStart to onEnd. Keeps exactly one type
 * parameter, S, because getSucceed reads it from the anonymous subclass's superclass.
 */
public abstract class DialogCallback<S> extends SimpleCallback<S> {

    private Context mContext;
    private LoadingPopupView loadingView;

    public DialogCallback(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadingView = new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asLoading(mContext.getString(R.string.load));
        loadingView.show();
    }

    @Override
    public void onEnd() {
        super.onEnd();
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }
}
