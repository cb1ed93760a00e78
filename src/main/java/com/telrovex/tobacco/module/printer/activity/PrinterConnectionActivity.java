/*
 * Lets the user pick a Bluetooth printer: it scans for nearby devices, lists those whose names
 * contain one of several model strings, and connects to the one tapped. initData calls
 * searchBluetooth, which checks location services and Bluetooth permission and asks for Bluetooth
 * to be turned on if needed. bluetoothScan then starts a scan that a delayed handler message stops
 * after 15 seconds. Devices reported to the DeviceFoundImp callback are merged by address into the
 * adapter. Tapping a row saves it to the stored printer list, shows the connecting dialog and
 * starts the connection, and sppConnected closes the screen once that address connects.
 */
package com.telrovex.tobacco.module.printer.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.telrovex.common.base.ActivityManager;
import com.telrovex.common.base.BaseActivity;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.LocationUtils;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.callback.DeviceFoundImp;
import com.telrovex.sdk.utils.LogUtils;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.BlueTooch;
import com.telrovex.tobacco.databinding.ActivityPrinterConnectionBinding;
import com.telrovex.tobacco.dialog.DialogUtils;
import com.telrovex.tobacco.dialog.NewProgressDialog;
import com.telrovex.tobacco.module.printer.core.BasePrinter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PrinterConnectionActivity extends BaseActivity<ActivityPrinterConnectionBinding> {
    /**
     * Request code for the enable-Bluetooth intent; onActivityResult only reacts to this code.
     */
    private static final int REQUEST_BLUETOOTH_OPEN_CODE = 1;
    public PrinterConnectionAdapter printerConnectionAdapter;

    /**
     * Saved printers loaded from preferences by getBluetoothList; saveDevice changes it and writes
     * the whole list back as JSON. It is not what the adapter shows.
     */
    private List<BlueTooch> blueToochList = new ArrayList<>();
    /**
     * True while no scan runs; it starts true so a stopScan call before any scan does nothing.
     */
    private boolean scanStoped = true;
    private static final int MSG_STOP_SCAN = 1;
    /**
     * Created during activity construction, so it runs on that thread's looper; its one message is
     * the timeout posted by bluetoothScan.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP_SCAN) {
                // stop scan after time
                stopScan();
            }
        }
    };
    private NewProgressDialog connectingDialog;
    /**
     * Address tapped by the user; sppConnected finishes the screen only for this address.
     */
    private String selectAddress;

    @Override
    protected void initView(Bundle savedInstanceState) {
        connectingDialog = new NewProgressDialog(this, getString(R.string.connection));
        // If the dialog closes, including by cancel, while nothing is connected, the pending
        // connection attempt is closed. On success isConnected is true, so sppConnected's dismiss
        // leaves the link open.
        connectingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!BluetoothUtil.getInstance().isConnected()) {
                    LogUtils.i("ondismiss");
                    AppUtil.closeBluetoothConnect();
                }
            }
        });

        binding.rlTitlebar.tvTitle.setText(getString(R.string.printer_connection));

        setCallBacks();

        initRecyclerView();

        getBluetoothList();

        setOnClickListener(R.id.imgBack, R.id.btn_search_again);
        setOnClickListener(binding.rlTitlebar.imgBack,binding.btnSearchAgain);
    }

    private void setCallBacks() {
        BluetoothUtil.getInstance().setDeviceFoundImp(new DeviceFoundImp() {
            @Override
            public void sppDeviceFound(BluetoothDevice bluetoothDevice, int rssi) {
                // Devices with no name, no address, or an rssi of 0 are skipped.
                if (bluetoothDevice == null) {
                    return;
                }

                String name = bluetoothDevice.getName();
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                String adress = bluetoothDevice.getAddress();
                if (TextUtils.isEmpty(adress)) {
                    return;
                }

                if (rssi == 0) {
                    return;
                }

                // The saved printer is not listed again while it is already connected.
                if (TextUtils.equals(bluetoothDevice.getAddress(), SharedPreferencesUtil.getBluetoothAddress()) && AppUtil
                        .isBluetoothConnected()) {
                    return;
                }

                LogUtils.i("found device:" + name);
                if (deviceNameFilter(name)) {
                    LogUtils.i("add device:" + name);
                    final BlueTooch blueTooch = new BlueTooch(name, bluetoothDevice.getAddress(), "", rssi);
                    blueTooch.setRssi(rssi);
                    addBlueToochBean(blueTooch);
                }
            }
        });
    }

    /**
     * Case-insensitive substring test: the name is upper-cased and checked against each model
     * string. For example "Leyin-P1" becomes "LEYIN-P1", which contains "LEYIN", so it returns
     * true.
     */
    private boolean deviceNameFilter(String pairedDeviceName) {
        if (TextUtils.isEmpty(pairedDeviceName)) {
            return false;
        }

        pairedDeviceName = pairedDeviceName.toUpperCase();
        String deviceNames[] = new String[]{"66DC", "LEYIN", "T20", "TM95N", "69DC", "C-68DC", "TM902N", "TM900N"};
        for (int i = 0; i < deviceNames.length; i++) {
            if (pairedDeviceName.contains(deviceNames[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Merges by address: a device already in the adapter only gets its rssi updated and the list
     * redrawn; a new one is appended. Reports are dropped until initRecyclerView has built the
     * adapter.
     */
    private void addBlueToochBean(BlueTooch bluetooth) {
        if (printerConnectionAdapter == null || bluetooth == null) {
            return;
        }

        boolean addBlue = true;
        for (int i = 0; i < printerConnectionAdapter.getItemCount(); i++) {
            BlueTooch blueToochIndex = printerConnectionAdapter.getItem(i);
            if (bluetooth.getAdress().equals(blueToochIndex.getAdress())) {
                printerConnectionAdapter.getItem(i).setRssi(bluetooth.getRssi());
                printerConnectionAdapter.notifyDataSetChanged();
                addBlue = false;
                break;
            }
        }

        if (addBlue) {
            printerConnectionAdapter.addData(bluetooth);
        }
    }

    /**
     * Nothing is added when the stored text parses to null.
     */
    private void getBluetoothList() {
        String blueToothList = SharedPreferencesUtil.getPrinterList();
        List<BlueTooch> list = JSON.parseArray(blueToothList, BlueTooch.class);
        if (list != null) {
            blueToochList.addAll(list);
        }
    }

    private void initRecyclerView() {
        // Load-more is turned off, so the layout is used only for pull-to-refresh.
        binding.srlSmartRefreshLayout.setEnableAutoLoadMore(true);
        binding.srlSmartRefreshLayout.setEnableLoadMore(false);
        binding.srlSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull clears the shown devices and starts a fresh search, so rows reappear only
                // as new scan reports arrive.
                refreshLayout.finishLoadMore();
                refreshLayout.resetNoMoreData();
                printerConnectionAdapter.getData().clear();
                printerConnectionAdapter.notifyDataSetChanged();
                searchBluetooth();
            }
        });

        binding.rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        printerConnectionAdapter = new PrinterConnectionAdapter();
        binding.rvRecyclerView.setAdapter(printerConnectionAdapter);

        printerConnectionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Connects to the tapped device, then ends the scan so scanning does not compete
                // with the connection.
                saveDevice(printerConnectionAdapter.getItem(position));
                stopScan();
            }
        });
    }

    /**
     * Ignores items with no address or name. It updates the saved list by finding the first entry
     * with the same address, ignoring case. If the name also matches, nothing is saved. If the
     * name differs, the old entry is removed and the new one is appended and written. For example,
     * saved {AA:BB, "T20"} and tapped {aa:bb, "TM95N"} leave only the TM95N entry. The connection
     * starts in every case that passes the first check.
     */
    void saveDevice(BlueTooch blueTooch) {
        if (blueTooch == null || TextUtils.isEmpty(blueTooch.getAdress()) || TextUtils.isEmpty(blueTooch.getName())) {
            return;
        }

        List<BlueTooch> blueToochList = this.blueToochList;
        if (blueToochList != null) {
            boolean addressDuplicate = false;
            boolean contain = false;
            for (int i = 0; i < blueToochList.size(); i++) {
                addressDuplicate = blueToochList.get(i).getAdress().equalsIgnoreCase(blueTooch.getAdress());
                boolean sameName = blueToochList.get(i).getName().equalsIgnoreCase(blueTooch.getName());
                if (addressDuplicate) {
                    if (sameName) {
                        //other printer had contain this one
                        contain = true;
                        break;
                    } else {
                        // The loop breaks right after removal, so the shifted indexes are never
                        // read.
                        blueToochList.remove(i);
                        break;
                    }
                }
            }

            if (!contain) {
                blueToochList.add(blueTooch);
                SharedPreferencesUtil.setPrinterList(JSON.toJSONString(blueToochList));
            }
        }
        // The dialog is shown before connecting, so a fast sppConnected or sppDisconnected has a
        // dialog to dismiss.
        connectingDialog.show();

        selectAddress = blueTooch.getAdress();
        // The user-disconnect flag is cleared before the new connection is requested.
        AppUtil.setDisconnectFromUser(false);
        AppUtil.connectBluetooth(blueTooch.getName(), blueTooch.getAdress());
        BasePrinter.resetCurrentPrinter();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected ActivityPrinterConnectionBinding onCreateViewBinding(LayoutInflater inflater) {
        return ActivityPrinterConnectionBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
        searchBluetooth();
    }

    private void searchBluetooth() {
        // Location services are checked first. If they are off, the user is offered the settings,
        // and the refresh spinner is stopped because no scan will run.
        if (!LocationUtils.isGpsEnabled(getActivity())) {
            // to open location service
            DialogUtils.showConfirmDialog(this, R.string.request_location_permission, R.string
                    .request_location_permission_content, R.string.no_setting, R.string.do_setting, new DialogUtils
                    .OnSelectedListener() {
                @Override
                public void onConfirm() {
                    LocationUtils.openGpsSettings(getActivity());
                }

                @Override
                public void onCancel() {

                }
            });
            binding.srlSmartRefreshLayout.finishRefresh();
            return;
        }

        PermissionUtils.requestBluetoothPermission(getActivity(), new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // Scanning only proceeds when every requested permission was granted.
                if (all) {
                    boolean isBleOpen = BluetoothAdapter.getDefaultAdapter().isEnabled();
                    if (isBleOpen) {
                        bluetoothScan();
                    } else {
                        // Bluetooth is off, ask the user to turn it on
                        final Intent enableBle = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // The result comes back to onActivityResult, which repeats the search when
                        // the user agreed.
                        startActivityForResult(enableBle, REQUEST_BLUETOOTH_OPEN_CODE);
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never means the permission was permanently denied, so the dialog offers the
                // app's permission settings instead of asking again.
                if (never) {
                    DialogUtils.showConfirmDialog(getActivity(), R.string.permission_request, R.string
                            .bluetooth_permission_do_not_ask_again, R.string.cancel, R.string.do_setting, new DialogUtils
                            .OnSelectedListener() {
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

                // Both denial paths end the refresh, since no scan starts.
                binding.srlSmartRefreshLayout.finishRefresh();
            }
        });
    }

    private void bluetoothScan() {
        LogUtils.i("start scan bluetooth");
        BluetoothUtil.getInstance().startScan();
        scanStoped = false;

        // The refresh animation serves as the scanning indicator; stopScan ends it.
        binding.srlSmartRefreshLayout.autoRefreshAnimationOnly();

        // The timeout is 15000 ms, or 15 seconds; handleMessage then calls stopScan.
        handler.sendEmptyMessageDelayed(MSG_STOP_SCAN, 15000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the search runs again, now finds Bluetooth on, and scans.
        if (requestCode == REQUEST_BLUETOOTH_OPEN_CODE && resultCode == RESULT_OK) {
            searchBluetooth();
        } else if (requestCode == REQUEST_BLUETOOTH_OPEN_CODE) {
            // Bluetooth stays off: no search, so the pull's spinner stops.
            binding.srlSmartRefreshLayout.finishRefresh();
        }
    }

    private void stopScan() {
        // Guard against double stops from the timeout, a tap, and destroyRecycle.
        if (scanStoped) {
            return;
        }

        scanStoped = true;
        LogUtils.i("stop bluetooth scan");

        // The pending timeout is removed so it cannot fire after a manual stop.
        handler.removeMessages(MSG_STOP_SCAN);

        BluetoothUtil.getInstance().stopScan();
        binding.srlSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void sppConnected(BluetoothDevice bluetoothDevice) {
        // device conntecd successd
        if (TextUtils.equals(selectAddress, bluetoothDevice.getAddress())) {
            connectingDialog.dismiss();
            finish();
        }
    }

    @Override
    public void sppDisconnected(String address) {
        // device disconted
        if (TextUtils.equals(address, SharedPreferencesUtil.getBluetoothAddress())) {
            connectingDialog.dismiss();
        }
    }

    @Override
    protected void destroyRecycle() {
        super.destroyRecycle();

        // Stops any running scan and unregisters the found-device callback, so no reports reach
        // the closed screen.
        stopScan();

        BluetoothUtil.getInstance().setDeviceFoundImp(null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Search again reruns the full check sequence in searchBluetooth.
        if (i == R.id.btn_search_again) {
            searchBluetooth();
        } else if (i == R.id.imgBack) {
            ActivityManager.getInstance().finishActivity(this);
        }
    }

    public class PrinterConnectionAdapter extends BaseQuickAdapter<BlueTooch, BaseViewHolder> {

        public PrinterConnectionAdapter() {
            super(R.layout.item_printer_connection);
        }

        @Override
        protected void convert(BaseViewHolder holder, BlueTooch blueTooch) {
            // Each row shows the name, then the address, separated by a space.
            holder.setText(R.id.blueName, blueTooch.getName() + " " + blueTooch.getAdress());
        }
    }
}
