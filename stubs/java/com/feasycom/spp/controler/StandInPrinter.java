package com.feasycom.spp.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a 66DC label printer on Bluetooth SPP, the device behind the FscSppCentralApiImp
 * stand-in.
 * <p>
 * A status query "10 06 fn" is answered with one status frame: fn, the number of data bytes, the
 * data bytes (the format the app's PrinterStatusParser reads). fn 1 gives one byte: 0x09 ready or
 * done, 0x05 once after a label arrived (still printing), 0x11 on a fault (ask fn 2), 0x21
 * suspended, 0x41 cancelled, 0x01 paused. fn 2 gives the fault bits: 0x01 | bits of byte 0, then
 * byte 1. Any other data is label data: kept in memory (received()) and appended to a file.
 * <p>
 * System properties:
 * printer.stub.devices: the printers in reach, "NAME=ADDRESS,..." (default one, 66DC-0001 at
 * DC:0D:30:66:DC:01);
 * printer.stub.status: read at every query; unset or "ok" for a ready printer, "suspend",
 * "cancel", "pause", a fault of FAULTS (e.g. "paper-out", "cover-open"), or any other word for an
 * unknown fault;
 * printer.stub.out: the file label data is appended to (default target/printer-stub-out.bin under
 * the working directory).
 */
public class StandInPrinter {
    private static final String TAG = "StandInPrinter";
    static final int RSSI = -58;
    /** Fault names by bit: 0-7 byte 0 of the fn 2 answer (bit 0 is the valid mark), 8-14 byte 1. */
    private static final List<String> FAULTS = Arrays.asList("", "no-gap", "paper-out", "cover-open", "movement",
            "head-hot", "ribbon-unknown", "ribbon-out", "write-fail", "cutter", "stall", "low-battery", "no-label",
            "battery-hot", "low-voltage");
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static boolean printing;

    /**
     * @return every byte of label data received so far
     */
    public static synchronized byte[] received() {
        return received.toByteArray();
    }

    /**
     * @return name by upper-case address of each printer in reach
     */
    static Map<String, String> devices() {
        Map<String, String> devices = new LinkedHashMap<>();
        for (String entry : System.getProperty("printer.stub.devices", "66DC-0001=DC:0D:30:66:DC:01").split(",")) {
            String[] nameAndAddress = entry.split("=", 2);
            if (nameAndAddress.length == 2) {
                devices.put(nameAndAddress[1].trim().toUpperCase(), nameAndAddress[0].trim());
            }
        }
        return devices;
    }

    static BluetoothDevice device(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        try {
            // On the host (Robolectric) a remote device's advertised name is kept by its shadow.
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, devices().get(address));
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "device name not set: " + e);
        }
        return device;
    }

    /**
     * @return the answer to the data, or null when there is none
     */
    static synchronized byte[] receive(byte[] data) {
        if (data.length == 3 && data[0] == 0x10 && data[1] == 0x06) {
            byte[] status = status(data[2]);
            byte[] frame = new byte[status.length + 2];
            frame[0] = data[2];
            frame[1] = (byte) status.length;
            System.arraycopy(status, 0, frame, 2, status.length);
            return frame;
        }
        received.write(data, 0, data.length);
        printing = true;
        File file = new File(System.getProperty("printer.stub.out", "target/printer-stub-out.bin")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            Log.w(TAG, "label data not written to " + file + ": " + e);
        }
        return null;
    }

    private static byte[] status(byte fn) {
        String state = System.getProperty("printer.stub.status", "ok");
        int fault = FAULTS.indexOf(state);
        boolean faulty = !Arrays.asList("ok", "suspend", "cancel", "pause").contains(state);
        if (fn == 1) {
            int status = faulty ? 0x11 : "suspend".equals(state) ? 0x21 : "cancel".equals(state) ? 0x41
                    : "pause".equals(state) ? 0x01 : printing ? 0x05 : 0x09;
            printing = false;
            return new byte[]{(byte) status};
        }
        if (fn == 2 && faulty) {
            // An unknown fault sets no bit and comes as one byte.
            return fault < 1 ? new byte[]{1} : new byte[]{(byte) (fault < 8 ? 1 | 1 << fault : 1), (byte) (fault < 8 ? 0 : 1 << (fault - 8))};
        }
        return fn == 2 ? new byte[]{1, 0} : new byte[0];
    }
}
