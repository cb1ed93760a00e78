package com.telrovex.sdk;

import com.telrovex.sdk.utils.PrintThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Print orders of a label: the header from initPrintOrder, one order per dot row, ORDER_END_CMD.
 */
public class PrintUtils {

    /**
     * Per-job values; emptied when a job starts.
     */
    public static final Map<String, Object> hashMap = new HashMap<>();

    /**
     * Blank rows: byte 1 is the number of rows (1 to 255).
     */
    public static final byte[] ORDER_ONE_LINE = new byte[]{0x15, 0x01};

    /**
     * End of the label: print it and feed to the next one.
     */
    public static final byte[] ORDER_END_CMD = new byte[]{0x0C};

    /**
     * Header of a label: 0x1D 0x76 followed by the twelve values, one byte each: rows (low, high),
     * two zero bytes, bytes per row, a zero byte, density, speed, and the length of the row
     * orders (four bytes, low first).
     */
    public static byte[] initPrintOrder(int... values) {
        byte[] order = new byte[2 + values.length];
        order[0] = 0x1D;
        order[1] = 0x76;
        for (int i = 0; i < values.length; i++) {
            order[2 + i] = (byte) values[i];
        }
        return order;
    }

    /**
     * @return false once the printer is gone or the print thread calling it has been stopped
     */
    public static boolean canExcute() {
        Thread thread = Thread.currentThread();
        boolean stopped = thread instanceof PrintThread && ((PrintThread) thread).isStop();
        return !stopped && PrinterInstance.getInstance().isConnected();
    }
}
