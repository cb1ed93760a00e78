package com.telrovex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.telrovex.fastPrint.sdk.cmd.PutyCmdDataPack;
import com.telrovex.sdk.bean.PrintStatus;
import com.telrovex.sdk.callback.OnDataReceiveListener;
import com.telrovex.sdk.callback.OnPrintStatusListener;
import com.telrovex.sdk.callback.PutySppCallbacksImp;
import com.telrovex.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The printer link over BluetoothUtil: sends data, waits for the printer's replies and tells when
 * sent data has gone out. init must run after BluetoothUtil.init.
 */
public class PrinterInstance implements OnDataReceiveListener {
    private static final String TAG = PrinterInstance.class.getSimpleName();
    private static PrinterInstance mInstance;

    /**
     * Notified when sent data has gone out (isDataSendCompleted turns true).
     */
    public static final Object dataSendCompletedLock = new Object();
    private volatile boolean dataSendCompleted = true;

    /**
     * Replies received since the last request; also the lock a waiting request sleeps on.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private CustomBluetoothDevice bluetoothDevice;

    public static void init(Context context) {
        mInstance = new PrinterInstance();
        BluetoothUtil.getInstance().setOnDataReceiveListener(mInstance);
        BluetoothUtil.getInstance().addPutySppCallbacksImp(new PutySppCallbacksImp() {
            @Override
            public void sppConnected(BluetoothDevice device) {
            }

            /**
             * Data that has not gone out yet never will; a thread waiting for it is released.
             */
            @Override
            public void sppDisconnected(String address) {
                mInstance.setDataSendCompleted();
                CustomBluetoothDevice device = mInstance.bluetoothDevice;
                if (device != null) {
                    device.OnDisconnected();
                }
            }
        });
    }

    public static PrinterInstance getInstance() {
        return mInstance;
    }

    public boolean isConnected() {
        return BluetoothUtil.getInstance().isConnected();
    }

    public boolean isBtEnabled() {
        return BluetoothUtil.getInstance().isBtEnabled();
    }

    public void addPutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp) {
        BluetoothUtil.getInstance().addPutySppCallbacksImp(putySppCallbacksImp);
    }

    public void removePutySppCallbacksImp(PutySppCallbacksImp putySppCallbacksImp) {
        BluetoothUtil.getInstance().removePutySppCallbacksImp(putySppCallbacksImp);
    }

    /**
     * Receives the printer's data and events while registered; null stops that.
     */
    public void setBluetoothDevice(CustomBluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Sends without waiting for a reply.
     */
    public void sendBytesData(byte[] data) {
        BluetoothUtil.getInstance().send(data);
    }

    /**
     * Sends a request and waits up to waitTime ms for the reply (0: no wait). Requests from
     * several threads take turns.
     *
     * @return the reply, or null when none came (nothing is sent for an empty request or without
     * a link, so none comes then)
     */
    public synchronized byte[] sendBytesData(byte[] cmd, int waitTime) {
        if (cmd == null || cmd.length == 0 || !isConnected()) {
            return null;
        }
        synchronized (received) {
            received.reset();
            BluetoothUtil.getInstance().send(cmd);
            long end = System.currentTimeMillis() + waitTime;
            try {
                for (long left = waitTime; received.size() == 0 && left > 0; left = end - System.currentTimeMillis()) {
                    received.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return received.size() == 0 ? null : received.toByteArray();
        }
    }

    /**
     * Sends the data in packets of packetSize bytes, interval ms apart. The data has gone out when
     * isDataSendCompleted turns true.
     *
     * @return the number of bytes handed on; less than the length when the link is lost or the
     * print thread is stopped (a cancelled job) or interrupted
     */
    public int sendBytesData(byte[] data, int interval, int packetSize) {
        int sent = 0;
        while (sent < data.length && PrintUtils.canExcute()) {
            int end = packetSize > 0 ? Math.min(data.length, sent + packetSize) : data.length;
            dataSendCompleted = false;
            BluetoothUtil.getInstance().send(Arrays.copyOfRange(data, sent, end));
            sent = end;
            if (interval > 0 && sent < data.length) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return sent;
    }

    public boolean isDataSendCompleted() {
        return dataSendCompleted;
    }

    /**
     * Forgets replies of an earlier job and releases a thread waiting for its data to go out.
     */
    public void resetPrintStatus() {
        synchronized (received) {
            received.reset();
        }
        setDataSendCompleted();
    }

    /**
     * Tells the listener whether a stopped job may go on: it may while the printer is linked and
     * the stop was not a time-out.
     */
    public void sendPrintWhetherContinueData(String msg, boolean isTimeout, OnPrintStatusListener listener) {
        LogUtils.i(TAG, "print whether continue: " + msg + " timeout:" + isTimeout);
        PrintStatus printStatus = new PrintStatus();
        printStatus.isContinue = !isTimeout && isConnected();
        listener.onPrintStatusChanged(printStatus);
    }

    // The printer's orders for these three are not known here, so nothing is sent (see
    // sendBytesData) and no reply comes.
    public void setShutdownTime(int minutes) {
        sendBytesData(new byte[]{});
    }

    public byte[] getBatteryInfo() {
        return sendBytesData(new byte[]{}, 2000);
    }

    /**
     * @return the label height in dots, or -1 when the printer did not tell
     */
    public int getLabelHeightPT210Esc() {
        byte[] reply = sendBytesData(new byte[]{}, 2000);
        return reply == null || reply.length < 2 ? -1 : (reply[0] & 0xFF) | (reply[1] & 0xFF) << 8;
    }

    private void setDataSendCompleted() {
        synchronized (dataSendCompletedLock) {
            dataSendCompleted = true;
            dataSendCompletedLock.notifyAll();
        }
    }

    @Override
    public void sendPacketProgress(String address, int percentage, byte[] data) {
        if (percentage >= 100) {
            setDataSendCompleted();
        }
    }

    @Override
    public void onDataReceive(byte[] data) {
        synchronized (received) {
            received.write(data, 0, data.length);
            received.notifyAll();
        }
        CustomBluetoothDevice device = bluetoothDevice;
        if (device != null) {
            device.OnDataCallback(new PutyCmdDataPack(data));
        }
    }
}
