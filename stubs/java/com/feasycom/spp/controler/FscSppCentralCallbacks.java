package com.feasycom.spp.controler;

import android.bluetooth.BluetoothDevice;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

/**
 * Stand-in for the Feasycom SPP SDK's com.feasycom.spp.controler.FscSppCentralCallbacks; every
 * event is optional.
 */
public interface FscSppCentralCallbacks {
    default void sendPacketProgress(String address, int percentage, byte[] data) {
    }

    default void sppPeripheralFound(FscDevice device, int rssi) {
    }

    default void sppPeripheralConnected(BluetoothDevice device, ConnectType connectType) {
    }

    default void sppPeripheralDisconnected(String address) {
    }

    default void packetReceived(String address, String dataString, String dataHexString, byte[] data) {
    }
}
