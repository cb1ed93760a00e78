package com.telrovex.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.telrovex.sdk.BluetoothUtil;

public class AppUtil {

    private static boolean disconnectFromUser = false;

    /**
     * Stores the printer as the current one and connects to it, reconnecting after drops.
     */
    public static void connectBluetooth(String name, String address) {
        SharedPreferencesUtil.setBluetoothName(name);
        SharedPreferencesUtil.setBluetoothAddress(address);
        BluetoothUtil.getInstance().connect(address, true);
    }

    /**
     * Connects to the stored printer, if there is one.
     */
    public static void connectDeviceFromSharedPreferences() {
        BluetoothUtil.getInstance().connect(SharedPreferencesUtil.getBluetoothAddress(), true);
    }

    /**
     * Closes the printer link without reconnecting.
     */
    public static void closeBluetoothConnect() {
        BluetoothUtil.getInstance().closeConnection();
    }

    /**
     * Whether the user broke the link himself; a link made meanwhile is closed at once.
     */
    public static void setDisconnectFromUser(boolean disconnect) {
        disconnectFromUser = disconnect;
        BluetoothUtil.getInstance().setDisconnectFromUser(disconnect);
    }

    public static boolean isDisconnectFromUser() {
        return disconnectFromUser;
    }

    public static boolean isBluetoothConnected() {
        return BluetoothUtil.getInstance().isConnected();
    }

    public static boolean isSIMCardInserted(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * @return true for a mainland mobile number: 11 digits, 1 then 3-9
     */
    public static boolean isMobile(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }
}
