/*
 * Centered popup that presents an available update from a Package bean, with its change notes and
 * version label. Close simply dismisses. Refuse records the package's version number through
 * SharedPreferencesUtil.setCurrentVersionCode and then dismisses. Renew opens a download page in a
 * viewing activity and leaves the popup showing. Width is limited to 258 dp.
 */
package com.telrovex.tobacco.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.databinding.LayoutUpdatePopupBinding;

public class UpdateDialog extends CenterPopupView implements View.OnClickListener {

    private com.telrovex.tobacco.bean.Package pkg;
    private LayoutUpdatePopupBinding binding;

    public UpdateDialog(Context context, com.telrovex.tobacco.bean.Package pkg) {
        super(context);
        this.pkg = pkg;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = LayoutUpdatePopupBinding.bind(getPopupImplView());
        initViews();
        initListener();
    }

    private void initViews() {
        binding.update.setText(pkg.getUpdateContents());
        // The version label is the new_version string followed directly by the package name, with
        // no separator added.
        binding.versionName.setText(getResources().getString(R.string.new_version) + pkg.getPackageName());
    }

    private void initListener() {
        binding.refuse.setOnClickListener(this);
        binding.renew.setOnClickListener(this);
        binding.close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.refuse) {
            // Stores the refused version number before dismissing.
            SharedPreferencesUtil.setCurrentVersionCode(pkg.getVersionNo());
            dismiss();
        } else if (id == R.id.renew) {
            // Starts an ACTION_VIEW intent for the download page; the popup is not dismissed here.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://download.example/"));
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    protected int getMaxWidth() {
        // Converts 258 dp to pixels for the current screen density.
        return ConvertUtils.dp2px(258);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_update_popup;
    }
}
