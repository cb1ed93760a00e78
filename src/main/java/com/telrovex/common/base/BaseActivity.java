/*
 * Base for view-bound activities that registers each one for SPP callbacks and gives it a
 * main-thread message handler and a reusable loading popup. onCreate inflates the subclass's
 * binding, sets its root as content, builds the handler, then calls initStatusBar, initView,
 * initListener and initData in that order, so all four can use binding and handler. Cleanup runs
 * once, in onPause when the activity is finishing or else in onDestroy, whichever comes first.
 */
package com.telrovex.common.base;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.telrovex.common.action.ClickAction;
import com.telrovex.common.util.StatusBarUtils;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.LogUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.yanzhenjie.kalle.download.DownloadManager;
import com.yanzhenjie.kalle.simple.RequestManager;

public abstract class BaseActivity<VB extends ViewBinding> extends RxAppCompatActivity implements ClickAction, PutySppCallbacksImp {
    /**
     * Assigned in onCreate before any init hook runs; null before that.
     */
    protected VB binding;
    protected String mTag = getClass().getSimpleName();
    /**
     * Bound to the main looper and forwarding every message to handleMessage; its queue is emptied
     * in destroyRecycle.
     */
    protected Handler handler;
    protected LoadingPopupView loadingView;

    /**
     * Empty hooks; subclasses override them to react to SPP connection changes while this activity
     * is registered.
     */
    @Override
    public void sppConnected(BluetoothDevice device) {

    }

    @Override
    public void sppDisconnected(String address) {

    }

    /**
     * Cancels Kalle requests and downloads keyed to this activity, unregisters it from
     * BluetoothUtil and drops every pending handler message and callback, since a null token
     * matches all. An override that skips super leaves these registrations in place.
     */
    protected void destroyRecycle() {
        RequestManager.getInstance().cancel(this);
        DownloadManager.getInstance().cancel(this);
        BluetoothUtil.getInstance().removePutySppCallbacksImp(this);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Makes destroyRecycle run at most once, although both onPause and onDestroy reach it.
     */
    private boolean isRecycled = false;

    private void onDestroyRecycle() {
        if (isRecycled) {
            return;
        }
        destroyRecycle();
        isRecycled = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing pause releases everything before onDestroy arrives; a pause that is not
        // finishing keeps all registrations.
        if (isFinishing()) onDestroyRecycle();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so cleanup still sees a live activity; returns at once if
        // onPause already cleaned up.
        onDestroyRecycle();
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate," + this.getClass().getName());
        // Registration happens before inflation, so SPP callbacks may reach the activity while the
        // init hooks are still running.
        BluetoothUtil.getInstance().addPutySppCallbacksImp(this);
        setContentView((binding = onCreateViewBinding(getLayoutInflater())).getRoot());
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.handleMessage(msg);
            }
        };
        initStatusBar();
        initView(savedInstanceState);
        initListener();
        initData();
    }

    protected abstract VB onCreateViewBinding(LayoutInflater layoutInflater);

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData();

    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, android.R.color.white);
    }

    /**
     * Ignores messages by default; override to process what is posted to handler.
     */
    public void handleMessage(Message msg) {
    }

    public void startActivity(Class c) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        this.startActivity(intent);
    }

    public void startActivity(Class c, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        intent.putExtras(b);
        this.startActivity(intent);
    }

    public void startActivityForResult(Class c, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        this.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class c, Bundle b, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        intent.putExtras(b);
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The popup is built once and reused: isDestroyOnDismiss(false) keeps a dismissed popup
     * usable, and later calls only change its title. The callback is reset to null each time, so
     * one set by an earlier showLoading(text, callback) does not fire for this showing; show is
     * skipped when the popup is already visible.
     */
    protected void showLoading(final String text) {
        if (loadingView == null) {
            loadingView = new XPopup.Builder(this)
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

    protected void showLoading(final String text, XPopupCallback xPopupCallback) {
        showLoading(text);
        // Set after showLoading(text) has cleared the field, so this callback applies only to the
        // current showing.
        loadingView.popupInfo.xPopupCallback = xPopupCallback;
    }

    protected void showLoading() {
        showLoading("");
        loadingView.popupInfo.xPopupCallback = null;
    }

    protected void hideLoading() {
        // Does nothing when no popup was ever built or it is already dismissed.
        if (loadingView != null) {
            if (!loadingView.isDismiss()) {
                loadingView.dismiss();
            }
        }
    }

    protected BaseActivity getActivity() {
        return this;
    }
}
