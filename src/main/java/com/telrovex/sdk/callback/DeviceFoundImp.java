/*
 * Reports a device found by a Bluetooth search, with its signal strength.
 */
package com.telrovex.sdk.callback;

import android.bluetooth.BluetoothDevice;

public interface DeviceFoundImp {
    void sppDeviceFound(BluetoothDevice bluetoothDevice, int rssi);
}
