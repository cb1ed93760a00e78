/*
 * Signs a user in with a phone number and an SMS verification code. Typing in either field enables
 * the submit button only when both trimmed texts are non-empty. Requesting a code validates the
 * number and posts it to sendCode; on success a countdown of about 60 seconds runs on the code
 * button, driven by the runnable field and the shared countdown counter. Submitting checks the
 * code length and the agreement checkbox, posts the login, stores the returned User, sets the
 * login flag, posts an EventBus message and closes. One-click login and the two agreement links
 * only hand off to the caller or to ServiceAgreementActivity.
 */
package com.telrovex.tobacco.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.ClickUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.EventMessageBean;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.databinding.ActivityPhoneLoginBinding;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginActivity extends BaseActivity<ActivityPhoneLoginBinding> {
    /**
     * Seconds still to show on the code button. It is state shared across runs of the runnable,
     * which counts it down and sets it back to 60 once it drops below zero.
     */
    int countdown = 60;

    @Override
    protected ActivityPhoneLoginBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityPhoneLoginBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // One-click login is offered only when AppUtil reports a SIM card; otherwise the view is
        // removed from the layout with GONE.
        binding.oneClickLogin.setVisibility(AppUtil.isSIMCardInserted(getActivity()) ? View.VISIBLE : View.GONE);
        initEditText();
    }

    private void initEditText() {
        binding.etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are checked, not just this one, so typing a phone number can enable
                // the button once a code is already entered. Half opacity marks the disabled
                // state.
                if ((!binding.etPhoneNumber.getText().toString().trim().isEmpty())
                        && (!binding.etCode.getText().toString().trim().isEmpty())) {
                    binding.sureUpdate.setEnabled(true);
                    binding.sureUpdate.setAlpha(1.0f);
                } else {
                    binding.sureUpdate.setEnabled(false);
                    binding.sureUpdate.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the enable check, this test does not trim, so a phone field that holds
                // only spaces still shows the clear icon.
                if (TextUtils.isEmpty(binding.etPhoneNumber.getText().toString())) {
                    //文本为空时隐藏
                    binding.ivDeletePhoneNumber.setVisibility(View.GONE);
                } else {
                    //文本不为空时显示
                    binding.ivDeletePhoneNumber.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same two-field rule as the phone watcher, so the button state
                // matches whichever field changed last.
                if ((!binding.etPhoneNumber.getText().toString().trim().isEmpty())
                        && (!binding.etCode.getText().toString().trim().isEmpty())) {
                    binding.sureUpdate.setEnabled(true);
                    binding.sureUpdate.setAlpha(1.0f);
                } else {
                    binding.sureUpdate.setEnabled(false);
                    binding.sureUpdate.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initListener() {
        // Registers these views with the base class's setOnClickListener; each of their ids has a
        // case in onClick.
        setOnClickListener(new View[]{
                binding.backBg,
                binding.ivDeletePhoneNumber,
                binding.btnGetCode,
                binding.sureUpdate,
                binding.oneClickLogin,
                binding.tvProtocol1,
                binding.tvProtocol2,
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_bg:
                finish();
                break;
            case R.id.iv_delete_phone_number:
                binding.etPhoneNumber.setText("");
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.sure_update:
                // When ClickUtils.isFastClick(v) returns true, the tap is dropped and SMSLogin is
                // not called.
                if (ClickUtils.isFastClick(v))
                    return;
                SMSLogin();
                break;
            case R.id.one_click_login:
                // No request is made here; the screen only returns RESULT_OK to the activity that
                // started it and closes.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_protocol1://服务协议
                // ServiceAgreementActivity reads type 1 as the service agreement and type 2 as the
                // privacy policy.
                Intent intent = new Intent(this, ServiceAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_protocol2://隐私政策
                Intent intent2 = new Intent(this, ServiceAgreementActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void getCode() {
        // Checks the empty number first, then AppUtil.isMobile. Either failure shows a toast and
        // returns before the button is blocked, so the button stays tappable.
        if (TextUtils.isEmpty(binding.etPhoneNumber.getText().toString())) {
            ToastUtil.show(R.string.phone_number_can_not_be_blank);
            return;
        }
        if (!AppUtil.isMobile(binding.etPhoneNumber.getText().toString())) {
            ToastUtil.show(R.string.correct_number);
            return;
        }
        // The button takes no second tap while the code is being sent.
        binding.btnGetCode.setClickable(false);
        // The JSON body has a single phoneNumber key holding the field text as typed, without
        // trimming.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", binding.etPhoneNumber.getText().toString());
        Kalle.post("https://api.example:7007/prod-api/app/register/sendCode")
                .tag(this)
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // A delay of 0 runs the countdown on the button's next message-queue
                            // pass. The runnable keeps the button unclickable until the count
                            // ends.
                            binding.btnGetCode.postDelayed(runnable, 0);
                            ToastUtil.show("验证码已发送");
                        } else {
                            ToastUtil.show(response.failed());
                            // On failure the button is made clickable again, undoing the block set
                            // before the request.
                            binding.btnGetCode.setClickable(true);
                        }
                    }
                });
    }

    private void SMSLogin() {
        // length() counts the characters in the code field, so a code shorter than 6 is rejected
        // while longer codes pass. The agreement checkbox is checked only after the length passes.
        if (binding.etCode.length() < 6) {
            ToastUtil.show(getString(R.string.verification_code_cannot_be_lower_than_6_digits));
            return;
        }
        if (!binding.cbIsProtocol.isChecked()) {
            ToastUtil.show(getString(R.string.check_privacy_policy));
            return;
        }
        // The body carries type 2 together with the code and the trimmed phone number. This
        // request sends no Authorization header and no tag.
        JSONObject json = new JSONObject();
        json.put("type", 2);
        json.put("code", binding.etCode.getText().toString());
        json.put("phoneNumber", binding.etPhoneNumber.getText().toString().trim());
        Kalle.post("https://api.example:7007/prod-api/app/register/loginByType")
                .body(new JsonBody(json.toJSONString()))
                .perform(new DialogCallback<User>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<User, String> response) {
                        if (response.isSucceed()) {
                            // The user is saved and the login flag set before EventMessageBean(1)
                            // is posted, so whatever handles the event finds them already stored.
                            // The screen then closes without calling setResult.
                            SPTobaccoUtil.setUser(response.succeed());
                            SharedPreferencesUtil.setLoginLoad(true);
                            EventBus.getDefault().post(new EventMessageBean(1));
                            finish();
                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run shows the current value and then decrements it, giving 60s, 59s, … 0s one
            // second apart (61 displays). After 0s is shown the counter is -1, so the else branch
            // resets it to 60 and restores the button's text and clickability.
            binding.btnGetCode.setText(countdown + "s");
            binding.btnGetCode.setTextColor(getResources().getColor(R.color.theme));
            binding.btnGetCode.setClickable(false);
            countdown--;
            if (countdown > -1) {
                // The runnable reposts itself one second later while the counter is 0 or above.
                binding.btnGetCode.postDelayed(this, 1000);
            } else {
                countdown = 60;
                binding.btnGetCode.setClickable(true);
                binding.btnGetCode.setTextColor(getResources().getColor(R.color.theme));
                binding.btnGetCode.setText(R.string.send_verification_code);
            }
        }
    };

    @Override
    protected void destroyRecycle() {
        super.destroyRecycle();
        // The countdown ends with the screen.
        binding.btnGetCode.removeCallbacks(runnable);
    }
}
