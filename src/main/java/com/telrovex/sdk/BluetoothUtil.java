/*
 * Wraps one Feasycom SPP central API instance as a process-wide singleton that scans, connects to
 * one target address, sends bytes and reconnects to that target after it drops. Callers on any
 * thread set the target and connection state under a lock, and the SDK connect itself runs on a
 * new thread. The SDK reports back through SppCallbacksImp, which updates the shared state and
 * posts each event to every registered listener on the handler's thread. After the target drops
 * while reconnecting is wanted, attempts are spaced more than 500 ms apart and stop 300 seconds
 * after the window opened. getInstance returns null until init has run.
 */
package com.telrovex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;
import com.feasycom.spp.controler.FscSppCentralApi;
import com.feasycom.spp.controler.FscSppCentralApiImp;
import com.feasycom.spp.controler.FscSppCentralCallbacks;
import com.telrovex.sdk.callback.DeviceFoundImp;
import com.telrovex.sdk.callback.OnDataReceiveListener;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class BluetoothUtil {

    private final String TAG = BluetoothUtil.class.getSimpleName();

    private static BluetoothUtil mInstance = null;
    /**
     * Static, so it is created and initialised only on the first init; later inits reuse it but
     * install a new callback object.
     */
    private static FscSppCentralApi fscSppApi = null;
    private OnDataReceiveListener onDataReceiveListener;
    private DeviceFoundImp deviceFoundImp;

    /**
     * When true, sppPeripheralConnected disconnects any device that connects instead of accepting
     * it.
     */
    private boolean disconnectFromUser = false;

    /**
     * Set only when the target's connection is reported and cleared on disconnect; isConnected
     * also requires it to be non-null.
     */
    private BluetoothDevice connectedDevice;

    private String deviceAddress;

    private boolean reconnectFlag = true;

    /**
     * Time of the last attempt, used to keep attempts more than RECONNECT_DELAY apart; it is 0
     * after a successful connect, so the first attempt after a drop always passes the delay check.
     */
    private long lastReconnectTime = 0;

    /**
     * Length of the reconnect window in milliseconds: 300 * 1000 = 300000, five minutes counted
     * from reconnectStartTime.
     */
    private final long MAX_RECONNECT_TIME = 300 * 1000;

    private final long RECONNECT_DELAY = 500;

    /**
     * Start of the current reconnect window; 0 means no window is open, and the next drop of the
     * target opens one.
     */
    private long reconnectStartTime = 0;

    /**
     * True from connect until the SDK reports the target connected or disconnected.
     */
    private boolean tryConnecting = false;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that runs
     * init, and that thread needs one.
     */
    private Handler handler;

    private final Object LOCK_RECONNECT = new Object();
    private final Object LOCK_REMOVE_LISTENER = new Object();



    public void setDisconnectFromUser(boolean disconnectFromUser) {
        this.disconnectFromUser = disconnectFromUser;
    }

    //管理多个PutySppCallbacksImp复合监听器
    private Set<PutySppCallbacksImp> putySppCallbacks;

    private BluetoothUtil(Context context){
        if (fscSppApi == null){
            fscSppApi = FscSppCentralApiImp.getInstance(context);
            fscSppApi.initialize();
            fscSppApi.isShowLog(false);
        }
        handler = new Handler();
        putySppCallbacks = new HashSet<>();
        fscSppApi.setCallbacks(new SppCallbacksImp());
    }

    public static void init(Context context){
        // Each call replaces the singleton with a new instance and handler, and the shared SDK
        // then reports to the newest one.
        mInstance = new BluetoothUtil(context);
    }

    public static BluetoothUtil getInstance(){
        return mInstance;
    }

    void setOnDataReceiveListener(OnDataReceiveListener onDataReceiveListener){
        this.onDataReceiveListener = onDataReceiveListener;
    }

    /**
     * 蓝牙sdk是否可用
     * @return
     */
    public boolean isBtEnabled(){
        return fscSppApi != null && fscSppApi.isEnabled();
    }


    /**
     * 是否已连接
     * @return
     */
    public boolean isConnected(){
        // All three must hold: the SDK is enabled, the SDK is connected to the target address, and
        // connectedDevice has been set by the connected callback.
        return isBtEnabled() && fscSppApi.isConnected(deviceAddress) && connectedDevice != null;
    }

    /**
     * 使用蓝牙sdk的连接功能连接设备
     * @param address
     */
    public void connect(String address, boolean reconnectFlag){
        if (!isBtEnabled() || TextUtils.isEmpty(address)){
            return;
        }
        // The check and the state update share one lock with reconnectAuto and closeConnection, so
        // a second call for the same address sees tryConnecting and returns.
        synchronized (LOCK_RECONNECT){
            boolean connected = isConnected();
            if (TextUtils.equals(address, deviceAddress) && (connected || tryConnecting)){
                // Restarts the reconnect window timing even though no new attempt is made.
                reconnectStartTime = lastReconnectTime = System.currentTimeMillis();
                LogUtils.d(TAG,"调用connect连接方法，发现当前设备正在连接中，不做其他操作");
                return;
            }
            String connectedAddress = (connectedDevice != null) ? connectedDevice.getAddress() : "无";
            LogUtils.d(TAG, "当前尝试连接设备：" + address + " 是否已连接其他设备：" + connected + " 其他设备：" + connectedAddress);
            this.reconnectFlag = reconnectFlag;
            tryConnecting = true;
            deviceAddress = address;
        }
        // Any previous link is dropped before connecting, off the caller's thread; a disconnect
        // callback for a different old address then only clears connectedDevice, because
        // tryConnecting is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fscSppApi.disconnect();
                } catch (Exception e){
                    LogUtils.d(TAG,"断开旧连接发送错误："+e.getMessage());
                }
                LogUtils.d(TAG,"调用飞易通蓝牙连接方法，连接设备："+address);
                fscSppApi.connect(address);
            }
        }).start();
    }

    /**
     * Example: the window opened at 0 s and the last attempt was at 10.0 s; a drop at 10.3 s fails
     * the 500 ms gap, a drop at 10.6 s reconnects, and a drop at 300.1 s ends reconnecting.
     * connect takes LOCK_RECONNECT again, which is allowed because the lock is reentrant.
     */
    private void reconnectAuto() {
        synchronized (LOCK_RECONNECT){
            long current = System.currentTimeMillis();
            boolean pastDelay = current - lastReconnectTime > RECONNECT_DELAY;
            boolean inWindow = (current - reconnectStartTime) < MAX_RECONNECT_TIME;
            if(reconnectFlag && pastDelay && inWindow){
                LogUtils.d(TAG,"尝试自动重连："+deviceAddress+",用时："+(current - reconnectStartTime));
                lastReconnectTime = current;
                connect(deviceAddress,true);
            } else {
                // No further attempt comes from this call; only a later drop of the target calls
                // reconnectAuto again.
                LogUtils.d(TAG,"自动重连结束：用时："+(current - reconnectStartTime));
            }

        }
    }


    public void closeConnection() {
        // Under the reconnect lock, so a reconnect running on the SDK's thread cannot set them again.
        synchronized (LOCK_RECONNECT) {
            reconnectFlag = false;
            tryConnecting = false;
            reconnectStartTime = 0;
        }
        LogUtils.d(TAG,"调用蓝牙框架连接断开方法，断开设备："+deviceAddress);
        // For the target, the following disconnect callback takes the branch that resets state
        // without reconnecting.
        fscSppApi.disconnect();
    }

    public void setDeviceFoundImp(DeviceFoundImp deviceFoundImp) {
        this.deviceFoundImp = deviceFoundImp;
    }

    /**
     * Listeners are kept in a HashSet, so adding the same listener twice keeps one entry.
     */
    public void addPutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp){
        if (putySppCallbacks != null){
            synchronized (LOCK_REMOVE_LISTENER){
                putySppCallbacks.add(putySppCallbacksImp);
            }
        }
    }

    public void removePutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp){
        synchronized (LOCK_REMOVE_LISTENER){
            putySppCallbacks.remove(putySppCallbacksImp);
        }
    }


    public void startScan() {
        if (isBtEnabled()){
            LogUtils.d("调用蓝牙框架蓝牙扫描方法");
            fscSppApi.startScan();
        } else {
            LogUtils.d("调用蓝牙框架蓝牙扫描方法失败，蓝牙不可用");
        }

    }

    public void stopScan() {
        if (isBtEnabled()){
            LogUtils.d("调用蓝牙框架蓝牙停止扫描方法");
            fscSppApi.stopScan();
        } else {
            LogUtils.d("调用蓝牙框架蓝牙停止扫描方法失败，蓝牙不可用");
        }
    }


    public void send(byte[] stream){
        // Null, empty or not-connected sends are dropped without notice.
        if (stream != null && stream.length > 0 && isConnected()) {
            fscSppApi.send(stream);
        }
    }


    /**
     * Listener loops are moved to the handler thread, while onDataReceiveListener and
     * deviceFoundImp are called on the thread that delivers the SDK callback.
     */
    class SppCallbacksImp implements FscSppCentralCallbacks {

        @Override
        public void sendPacketProgress(final String address, final int percentage, final byte[] data) {
            LogUtils.d(TAG, "packetSend percentage:" + percentage + ","+data.length);
            if (onDataReceiveListener != null){
                onDataReceiveListener.sendPacketProgress(address,percentage,data);
            }

            // 通过handler切换到创建时所在线程回调监听
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK_REMOVE_LISTENER) {
                        for (PutySppCallbacksImp putySppCallbacksImp: putySppCallbacks) {
                            putySppCallbacksImp.sendPacketProgress(address,percentage,data);
                        }
                    }
                }
            });

        }

        @Override
        public void sppPeripheralFound(FscDevice device, int rssi) {
            if(deviceFoundImp != null){
                deviceFoundImp.sppDeviceFound(device.getDevice(), rssi);
            }
        }

        @Override
        public void sppPeripheralConnected(final BluetoothDevice device, ConnectType connectType) {
            // A device other than the target, or any device while disconnectFromUser is true, is
            // disconnected and leaves the state untouched.
            if (!TextUtils.equals(deviceAddress,device.getAddress()) || disconnectFromUser){
                LogUtils.d(TAG, "连接的不是当前设备 或 用户主动断开当前设备 调用蓝牙框架断开蓝牙方法");
                fscSppApi.disconnect(device.getAddress());
                return;
            }
            LogUtils.d(TAG,"蓝牙连接成功：目标连接设备：" + deviceAddress + " 实际连接设备：" + device.getAddress());
            // Clearing both times closes the reconnect window, so the next drop opens a fresh
            // five-minute window.
            lastReconnectTime = 0;
            reconnectStartTime = 0;
            connectedDevice = device;
            tryConnecting = false;
            reconnectFlag = true;
            // 通过handler切换到创建时所在线程回调监听
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK_REMOVE_LISTENER) {
                        for (PutySppCallbacksImp putySppCallbacksImp: putySppCallbacks) {
                            putySppCallbacksImp.sppConnected(device);
                        }
                    }
                }
            });
        }

        @Override
        public void sppPeripheralDisconnected(final String address) {
            LogUtils.d(TAG, "蓝牙连接断开 :" + address);


            // Listeners hear of a drop only if a connection had been reported, so a failed first
            // attempt produces no sppDisconnected.
            if (connectedDevice != null){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (LOCK_REMOVE_LISTENER) {
                            for (PutySppCallbacksImp putySppCallbacksImp: putySppCallbacks) {
                                putySppCallbacksImp.sppDisconnected(address);
                            }
                        }
                    }
                });
            }

            // A drop of a non-target device never triggers reconnect; if a new target is being
            // connected, the stale connectedDevice from the old link is cleared.
            if (!TextUtils.equals(address, deviceAddress)){
                if (tryConnecting){
                    connectedDevice = null;
                    LogUtils.d(TAG, "其他设备正在尝试连接且还未连接成功 设置connectedDevice = null");
                }
                return;
            }

            if(tryConnecting || reconnectFlag){
                // Keeps the start of a window that is already open, so repeated drops during
                // reconnecting do not extend the five minutes.
                if (reconnectStartTime == 0){
                    reconnectStartTime = System.currentTimeMillis();
                    LogUtils.d(TAG,"更新重连开始时间");
                }
                // Cleared before reconnectAuto so that connect does not see an attempt in progress
                // and return early.
                tryConnecting = false;
                connectedDevice = null;
                LogUtils.d(TAG,"重置相关连接设置tryConnecting=false和connectedDevice=null");
                reconnectAuto();
            }else {
                tryConnecting = false;
                connectedDevice = null;
                reconnectStartTime = 0;
                LogUtils.d(TAG, "仅断开当前连接设备 并重置相关连接设置tryConnecting = false connectedDevice = null reconnectStartTime = 0");
            }
        }

        @Override
        public void packetReceived(final String address, final String dataString, final String dataHexString, final byte[] dataByte) {
            LogUtils.d(TAG, "packetReceived=0x:" + dataHexString);
            LogUtils.d("PrintStatus", "packetReceived=0x" + dataHexString);
            // Called directly on the SDK's thread, before the listener loop is posted.
            if (onDataReceiveListener != null){
                onDataReceiveListener.onDataReceive(dataByte);
            }

            // 通过handler切换到创建时所在线程回调监听
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK_REMOVE_LISTENER) {
                        for (PutySppCallbacksImp putySppCallbacksImp: putySppCallbacks) {
                            putySppCallbacksImp.packetReceived(address,dataString,dataHexString,dataByte);
                        }
                    }
                }
            });

        }
    }
}
