/*
 * Shows the signed-in user's phone number and offers three account actions: open the phone-change
 * screen, log out, or delete the account. Logout and account deletion each ask for confirmation
 * first, then send a GET whose Authorization header is the token of the user held by
 * SPTobaccoUtil. On success both clear the stored user and the login and template settings, return
 * RESULT_OK and close the screen. On failure the server's failure text is shown as a toast and the
 * screen stays open.
 */
package com.telrovex.tobacco.module.setting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.databinding.ActivityMyAccountBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class MyAccountActivity extends BaseActivity<ActivityMyAccountBinding> {
    @Override
    protected ActivityMyAccountBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityMyAccountBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding.rlTitlebar.tvTitle.setText(R.string.my_account);
        // The phone number comes from the user object kept by SPTobaccoUtil; the row that shows it
        // is also the button that opens UpdatePhoneActivity (see onClick).
        binding.myPhone.setText(SPTobaccoUtil.getUser().getPhonenumber());
    }

    @Override
    protected void initListener() {
        // Registers these four views with the base class's setOnClickListener; each of their ids
        // has its own case in onClick.
        setOnClickListener(new View[]{
                binding.rlTitlebar.imgBack,
                binding.myPhone,
                binding.logoutPrompt,
                binding.llLogout,
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the tap first. The switch then maps each registered view id to
        // its action, and any other id falls to default and does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.my_phone:
                startActivity(UpdatePhoneActivity.class);
                break;
            case R.id.logout_prompt:
                AccountCancellation();
                break;
            case R.id.ll_logout:
                LogoutAndLogin();
                break;
            default:
                break;
        }
    }

    private void LogoutAndLogin() {
        // Only the dialog's confirm button sends the logout request; cancel leaves the session and
        // the screen unchanged.
        DialogUtils.showConfirmDialog(getActivity(),
                R.string.tip,
                R.string.sure_logout,
                R.string.cancel,
                R.string.sure,
                new DialogUtils.OnSelectedListener() {
                    @Override
                    public void onConfirm() {
                        String url = "https://api.example:7007/prod-api/app/register/logout";
                        // The stored user's token is sent as the Authorization header. The reply
                        // reaches the callback as a SimpleResponse whose success and failure parts
                        // are both strings.
                        Kalle.get(url)
                                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                                .tag(this)
                                .perform(new SimpleCallback<String>(getActivity()) {
                                    @Override
                                    public void onResponse(SimpleResponse<String, String> response) {
                                        // Logs both the success and the failure part of the
                                        // response, whichever is set.
                                        LogUtils.i("succeed:" + response.succeed() + ",failed:" + response.failed());
                                        if (response.isSucceed()) {
                                            // Local cleanup runs in this order: stored user
                                            // cleared, login flag set to false, selected template
                                            // id reset to 0L. Only then is RESULT_OK reported to
                                            // the activity that started this one, just before the
                                            // screen closes.
                                            SPTobaccoUtil.clearUser();
                                            SharedPreferencesUtil.setLoginLoad(false);
                                            SharedPreferencesUtil.setSelectTemplateId(0L);
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            // A failed logout only shows a toast, and the stored
                                            // user and flags stay as they were.
                                            ToastUtil.show(response.failed());
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Builds a popup that cannot be closed with back or with a tap outside, so the user must pick
     * one of its two buttons. It uses the custom layout logoff_popup, and the false argument keeps
     * the cancel button visible.
     */
    private void AccountCancellation() {
        // 取消按钮显示为“确认注销”，注销请求在 onCancel 中发起
        new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.logoff_tip), getString(R.string.logoff_text),
                        getString(R.string.sure_logoff), getString(R.string.think_again),
                        new OnConfirmListener() {
                            // Choosing to think again runs no code here.
                            @Override
                            public void onConfirm() {

                            }
                        }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Same request shape as logout, but to the accountLogout endpoint, again
                        // authorised by the stored token.
                        Kalle.get("https://api.example:7007/prod-api/app/register/accountLogout")
                                .tag(this)
                                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                                .perform(new SimpleCallback<String>(getActivity()) {
                                    @Override
                                    public void onResponse(SimpleResponse<String, String> response) {
                                        if (response.isSucceed()) {
                                            // Same cleanup as logout, except that the selected
                                            // template type is also reset to 0 before the template
                                            // id.
                                            SPTobaccoUtil.clearUser();
                                            SharedPreferencesUtil.setLoginLoad(false);
                                            SharedPreferencesUtil.setSelectTemplateType(0);
                                            SharedPreferencesUtil.setSelectTemplateId(0L);
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            ToastUtil.show(response.failed());
                                        }
                                    }
                                });
                    }
                }, false, R.layout.logoff_popup)
                .show();
    }
}
