package com.telrovex.sdk.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Link events, called on the thread that ran BluetoothUtil.init. Send progress and received
 * packets are optional.
 */
public interface PutySppCallbacksImp {
    void sppConnected(BluetoothDevice device);

    void sppDisconnected(String address);

    default void sendPacketProgress(String address, int percentage, byte[] data) {
    }

    default void packetReceived(String address, String dataString, String dataHexString, byte[] data) {
    }
}
