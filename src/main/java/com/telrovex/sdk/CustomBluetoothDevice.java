/*
 * Adapts the printing library's IBluetoothDevice interface to PrinterInstance: sends go through
 * its sendBytesData with pacing chosen by speed mode, and received data or disconnects are passed
 * on to the registered callback handler. StartListen registers this object with PrinterInstance
 * and turns forwarding on; StopListen clears both, so events are forwarded only between those
 * calls.
 */
package com.telrovex.sdk;

import android.util.Log;

import com.telrovex.fastPrint.sdk.cmd.PutyCmdDataPack;
import com.telrovex.fastPrint.sdk.interfaces.IBluetoothDevice;
import com.telrovex.fastPrint.sdk.interfaces.IBluetoothEventCallbackHandler;
import com.telrovex.sdk.utils.BytesUtils;
import com.telrovex.sdk.utils.LogUtils;

public class CustomBluetoothDevice implements IBluetoothDevice {
    //0 普速模式；其他值为增速模式
    private int speedMode = 0;
    /**
     * These starting values are overwritten on every SendBytes call by the speedMode choice.
     */
    private int timeInterval = 50;
    private int packetSize = 512;
    private IBluetoothEventCallbackHandler _callbackHandler;
    private boolean _isListening = false;
    @Override
    public boolean SendBytes(byte[] data) {
        // Mode 0 sends 255-byte packets with interval 45; any other mode sends 512-byte packets
        // with interval 50.
        if (speedMode == 0){
            //处理普速逻辑
            timeInterval = 45;
            packetSize = 255;
        } else {
            //其他模式逻辑
            timeInterval = 50;
            packetSize = 512;
        }

        LogUtils.d("PrintStatus", "timeInterval="+ timeInterval+ " packetSize="+ packetSize+ "data.length="+ data.length);
        // Succeeds only if the returned count equals the full length, so a partial send returns
        // false.
        return PrinterInstance.getInstance().sendBytesData(data,timeInterval,packetSize) == data.length;
    }

    @Override
    public boolean SendByte(byte cmd) {
        byte[] bsCmd = new byte[]{cmd};
        // A single byte is sent as one 1-byte packet with interval 10.
        int sendBytesData = PrinterInstance.getInstance().sendBytesData(bsCmd, 10, 1);
        LogUtils.d("PrintStatus","发送指令："+ BytesUtils.bytes2HexStringLog(bsCmd));
        return sendBytesData == 1;
    }

    @Override
    public void setSpeedMode(int mode) {
        speedMode = mode;
    }

    @Override
    public void SetCallbackHandler(IBluetoothEventCallbackHandler callbackHandler) {
        this._callbackHandler = callbackHandler;
    }

    public void OnDataCallback(PutyCmdDataPack dataReceived) {
        Log.i("fastPrint","dataReceived:"+dataReceived.Data.size());
        // Dropped while not listening or when no handler is set.
        if (_callbackHandler != null && _isListening) {
            _callbackHandler.OnDataCallback(dataReceived);
        }
    }

    public void OnDisconnected() {
        if (_callbackHandler != null && _isListening) {
            _callbackHandler.OnDisconnected();
        }
    }

    @Override
    public void StartListen() {
        this._isListening = true;
        PrinterInstance.getInstance().setBluetoothDevice(this);
    }

    @Override
    public void StopListen() {
        this._isListening = false;
        PrinterInstance.getInstance().setBluetoothDevice(null);
    }
}
