/*
 * Lets the stored user change their phone number: they type a new number, request a verification
 * code, then confirm with that code. getCode checks the number and posts it to the send-code
 * endpoint. On success the shared runnable counts the code button down from 60 and keeps it
 * untappable. The two text watchers enable the confirm button only while both fields hold
 * non-blank text. updatePhoneNumber then sends the number and code with the stored token, saves
 * the returned User and closes this screen and MyAccountActivity.
 */
package com.telrovex.tobacco.module.setting.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.telrovex.common.base.ActivityManager;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.databinding.ActivityUpdatePhoneBinding;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class UpdatePhoneActivity extends BaseActivity<ActivityUpdatePhoneBinding> {


    @Override
    protected ActivityUpdatePhoneBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityUpdatePhoneBinding.inflate(inflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initEditText();
    }

    private void initEditText() {
        // The phone field's watcher does two jobs: it re-runs the confirm-button rule, and it
        // shows or hides the clear icon.
        binding.etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read fresh, so typing in either one can flip the button.
                // Spaces-only input counts as empty because of trim; the 0.5 alpha only dims the
                // disabled button.
                if (binding.etPhoneNumber.getText().toString().trim().isEmpty() || binding.etCode.getText().toString().trim().isEmpty()) {
                    binding.sureUpdate.setEnabled(false);
                    binding.sureUpdate.setAlpha(0.5f);
                } else {
                    binding.sureUpdate.setEnabled(true);
                    binding.sureUpdate.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This check does not trim, so a field holding only spaces still shows the clear
                // icon.
                if (TextUtils.isEmpty(binding.etPhoneNumber.getText().toString())) {
                    binding.ivDeletePhoneNumber.setVisibility(View.GONE);
                } else {
                    binding.ivDeletePhoneNumber.setVisibility(View.VISIBLE);
                }
            }
        });

        // This repeats the confirm-button rule from the phone watcher, so the button also updates
        // when only the code changes.
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.etPhoneNumber.getText().toString().trim().isEmpty() || binding.etCode.getText().toString().trim().isEmpty()) {
                    binding.sureUpdate.setEnabled(false);
                    binding.sureUpdate.setAlpha(0.5f);
                } else {
                    binding.sureUpdate.setEnabled(true);
                    binding.sureUpdate.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only these four views route taps to onClick below; ids not in the switch fall through
        // and do nothing.
        setOnClickListener(binding.backBg, binding.ivDeletePhoneNumber, binding.btnGetCode, binding.sureUpdate);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_bg:
                finish();
                break;
            case R.id.iv_delete_phone_number:
                // Clearing the text fires the phone watcher, which hides the clear icon and
                // disables the confirm button.
                binding.etPhoneNumber.setText("");
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.sure_update:
                updatePhoneNumber();
                break;
        }
    }

    //获取验证码请求
    private void getCode() {
        // The checks stop at the first failure: empty, then not a mobile number by
        // AppUtil.isMobile, then equal to the phone number already saved for the stored user.
        String phonenumber = binding.etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phonenumber)) {
            ToastUtil.show(R.string.phone_number_can_not_be_blank);
            return;
        }
        if (!AppUtil.isMobile(phonenumber)) {
            ToastUtil.show(R.string.correct_number);
            return;
        }
        if (phonenumber.equals(SPTobaccoUtil.getUser().getPhonenumber())) {
            ToastUtil.show(R.string.new_and_old_same);
            return;
        }


        // The button takes no second tap while the code is being sent.
        binding.btnGetCode.setClickable(false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", binding.etPhoneNumber.getText().toString());

        // Tagging with this ties the request to the activity. On failure the button is made
        // tappable again; on success it stays untappable until the countdown ends.
        Kalle.post("https://api.example:7007/prod-api/app/register/sendCode")
                .tag(this)
                .body(new JsonBody(jsonObject.toJSONString()))
                .perform(new SimpleCallback<String>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            // A zero delay runs the first countdown tick at once, showing "60s".
                            binding.btnGetCode.postDelayed(runnable, 0);
                            ToastUtil.show("验证码已发送");
                        } else {
                            ToastUtil.show(response.failed());
                            binding.btnGetCode.setClickable(true);
                        }
                    }
                });

    }

    /**
     * This counter is shared by every tick of runnable. It is restored to 60 at the end, so the
     * next successful send starts a full countdown again.
     */
    int countdown = 60;//倒计时
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and then decrements it. Starting at 60, the ticks
            // show "60s" down to "1s". On the tick where the counter is 0, it drops to -1 and the
            // else branch replaces the text at once, so "0s" is never seen. The reset comes about
            // 60 seconds after the first tick.
            binding.btnGetCode.setText(countdown + "s");
            binding.btnGetCode.setTextColor(getResources().getColor(R.color.theme));
            binding.btnGetCode.setClickable(false);
            countdown--;
            if (countdown > -1) {

                binding.btnGetCode.postDelayed(this, 1000);
            } else {
                // Restores the counter, the tap state and the button label.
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


    private void updatePhoneNumber() {
        // At least six characters are required in the code field; the value is trimmed only when
        // it is put into the request body below.
        if (binding.etCode.length() < 6) {
            ToastUtil.show(getString(R.string.verification_code_cannot_be_lower_than_6_digits));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", binding.etPhoneNumber.getText().toString().trim());
        jsonObject.put("code", binding.etCode.getText().toString().trim());
        // This PUT carries the stored user's token as the Authorization header. DialogCallback
        // parses the success body into a User.
        Kalle.put("https://api.example:7007/prod-api/app/user/person/updatePhone")
                .body(new JsonBody(jsonObject.toJSONString()))
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .tag(this)
                .perform(new DialogCallback<User>(getActivity()) {

                    @Override
                    public void onResponse(SimpleResponse<User, String> response) {
                        if (response.isSucceed()) {
                            ToastUtil.show("修改成功");
                            // The returned User replaces the stored one, so later reads such as
                            // the same-number check in getCode see the new number.
                            SPTobaccoUtil.setUser(response.succeed());
                            // Closes both the account screen and this one through ActivityManager,
                            // so the user does not land back on the old account page.
                            ActivityManager.getInstance().finishActivity(MyAccountActivity.class);
                            ActivityManager.getInstance().finishActivity(UpdatePhoneActivity.class);

                        } else {
                            ToastUtil.show(response.failed());
                        }
                    }
                });

    }

}
