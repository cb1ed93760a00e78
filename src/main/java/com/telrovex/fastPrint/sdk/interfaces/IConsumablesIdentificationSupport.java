/*
 * Gives implementing printer screens default methods that ask the connected PrinterInstance for
 * the loaded consumable's id and remaining length. queryLableInfo stores the parsed id through
 * setConsumablesId and then calls BaseApp.getConsumablesTemplate. queryConsumablesLength fills a
 * shared two-slot array and returns it.
 */
package com.telrovex.fastPrint.sdk.interfaces;

import com.telrovex.common.base.BaseApp;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.utils.BytesUtils;
import com.telrovex.sdk.utils.LogUtils;

public interface IConsumablesIdentificationSupport {

    void notificationUiUpdate();

    String getConsumablesId();
    void setConsumablesId(String consumablesId);

    /**
     * Interface fields are implicitly static and final, so every implementer shares this one
     * array, and a caller holding the returned reference sees later queries overwrite it.
     */
    int[] consumablesLengthInfo = new int[]{-1,-1};

    default void queryLableInfo() {
        PrinterInstance printerInstance = PrinterInstance.getInstance();
        if (printerInstance != null && printerInstance.isConnected()) {
            byte[] bytes = printerInstance.sendBytesData(new byte[]{}, 2000);
            if (bytes != null) {
                String consumablesId = null;
                if (bytes.length == 3) {
                    // Only bytes 1 and 2 form the id: a reply {x, 0x01, 0x02} gives 2*256+1 = 513.
                    // Masking with 0xFF stops negative bytes from sign-extending.
                    consumablesId = String.valueOf(((bytes[2] & 0xFF) * 256) + (bytes[1] & 0xFF));
                } else if (bytes.length == 8) {
                    consumablesId = BytesUtils.bytes2HexString(bytes);
                    if ("0000000000000000".equals(consumablesId)){
                        consumablesId = null;
                    }
                } else {
                    // The length returned exception
                    LogUtils.e("PrintStatus", BytesUtils.bytes2HexStringLog(bytes));
                }
                // This runs for every non-null reply, so a reply of unexpected length still clears
                // the id to null.
                setConsumablesId(consumablesId);
                BaseApp.getConsumablesTemplate();
            }
        }
    }

    default int[] queryConsumablesLength() {
        PrinterInstance printerInstance = PrinterInstance.getInstance();
        if (printerInstance != null && printerInstance.isConnected()) {
            byte[] bytes = printerInstance.sendBytesData(new byte[]{}, 2000);
            if (bytes != null) {
                if (bytes.length == 3) {
                    // Slot 0 is the top bit of byte 2. Slot 1 is a 20-bit length built from byte
                    // 2's low nibble and bytes 1 and 0; for example, {0x10, 0x27, 0x81} gives a
                    // flag of 1 and a length of 65536+9984+16 = 75536.
                    consumablesLengthInfo[0] = (bytes[2] & 0x80) == 0x80 ? 1 : 0;
                    consumablesLengthInfo[1] = ((bytes[2] & 0x0F) << 16) + ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
                } else {
                    // The length returned exception
                    consumablesLengthInfo[0] = -1;
                    consumablesLengthInfo[1] = -1;
                    LogUtils.e("PrintStatus", "耗材剩余长度查询返回值长度异常:" + BytesUtils.bytes2HexStringLog(bytes));
                }
            } else {
                consumablesLengthInfo[0] = -1;
                consumablesLengthInfo[1] = -1;
                LogUtils.e("PrintStatus", "");
            }
        } else {
            // No printer to ask: the length is unknown, not the last one read.
            consumablesLengthInfo[0] = -1;
            consumablesLengthInfo[1] = -1;
        }
        return consumablesLengthInfo;
    }
}
