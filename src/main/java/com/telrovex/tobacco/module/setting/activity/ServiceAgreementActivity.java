/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by the int extra
 * "type". The matching HTML is fetched with a GET. On success the string is kept in htmlContent
 * and passed to showHtml, which loads it as text/html in UTF-8 and then sets up the WebView. A
 * failed fetch leaves the WebView empty and shows nothing else.
 */
package com.telrovex.tobacco.module.setting.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrovex.common.base.BaseActivity;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.ActivityServiceAgreementBinding;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class ServiceAgreementActivity extends BaseActivity<ActivityServiceAgreementBinding> {
    private int type;
    private String htmlContent;

    @Override
    protected ActivityServiceAgreementBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityServiceAgreementBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 1. Any value other than 1 is treated as the privacy policy,
        // both for the title and for the URL that is fetched.
        type = getIntent().getIntExtra("type", 1);
        binding.rlTitlebar.tvTitle.setText(type == 1 ? R.string.public_user_license_agreement2 : R.string.privacy_policy2);
        initWebView();
    }

    private void initWebView() {
        if (type == 1) {
            String registerProtocolUrl = "https://api.example:7007/prod-api/app/register/getRegisterProtocol";
            // Uses Kalle's own SimpleCallback, built without the activity, and acts only on
            // success; a failure response is ignored.
            Kalle.get(registerProtocolUrl).perform(new SimpleCallback<String>() {
                      @Override
                      public void onResponse(SimpleResponse<String, String> response) {
                          if (response.isSucceed()) {
                              htmlContent = response.succeed();
                              showHtml(htmlContent);
                          }
                      }
                  }
            );
        } else {
            String privacyPolicyUrl = "https://api.example:7007/prod-api/app/register/getPrivacyPolicy";
            // The privacy-policy branch mirrors the agreement branch and differs only in its
            // endpoint.
            Kalle.get(privacyPolicyUrl).perform(new SimpleCallback<String>() {
                      @Override
                      public void onResponse(SimpleResponse<String, String> response) {
                          if (response.isSucceed()) {
                              htmlContent = response.succeed();
                              showHtml(htmlContent);
                          }
                      }
                  }
            );
        }
    }

    @Override
    protected void initListener() {
        setOnClickListener(new View[]{
                binding.rlTitlebar.imgBack
        });
    }

    @Override
    protected void initData() {
    }

    private void showHtml(String htmlContent) {
        // With a null base URL and a null history URL, relative links in the HTML have no base to
        // resolve against. The settings and WebViewClient below are applied after this load call.
        binding.wvWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        WebSettings settings = binding.wvWebView.getSettings();
        //JS使能
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//覆盖WebView默认使用缓存的情况
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }//将https与http混合时，变为兼容模式

        binding.wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The request is cancelled on every SSL error, so a resource whose certificate
                // check fails is not loaded.
                handler.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back arrow is registered, so this single id check covers every tap this screen
        // handles.
        if (v.getId() == R.id.imgBack) finish();
    }
}
