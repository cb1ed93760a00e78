/*
 * Settings tab that turns each row tap into the matching screen and redraws its live values
 * whenever it resumes. On resume, loadDefaultTemplate reads the stored template id and type and
 * picks one of three sources: the public endpoint, the user's private list, or the local database.
 * Every path ends in showPreview, the only method that draws into ivTemplatePreview. The stored id
 * is shared state that this fragment may also write: for id 0 it saves whatever public template
 * the server returns.
 */
package com.telrovex.tobacco.module.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.telrovex.common.base.BaseFragment;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.TobaccoApp;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.FragmentSettingBinding;
import com.telrovex.tobacco.module.main.LocalExcelActivity;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.printer.activity.MyPrinterActivity;
import com.telrovex.tobacco.module.setting.activity.AboutUsActivity;
import com.telrovex.tobacco.module.setting.activity.FontActivity;
import com.telrovex.tobacco.module.setting.activity.MyAccountActivity;
import com.telrovex.tobacco.module.setting.activity.PhoneLoginActivity;
import com.telrovex.tobacco.module.template.activity.TemplateListActivity;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;

/**
 * 设置页: account, printers, templates, fonts, Excel import, about and the update check. The
 * login text, the font in use and the default template's preview are refreshed on every resume,
 * so changes made in the opened screens show up on return.
 */
public class SettingFragment extends BaseFragment<FragmentSettingBinding> {
    @Override
    protected FragmentSettingBinding onCreateViewBinding(LayoutInflater inflater) {
        return FragmentSettingBinding.inflate(inflater);
    }

    @Override
    protected void initView() {
        // Set once when the view is built, e.g. version name 1.2.0 shows as V1.2.0.
        binding.version.setText("V" + AppUtils.getAppVersionName());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Each view registered here needs a case with its id in onClick, or its tap does nothing.
        setOnClickListener(binding.llClickLogin, binding.printerList, binding.templateSetting, binding.rlFontManagement,
                binding.rlExcelImport, binding.aboutUs, binding.checkUpdates);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = SPTobaccoUtil.getUser();
        // A null stored user means logged out, so the row shows the click-to-login prompt instead
        // of a phone number.
        binding.loginPhone.setText(user == null ? getString(R.string.click_login) : user.getPhonenumber());
        String fontName = SharedPreferencesUtil.getFontUsedName();
        // Both a null and an empty stored font name show the default-font label.
        binding.fontManagement.setText(TextUtils.isEmpty(fontName) ? getString(R.string.default_font) : fontName);
        // Runs on every resume, so a template picked in TemplateListActivity shows up on return.
        loadDefaultTemplate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_click_login:
                // The target is chosen at tap time: logged out opens PhoneLoginActivity, logged in
                // opens MyAccountActivity.
                startActivity(new Intent(getActivity(), SPTobaccoUtil.getUser() == null ? PhoneLoginActivity.class : MyAccountActivity.class));
                break;
            case R.id.printer_list:
                startActivity(new Intent(getActivity(), MyPrinterActivity.class));
                break;
            case R.id.template_setting:
                startActivity(new Intent(getActivity(), TemplateListActivity.class));
                break;
            case R.id.rl_font_management:
                startActivity(new Intent(getActivity(), FontActivity.class));
                break;
            case R.id.rl_excel_import:
                startActivity(new Intent(getActivity(), LocalExcelActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.check_updates:
                ((MainActivity) getActivity()).updateVersion();
                break;
        }
    }

    /**
     * Finds the default template the way PrintActivity does: type 2 is a private template, read
     * from the server's list when online and logged in, else from the local database; any other
     * type is a public template fetched by id. Id 0 means none is set yet: as in TemplateFragment,
     * the default public template (getInfo/0) becomes the stored id, the stored type unchanged.
     */
    private void loadDefaultTemplate() {
        long id = SharedPreferencesUtil.getSelectTemplateId();
        // Cleared first, so a lookup that finds nothing leaves the preview blank instead of
        // showing the previous template.
        binding.ivTemplatePreview.setImageDrawable(null);
        boolean online = TobaccoApp.getApp().isAvailableNetwork();
        // Id 0 takes the public path even when the stored type is 2; for example, id 0 with type 2
        // requests getInfo/0.
        if (id == 0 || SharedPreferencesUtil.getSelectTemplateType() != 2) {
            // Offline with a public template, no request is made and the preview stays blank.
            if (online) {
                Kalle.get("https://server.example:7007/prod-api/app/tobacco/template/getInfo/" + id)
                        .tag(this)
                        .perform(new SimpleCallback<TemplateBean>(getActivity()) {
                            @Override
                            public void onResponse(SimpleResponse<TemplateBean, String> response) {
                                // Only for id 0 is the returned id saved, so the next resume
                                // requests that template by its real id.
                                if (id == 0 && response.succeed() != null) {
                                    SharedPreferencesUtil.setSelectTemplateId(response.succeed().getId());
                                }
                                // On failure succeed() is null, and showPreview returns without
                                // drawing.
                                showPreview(response.succeed());
                            }
                        });
            }
        } else if (online && SPTobaccoUtil.getUser() != null) {
            Kalle.get("https://server.example:7007/prod-api/app/privateTemplate/list")
                    .tag(this)
                    .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                    .param("userId", SPTobaccoUtil.getUser().getUserId())
                    .param("pageNum", 1)
                    .param("pageSize", 100)
                    .perform(new SimpleCallback<List<TemplateBean>>(getActivity()) {
                        @Override
                        public void onResponse(SimpleResponse<List<TemplateBean>, String> response) {
                            if (response.succeed() != null) {
                                for (TemplateBean templateBean : response.succeed()) {
                                    // Matched by id, and the first match wins.
                                    if (templateBean.getId() == id) {
                                        showPreview(templateBean);
                                        break;
                                    }
                                }
                            }
                        }
                    });
        } else {
            // If the database has no row for this id, showPreview's null check returns without
            // drawing.
            showPreview(DbManager.queryById(TemplateBean.class, id));
        }
    }

    /**
     * Same rule as TemplateAdapter: a preview path that exists on the device is a local file,
     * anything else is relative to the server's profile folder.
     */
    private void showPreview(TemplateBean templateBean) {
        // Network callbacks can arrive after the fragment has left its activity; returning here
        // avoids loading an image into a fragment without one.
        if (templateBean == null || templateBean.getTemplatePreviewImage() == null || getActivity() == null) {
            return;
        }
        File imageFile = new File(templateBean.getTemplatePreviewImage());
        // An existing path such as a picture saved on the device loads as a file; a relative path
        // like upload/a.png is appended to the server's profile address.
        if (imageFile.exists()) {
            Glide.with(this).load(imageFile).into(binding.ivTemplatePreview);
        } else {
            Glide.with(this)
                    .load("https://app.label-cloud.example:7007/prod-api/profile/" + templateBean.getTemplatePreviewImage())
                    .error(R.drawable.image_loading_failed)
                    .into(binding.ivTemplatePreview);
        }
    }
}
