package com.telrovex.sdk.callback;

/**
 * Called on the Bluetooth SDK's thread.
 */
public interface OnDataReceiveListener {
    void sendPacketProgress(String address, int percentage, byte[] data);

    void onDataReceive(byte[] data);
}
