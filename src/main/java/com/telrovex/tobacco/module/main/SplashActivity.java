/*
 * Fades in the splash screen, then either opens the main screen or first asks the user to agree to
 * the privacy terms.
 */
package com.telrovex.tobacco.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.databinding.ActivitySplashBinding;
import com.telrovex.tobacco.dialog.DialogUtilsPrivacyClause;
import com.telrovex.tobacco.module.setting.activity.ServiceAgreementActivity;

import qiu.niorgai.StatusBarCompat;

public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    @Override
    protected void initData() {

    }

    @Override
    protected ActivitySplashBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivitySplashBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(this);
        setAnimation();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Fades from 30% to full opacity over 1500 ms; the next screen is chosen only when the fade
     * ends.
     */
    private void setAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(1500);
        binding.rootView.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A stored agreement value of 0 shows the dialog and keeps MainActivity waiting.
                // Any other value goes straight to MainActivity and closes the splash.
                if (SharedPreferencesUtil.getUserAgree() == 0) {
                    showPrivacyAgreement();
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showPrivacyAgreement() {
        new DialogUtilsPrivacyClause(this, new DialogUtilsPrivacyClause.OnClickListener() {
            @Override
            public void onClickListener() {
                // Stores 1 so later launches skip the dialog, then continues as an agreed launch
                // does.
                SharedPreferencesUtil.setUserAgree(1);
                startActivity(new Intent(getActivity(), MainActivity.class));
                finish();
            }

            @Override
            public void onClickAgreement1Listener() {
                // The two links open the same agreement screen, told apart by type 1 or 2. The
                // splash stays open behind it, so the dialog is still shown on return.
                Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void onClickAgreement2Listener() {
                Intent intent = new Intent(getActivity(), ServiceAgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void onClickCancelListener() {
                // Declining closes the splash without storing anything, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
    }
}
