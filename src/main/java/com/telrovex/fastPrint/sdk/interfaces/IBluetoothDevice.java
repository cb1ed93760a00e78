package com.telrovex.fastPrint.sdk.interfaces;

/**
 * A Bluetooth printer link as the fastPrint protocol uses it; events reach the handler between
 * StartListen and StopListen.
 */
public interface IBluetoothDevice {
    boolean SendBytes(byte[] data);

    boolean SendByte(byte cmd);

    void setSpeedMode(int mode);

    void SetCallbackHandler(IBluetoothEventCallbackHandler callbackHandler);

    void StartListen();

    void StopListen();
}
