/*
 * Receives the printer's incoming data packets and the notice that the link dropped.
 */
package com.telrovex.fastPrint.sdk.interfaces;

import com.telrovex.fastPrint.sdk.cmd.PutyCmdDataPack;

public interface IBluetoothEventCallbackHandler {
    void OnDataCallback(PutyCmdDataPack dataReceived);

    void OnDisconnected();
}
