/*
 * Shows the saved Bluetooth printers in a two-column grid and lets the user add, delete, connect
 * or disconnect them. The list is rebuilt from a JSON string in shared preferences on every
 * resume. An empty placeholder item sits at position 0 as the add-printer tile, so saved printers
 * start at position 1. Connecting first passes a runtime Bluetooth permission request and, when
 * the adapter is off, a system enable request whose result arrives in onActivityResult;
 * tappedPosition carries the chosen tile across that round trip. The connection callbacks close
 * the progress dialog and refresh the grid so each tile shows the current link state.
 */
package com.telrovex.tobacco.module.printer.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.telrovex.common.base.ActivityManager;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.ClickUtils;
import com.telrovex.common.util.DpUtil;
import com.telrovex.common.util.LocationUtils;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.common.view.StaggeredDividerItemDecoration;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.BlueTooch;
import com.telrovex.tobacco.databinding.ActivityMyPrinterBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.telrovex.tobacco.dialog.NewProgressDialog;
import com.telrovex.tobacco.module.printer.adapter.MyPrinterAdapter;
import com.telrovex.tobacco.module.printer.core.BasePrinter;

import java.util.ArrayList;
import java.util.List;

public class MyPrinterActivity extends BaseActivity<ActivityMyPrinterBinding> {

    /**
     * Request code for enabling Bluetooth before connecting; on success onActivityResult connects
     * tappedPosition or, when no tile was tapped, the printer stored in preferences.
     */
    private final static int REQUEST_BLUETOOTH_OPEN_CODE = 1;

    /**
     * Request code for enabling Bluetooth from the add-printer tile; on success the scan screen
     * opens instead of a connection.
     */
    private final static int REQUEST_BLUETOOTH_OPEN_AND_TO_SCAN_CODE = 2;

    private MyPrinterAdapter myPrinterAdapter;
    /**
     * Shown while a connection attempt runs; sppConnected and sppDisconnected dismiss it only when
     * the event concerns the address stored in preferences.
     */
    private NewProgressDialog connectingDialog;
    /** The saved printer tapped while Bluetooth was off, connected once it is on; -1 for none. */
    private int tappedPosition = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        connectingDialog = new NewProgressDialog(this, getString(R.string.connection));

        // Dismissing the dialog while no link is up, whether the user closes it or sppDisconnected
        // does, tears down the pending connection attempt.
        connectingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!BluetoothUtil.getInstance().isConnected()) {
                    LogUtils.i("ondismiss");
                    AppUtil.closeBluetoothConnect();
                }
            }
        });
        //初始化界面
        binding.rlTitlebar.tvTitle.setText(getString(R.string.my_printer));

        //对RecycleView进行配置
        initRecyclerView();
        // Runs once at creation; the grid itself is filled later, in onResume.
        initBluetooth();
    }

    private void initRecyclerView() {
        // Two columns; GAP_HANDLING_NONE stops the layout manager from moving items between spans
        // to fill gaps after changes.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        binding.rvRecyclerView.setLayoutManager(layoutManager);
        // The spacing values are in dp and are converted to pixels for this screen's density.
        binding.rvRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(DpUtil.dip2px(this, 17), DpUtil.dip2px(this, 10), DpUtil.dip2px(this, 11)));
        myPrinterAdapter = new MyPrinterAdapter();
        myPrinterAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Debounces repeated taps on the same view, so one press cannot start two
                // connections or two dialogs.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.ll_add_printer:
                        // 添加打印机
                        startActivity(new Intent(MyPrinterActivity.this, PrinterConnectionActivity.class));
                        break;
                    case R.id.iv_delete_device:
                        // 删除打印机
                        onPrinterDelete(position);
                        break;
                    case R.id.btn_break:
                        // 断开连接
                        AppUtil.setDisconnectFromUser(true);
                        AppUtil.closeBluetoothConnect();
                        break;
                    case R.id.btn_connect:
                        // 连接打印机
                        connectSelectedPrintDevice(position);
                        break;
                }
            }
        });
        binding.rvRecyclerView.setAdapter(myPrinterAdapter);
        //监听点击事件
        myPrinterAdapter.addChildClickViewIds(R.id.ll_add_printer, R.id.iv_delete_device, R.id.btn_break, R.id.btn_connect);
        myPrinterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap arriving while the activity is finishing would open dialogs or screens on
                // a closing window, so it is ignored.
                if (isFinishing()) {
                    return;
                }

                // Position 0 is the placeholder added first in getBlueTooch, so it opens the scan
                // flow; any other position is a saved printer.
                if (position == 0) {
                    //添加打印机
                    if (!LocationUtils.isGpsEnabled(getActivity())) {
                        // Location services must be on before the scan screen opens; otherwise the
                        // user is offered the system GPS settings and this tap ends here.
                        DialogUtils.showConfirmDialog(MyPrinterActivity.this, R.string.request_location_permission, R.string.request_location_permission_content, R.string.no_setting, R.string.do_setting, new DialogUtils.OnSelectedListener() {
                            @Override
                            public void onConfirm() {
                                LocationUtils.openGpsSettings(getActivity());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return;
                    }
                    // Nothing happens on a partial grant: both branches act only when all
                    // requested permissions were granted.
                    PermissionUtils.requestBluetoothPermission(getActivity(), new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                // 如果打开了蓝牙，则开始扫描，如果没有打开，则打开蓝牙
                                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                    startActivity(new Intent(MyPrinterActivity.this, PrinterConnectionActivity.class));
                                } else {
                                    Intent open = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    // Opening the scan screen waits for the enable result under
                                    // REQUEST_BLUETOOTH_OPEN_AND_TO_SCAN_CODE.
                                    startActivityForResult(open, REQUEST_BLUETOOTH_OPEN_AND_TO_SCAN_CODE);
                                }
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // When never is true the system prompt will not appear again, so the
                            // only way left is the app's permission settings page.
                            if (never) {
                                DialogUtils.showConfirmDialog(MyPrinterActivity.this, R.string.permission_request, R.string.bluetooth_permission_do_not_ask_again, R.string.cancel, R.string.do_setting, new DialogUtils.OnSelectedListener() {

                                    @Override
                                    public void onConfirm() {
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtil.show(R.string.bluetooth_permission_fail);
                                    }
                                });
                            } else {
                                ToastUtil.show(R.string.bluetooth_permission_fail);
                            }

                        }
                    });

                } else {
                    //连接蓝牙设备
                    PermissionUtils.requestBluetoothPermission(getActivity(), new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                // 打开了蓝牙
                                if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                                    // 连接蓝牙
                                    connectSelectedPrintDevice(position);
                                } else {
                                    // Remembered so onActivityResult can connect this printer once
                                    // Bluetooth has been enabled.
                                    tappedPosition = position;
                                    Intent open = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(open, REQUEST_BLUETOOTH_OPEN_CODE);
                                }
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            if (never) {
                                DialogUtils.showConfirmDialog(MyPrinterActivity.this, R.string.permission_request, R.string.bluetooth_permission_do_not_ask_again, R.string.cancel, R.string.do_setting, new DialogUtils.OnSelectedListener() {

                                    @Override
                                    public void onConfirm() {
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtil.show(R.string.bluetooth_permission_fail);
                                    }
                                });
                            } else {
                                ToastUtil.show(R.string.bluetooth_permission_fail);
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for confirmation, then removes the printer at position from the grid and rewrites the
     * stored JSON list to match.
     */
    private void onPrinterDelete(int position) {
        DialogUtils.showConfirmDialog(this, R.string.are_you_sure_you_want_delete_printer, new DialogUtils.OnSelectedListener() {

            @Override
            public void onConfirm() {
                BlueTooch blueTooch = myPrinterAdapter.getData().get(position);
                String curDeviceAddress = SharedPreferencesUtil.getBluetoothAddress();

                if (blueTooch.getAdress().equals(curDeviceAddress)) {
                    //如果删除的蓝牙设置是当前连接的设备，则清除数据
                    closeConnection();
                }
                // If the deleted printer was the stored device, closeConnection has already
                // cleared it before the tile disappears.
                myPrinterAdapter.removeAt(position);
                // A copy is taken so that dropping the placeholder does not change the adapter's
                // own list.
                List<BlueTooch> blueToochList = new ArrayList<>(myPrinterAdapter.getData());
                // The placeholder at index 0 is dropped before saving, so the stored list holds
                // only real printers; e.g. data [placeholder, A, B] with A removed at position 1
                // becomes [placeholder, B] and is saved as [B].
                blueToochList.remove(0);
                SharedPreferencesUtil.setPrinterList(JSON.toJSONString(blueToochList));
                // A full refresh follows removeAt so the remaining tiles are rebound together with
                // their connection state.
                myPrinterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Starts a connection to the saved printer at position, or does nothing when that printer is
     * already the stored device and the link is up.
     */
    private void connectSelectedPrintDevice(int position) {
        BlueTooch blueTooch = myPrinterAdapter.getData().get(position);
        String curDeviceAddress = SharedPreferencesUtil.getBluetoothAddress();

        // Both checks are needed: a matching stored address alone does not mean the link is up, so
        // after a drop the same printer can be tapped again to reconnect.
        if (blueTooch.getAdress().equals(curDeviceAddress) && AppUtil.isBluetoothConnected()) {
            return;
        }

        // The permission is checked here because this method is also reached from the connect
        // button and from onActivityResult, and neither of those paths requests it.
        if (XXPermissions.isGranted(this, PermissionUtils.BLUETOOTH_PERMISSION)) {
            // 已经打开了蓝牙
            if (PrinterInstance.getInstance().isBtEnabled()) {
                connectingDialog.show();
                // Clearing the user-disconnect flag means initBluetooth will again reconnect
                // automatically after this explicit connect.
                AppUtil.setDisconnectFromUser(false);
                AppUtil.connectBluetooth(blueTooch.getName(), blueTooch.getAdress());
                BasePrinter.resetCurrentPrinter(); // 重置当前打印机
                myPrinterAdapter.notifyDataSetChanged();
            } else {// 蓝牙没有打开，需要请求打开蓝牙
                // Same round trip as the tile tap: the position waits in tappedPosition until the
                // enable result arrives.
                tappedPosition = position;
                Intent open = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(open, REQUEST_BLUETOOTH_OPEN_CODE);
            }
        } else {
            ToastUtil.show(R.string.bluetooth_permission_fail);
        }
    }

    /**
     * Forgets the stored device before closing, so the following disconnect event no longer
     * matches the stored address and initBluetooth finds nothing to reconnect; the user flag keeps
     * automatic reconnects off as well.
     */
    private void closeConnection() {
        LogUtils.i("clear connect device");
        SharedPreferencesUtil.setBluetoothName("");
        SharedPreferencesUtil.setBluetoothAddress("");
        AppUtil.closeBluetoothConnect();
        AppUtil.setDisconnectFromUser(true);
    }

    @Override
    protected ActivityMyPrinterBinding onCreateViewBinding(LayoutInflater layoutInflater) {
        return ActivityMyPrinterBinding.inflate(layoutInflater);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only the back image is registered, so it is the only id onClick has to handle.
        setOnClickListener(binding.rlTitlebar.imgBack);
    }

    @Override
    protected void onResume() {
        // Reloading here picks up printers added on the scan screen once the user comes back to
        // this one.
        super.onResume();
        //从本地获取蓝牙数据
        getBlueTooch();
    }

    private void getBlueTooch() {
        // Clearing first keeps repeated resumes from stacking duplicate tiles.
        myPrinterAdapter.getData().clear();
        List<BlueTooch> blueToochList = JSON.parseArray(SharedPreferencesUtil.getPrinterList(), BlueTooch.class);
        // The empty BlueTooch always goes first so it renders as the add-printer tile and position
        // 0 is never a saved printer.
        myPrinterAdapter.addData(new BlueTooch());
        // When parsing yields null, the grid holds only the placeholder.
        if (blueToochList != null) {
            myPrinterAdapter.addData(blueToochList);
        }
        myPrinterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            // 返回键过去
            ActivityManager.getInstance().finishActivity(this);
        }
    }

    /**
     * Reconnects the printer stored in preferences when the screen opens, returning at once if
     * either stored field is empty, as it is after closeConnection.
     */
    private void initBluetooth() {
        String name = SharedPreferencesUtil.getBluetoothName();
        String address = SharedPreferencesUtil.getBluetoothAddress();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            return;
        }

        PermissionUtils.requestBluetoothPermission(getActivity(), new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (all) {
                    // 蓝牙已打开且不是用户主动断开，则连接上次的设备；蓝牙未打开则请求打开蓝牙
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        // A disconnect the user chose, through the break button or by deleting the
                        // stored printer, is respected by skipping the reconnect.
                        if (!AppUtil.isDisconnectFromUser()) {
                            AppUtil.connectDeviceFromSharedPreferences();
                        }
                    } else {
                        Intent open = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // tappedPosition is -1 here, so a successful enable reconnects the stored
                        // device rather than a tile.
                        startActivityForResult(open, REQUEST_BLUETOOTH_OPEN_CODE);
                    }
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                if (never) {
                    DialogUtils.showConfirmDialog(MyPrinterActivity.this, R.string.permission_request, R.string.bluetooth_permission_do_not_ask_again, R.string.cancel, R.string.do_setting, new DialogUtils.OnSelectedListener() {

                        @Override
                        public void onConfirm() {
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.show(R.string.bluetooth_permission_fail);
                        }
                    });
                } else {
                    ToastUtil.show(R.string.bluetooth_permission_fail);
                }

            }
        });
    }

    @Override
    public void sppConnected(BluetoothDevice connectedDevice) {
        // Only a connection to the stored device closes the dialog, but every connect event
        // redraws the grid.
        if (TextUtils.equals(connectedDevice.getAddress(), SharedPreferencesUtil.getBluetoothAddress())) {
            connectingDialog.dismiss();
        }
        myPrinterAdapter.notifyDataSetChanged();
    }

    @Override
    public void sppDisconnected(String disconnectedMac) {
        // A drop or failure of the stored device also ends the wait; because no link is up, the
        // dismiss listener then closes the connection.
        if (TextUtils.equals(disconnectedMac, SharedPreferencesUtil.getBluetoothAddress())) {
            connectingDialog.dismiss();
        }
        myPrinterAdapter.notifyDataSetChanged();
    }

    /**
     * 对蓝牙开启进行判断
     *
     * @param requestCode 请求码
     * @param resultCode  回调码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After Bluetooth is enabled, the printer the user tapped is connected; when the request
            // came from opening the screen, the device stored in preferences is reconnected.
            case REQUEST_BLUETOOTH_OPEN_CODE:
                if (resultCode == RESULT_OK) {
                    // 成功打开蓝牙了，
                    if (tappedPosition > 0) {
                        connectSelectedPrintDevice(tappedPosition);
                    } else if (XXPermissions.isGranted(this, PermissionUtils.BLUETOOTH_PERMISSION)) {
                        AppUtil.connectDeviceFromSharedPreferences();
                    }
                }
                // Cleared on every result, including a refused enable, so a later request from
                // initBluetooth cannot connect an old tile.
                tappedPosition = -1;
                break;
            case REQUEST_BLUETOOTH_OPEN_AND_TO_SCAN_CODE:
                if (resultCode == RESULT_OK) {
                    startActivity(new Intent(MyPrinterActivity.this, PrinterConnectionActivity.class));
                }
                break;
        }
    }
}
