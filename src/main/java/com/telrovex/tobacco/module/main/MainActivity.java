/*
 * Hosts the two-page main screen (home and settings), keeps the Bluetooth printer link, and pushes
 * locally stored tobacco and template rows to the server. initView builds the pager, checks for a
 * newer app package, tries an automatic printer connection and, while the stored login flag is
 * set, runs the upload chain: tobacco rows first, then template preview images, then template
 * content. The same chain reruns on an EventBus message with code 1. A broadcast receiver follows
 * the adapter being switched on or off, and the SPP callbacks swap the printer icon. Rows the
 * server reports as stored are deleted locally, and the login flag is cleared once both tables are
 * empty.
 */
package com.telrovex.tobacco.module.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.http.DialogCallback;
import com.telrovex.common.http.SimpleCallback;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.StatusBarUtils;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.EventMessageBean;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.databinding.ActivityMainBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.telrovex.tobacco.dialog.UpdateDialog;
import com.telrovex.tobacco.module.main.fragment.HomeFragment;
import com.telrovex.tobacco.module.main.fragment.SettingFragment;
import com.telrovex.tobacco.module.printer.activity.MyPrinterActivity;
import com.telrovex.tobacco.module.printer.core.BasePrinter;
import com.telrovex.tobacco.module.scancode.ScanCodeModelingActivity;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;
import com.telrovex.tobacco.module.tobacco.adapter.SimpleFragmentStateadapter;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is registered with EventBus in initView and unregistered in onDestroy, so
 * onEventMessage receives events only between those two points.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    private HomeFragment homeFragment;
    private SettingFragment settingFragment;
    /**
     * Created and registered in initListener and unregistered in destroyRecycle. The two must stay
     * paired, because unregisterReceiver throws for a receiver that was never registered.
     */
    private BluetoothReciever bluetoothReciever;
    @Override
    protected void initData() {

    }

    @Override
    protected ActivityMainBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityMainBinding.inflate(layoutInflater);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBar(this, R.color.theme);
        List<Fragment> fragmentList = new ArrayList<>();
        homeFragment = new HomeFragment();
        settingFragment = new SettingFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(settingFragment);
        binding.viewpager.setAdapter(new SimpleFragmentStateadapter(getActivity(), fragmentList));
        // A limit equal to the page count (2) keeps both fragments alive off screen, so switching
        // tabs does not recreate them.
        binding.viewpager.setOffscreenPageLimit(fragmentList.size());
        updateVersion();

        BasePrinter.getCurrentPrinter();

        initBluetooth();
        // The flag is cleared only by uploadTemplateData or uploadTemplateContent once no local
        // rows remain, so each launch retries whatever rows are still stored.
        if (SharedPreferencesUtil.getLoginLoad()) {
            SharedPreferencesUtil.setSelectTemplateType(0);
            // 上传卷烟和模板（要先上传卷烟）
            uploadTobaccoData(() -> uploadTemplateData());
        }
    }

    /**
     * 蓝牙服务连接
     */
    private void initBluetooth() {
        // Auto-connecting to the saved device needs all three conditions: Bluetooth permission
        // granted, the adapter switched on, and no manual disconnect recorded for the user.
        // Otherwise the receiver's STATE_ON branch can connect later.
        if (XXPermissions.isGranted(this, PermissionUtils.BLUETOOTH_PERMISSION) && BluetoothAdapter.getDefaultAdapter().isEnabled() &&
                !AppUtil.isDisconnectFromUser()) {
            AppUtil.connectDeviceFromSharedPreferences();
        }
    }

    @Override
    protected void initListener() {
        // The printer icon and the scan button both route to onClick below.
        setOnClickListener(binding.printerList,binding.btnSacan);
        // Keeps the title and the bottom radio buttons in step with swipes. Position 0 is home and
        // any other position is settings.
        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    binding.tvTitle.setText(R.string.page_home);
                    binding.radioHomePage.setChecked(true);
                }else {
                    binding.tvTitle.setText(R.string.setting);
                    binding.radioSetting.setChecked(true);
                }
            }
        });
        // This is the reverse direction: checking a radio button moves the pager with a smooth
        // scroll, so tab taps and swipes end on the same page.
        binding.rgHomePage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_home_page){
                    binding.viewpager.setCurrentItem(0,true);
                }else {
                    binding.viewpager.setCurrentItem(1,true);
                }
            }
        });
        // 注册蓝牙状态广播
        bluetoothReciever = new BluetoothReciever();
        // Only adapter on/off changes are listened to here; per-device connect and disconnect
        // arrive through sppConnected and sppDisconnected.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReciever, filter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessageBean eventMessageBean){
        // Only code 1 is handled. It reruns the startup upload chain, again gated on the login
        // flag, and every other code is ignored.
        switch (eventMessageBean.code){
            case 1:
                if (SharedPreferencesUtil.getLoginLoad()){
                    // 上传卷烟和模板（要先上传卷烟）
                    SharedPreferencesUtil.setSelectTemplateType(0);
                    uploadTobaccoData(() -> uploadTemplateData());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tobacco_list and tobacco_batch_print cases open the same list screen; the batch case
        // differs only by setting the EXTRA_BATCH_PRINT extra to true.
        switch (v.getId()){
            case R.id.printer_list:
                startActivity(new Intent(getActivity(), MyPrinterActivity.class));
                break;
            case R.id.btn_sacan:
                scanCodeCreateMode();
                break;
            case R.id.tobacco_list:
                startActivity(new Intent(getActivity(), TobaccoListActivity.class));
                break;
            case R.id.tobacco_batch_print:
                Intent intent = new Intent(getActivity(),TobaccoListActivity.class);
                intent.putExtra(TobaccoListActivity.EXTRA_BATCH_PRINT,true);
                startActivity(intent);
                break;
        }
    }


    /**
     * Opens scan-code modelling with type 0 once camera permission is granted. A permanent denial
     * offers a dialog that leads to the system permission page.
     */
    private void scanCodeCreateMode() {
        PermissionUtils.requestCameraPermission(getActivity(), new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // A partial grant (all is false) does nothing: no screen opens and no toast
                // appears.
                if (all) {
                    Intent intent = new Intent(getActivity(), ScanCodeModelingActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true when the user chose not to be asked again, so the permission can
                // then only be granted through system settings. A plain denial just shows the
                // failure toast.
                if (never) {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.permission_request,
                            R.string.camera_permission_do_not_ask_again, R.string.cancel, R.string.do_setting, new DialogUtils.OnSelectedListener() {
                                @Override
                                public void onConfirm() {
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtil.show(R.string.camera_permission_fail);
                                }
                            });
                } else {
                    ToastUtil.show(R.string.camera_permission_fail);
                }
            }
        });
    }

    @Override
    protected void destroyRecycle() {
        super.destroyRecycle();
        unregisterReceiver(bluetoothReciever);
        BluetoothUtil.getInstance().closeConnection();
    }

    @Override
    public void sppConnected(BluetoothDevice device) {
        super.sppConnected(device);
        // The icon mirrors the SPP link state: connected here, disconnected in sppDisconnected.
        binding.printerList.setImageResource(R.mipmap.printer_connected);
    }

    @Override
    public void sppDisconnected(String message) {
        super.sppDisconnected(message);
        binding.printerList.setImageResource(R.mipmap.printer_disconnected);
    }

    private class BluetoothReciever extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing EXTRA_STATE falls back to BluetoothAdapter.ERROR, which matches
                // neither case, so nothing happens.
                int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LogUtils.i("bluetooth state:" + bluetoothState);
                switch (bluetoothState) {
                    case BluetoothAdapter.STATE_OFF:
                        // 蓝牙断开
                        AppUtil.closeBluetoothConnect();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Applies the same manual-disconnect rule as initBluetooth. When the
                        // adapter is switched back on, the app reconnects to the saved device
                        // unless the user disconnected it.
                        if (!AppUtil.isDisconnectFromUser()) {
                            AppUtil.connectDeviceFromSharedPreferences();
                        }
                        break;
                }
            }
        }
    }
    /**
     * Asks the server for the current package with clientType 1, and a failed request is ignored.
     * A version number above 9 shows the red reminder dot; a number also above the stored current
     * version code opens the update dialog, which closes on an outside touch. Example: server 12
     * and stored 11 give the dot and the dialog, while server 12 and stored 12 give the dot only.
     */
    public void updateVersion() {
        Kalle.get("https://api.example:7007/prod-api/app/tobacco/appPackage/getPackage").param("clientType", "1").perform(new SimpleCallback<com.telrovex.tobacco.bean.Package>(this) {

            @Override
            public void onResponse(SimpleResponse<com.telrovex.tobacco.bean.Package, String> response) {
                if (response.isSucceed()) {
                    com.telrovex.tobacco.bean.Package aPackage = response.succeed();
                    if (aPackage.getVersionNo() >9) {
                        findViewById(R.id.remind_red).setVisibility(View.VISIBLE);
                        if (aPackage.getVersionNo() > SharedPreferencesUtil.getCurrentVersionCode()) {
                            UpdateDialog updateDialog = new UpdateDialog(getActivity(), aPackage);
                            new XPopup.Builder(getActivity())
                                    .dismissOnTouchOutside(true)
                                    .asCustom(updateDialog)
                                    .show();
                        }
                    }

                }
            }
        });
    }
    /**
     * 上传个人卷烟给服务器
     * @param uploadCallback
     */
    private void uploadTobaccoData(UploadCallback uploadCallback) {
        // A snapshot of every tobacco row at call time. The indexes in the response refer to
        // positions in this same list, so it is matched directly and not queried again.
        List<TobaccoBean> tobaccoBeans = DbManager.queryAll(TobaccoBean.class);
        Kalle.post("https://api.example:7007/prod-api/app/privateCigarette/batchAdd")
                .tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .body(new JsonBody(JSON.toJSONString(tobaccoBeans)))
                .perform(new DialogCallback<Object>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<Object, String> response) {
                        if (response.isSucceed()) {
                            // The server reply is a list of indexes of the rows it stored.
                            // Example: 3 rows are sent and the reply is [0, 2], so rows 0 and 2
                            // are deleted, row 1 stays for the next try, and the toast reports 2
                            // succeeded and 1 failed. A reply that is not a list deletes nothing
                            // and shows no count.
                            if (response.succeed() != null && response.succeed() instanceof List) {
                                List successIndexes = ((List) response.succeed());
                                int fail = 0;
                                for (int i = 0; i < tobaccoBeans.size(); i++) {
                                    if (successIndexes.contains(i)){
                                        // 删除成功的条目
                                        DbManager.delete(TobaccoBean.class,tobaccoBeans.get(i));
                                    }else {
                                        fail++;
                                    }
                                }
                                // The success count is the size of the reply, not the number of
                                // rows deleted, so any index outside the list still adds to it.
                                ToastUtil.show("上传个人卷烟"+successIndexes.size()+"条,失败"+fail+"条");
                            }
                        } else {
                            ToastUtil.show(response.failed());
                        }
                        // Runs on success and on failure alike, so the template upload always
                        // follows the tobacco response.
                        uploadCallback.onUploadComplete();
                    }
                });
    }
    private void uploadTemplateData() {
        List<TemplateBean> templateBeans = DbManager.queryAll(TemplateBean.class);
        // With no templates to send, the login flag is cleared here once the tobacco table is empty too.
        if (templateBeans.isEmpty()) {
            if (DbManager.queryAll(TobaccoBean.class).isEmpty()) {
                SharedPreferencesUtil.setLoginLoad(false);
            }
            return;
        }
        // One Observable per template whose preview file exists. Each upload request starts only
        // when merge subscribes to it.
        List<Observable<TemplateBean>> observables = new ArrayList<>();
        for (TemplateBean bean : templateBeans) {
            // 先上传预览图片到服务器
            File file = new File(bean.getTemplatePreviewImage());
            // A missing preview file clears the image path and skips the image upload. The bean
            // stays in templateBeans and is still sent by uploadTemplateContent.
            if (!file.exists()) {
                bean.setTemplatePreviewImage(null);
                continue;
            }
            FormBody formBody = FormBody.newBuilder().file("file", file).build();
            observables.add(Observable.create(emitter -> {
                Kalle.post("https://api.example:7007/prod-api/app/common/upload")
                        .tag(this)
                        .body(formBody)
                        .perform(new DialogCallback<String>(getActivity()) {
                            @Override
                            public void onResponse(SimpleResponse<String, String> response) {
                                if (response.isSucceed()) {
                                    // 上传成功将返回路径保存
                                    bean.setTemplatePreviewImage(response.succeed());
                                    emitter.onNext(bean);
                                } else {
                                    // After onError, the following onComplete is ignored by the
                                    // emitter. One failed image ends the merged stream, skips the
                                    // content upload and shows the error toast; a later failure
                                    // finds the stream ended and is dropped.
                                    emitter.tryOnError(new Exception(response.failed()));
                                }
                                emitter.onComplete();
                            }

                        });
            }));
        }
        // merge subscribes to all the uploads together, and toList waits for every one to complete
        // before the full templateBeans list, not only the emitted beans, is sent. If every file
        // was missing, the merged stream is empty and completes at once, and the content upload
        // still runs.
        Observable.merge(observables)
                .toList().subscribe(uploadedTemplates -> {
                    // 上传预览图后 保存模板到服务器上
                    uploadTemplateContent(templateBeans);
                },
                e -> ToastUtil.show("上传失败: " + e.getMessage()));
    }

    /**
     * Same index-based rule as the tobacco upload: listed indexes are deleted and the rest are
     * counted as failed. Then the login flag is cleared if both tables are empty.
     */
    private void uploadTemplateContent(List<TemplateBean> templateBeans) {
        Kalle.post("https://api.example:7007/prod-api/app/privateTemplate/batchAdd")
                .tag(this)
                .setHeader("Authorization", SPTobaccoUtil.getUser().getToken())
                .body(new JsonBody(JSON.toJSONString(templateBeans)))
                .perform(new SimpleCallback<Object>(getActivity()) {
                    @Override
                    public void onResponse(SimpleResponse<Object, String> response) {
                        if (response.isSucceed()) {
                            if (response.succeed() != null && response.succeed() instanceof List) {
                                // This follows the tobacco rule. Example: two templates are sent
                                // and the reply is [1], so the second is deleted and the toast
                                // reports 1 succeeded and 1 failed.
                                List successIndexes = ((List) response.succeed());
                                int fail = 0;
                                for (int i = 0; i < templateBeans.size(); i++) {
                                    if (successIndexes.contains(i)){
                                        // 删除成功的条目
                                        DbManager.delete(TemplateBean.class,templateBeans.get(i));
                                    }else {
                                        fail++;
                                    }
                                }
                                ToastUtil.show("上传个人模板"+successIndexes.size()+"条,失败"+fail+"条");
                            }
                            // 如果卷烟模板都上传完成则关闭登陆标记
                            if (DbManager.queryAll(TobaccoBean.class).isEmpty() && DbManager.queryAll(TemplateBean.class).isEmpty()) {
                                // The flag is cleared only when both tables are empty, once the
                                // uploaded rows are deleted; otherwise the next launch or event
                                // code 1 tries again.
                                SharedPreferencesUtil.setLoginLoad(false);
                            }
                        } else {
                            // On a failed response only the message is shown; the rows and the
                            // login flag stay as they are.
                            ToastUtil.show(response.failed());
                        }
                    }
                });
    }
    /**
     * A hook for chaining steps. uploadTobaccoData calls it once its response arrives, and here it
     * starts uploadTemplateData.
     */
    interface UploadCallback{
        void onUploadComplete();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus register in initView.
        EventBus.getDefault().unregister(this);
    }
}
