package com.feasycom.spp.controler;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Feasycom SPP SDK's com.feasycom.spp.controler.FscSppCentralApiImp. There is no
 * radio: the printers of StandInPrinter are the devices in reach. Link events, send progress and
 * received packets come on the SDK's own thread, scan results on the main thread.
 */
public class FscSppCentralApiImp implements FscSppCentralApi {
    private static final String TAG = "FscSppCentralApi";
    /** Bytes per reported packet of a send. */
    private static final int PACKET_SIZE = 1024;
    private static FscSppCentralApiImp instance;

    private final ExecutorService sdkThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "fsc-spp");
        thread.setDaemon(true);
        return thread;
    });
    private volatile FscSppCentralCallbacks callbacks = new FscSppCentralCallbacks() {
    };
    private volatile String connectedAddress;
    private volatile boolean scanning;
    private boolean showLog;

    public static synchronized FscSppCentralApi getInstance(Context context) {
        if (instance == null) {
            instance = new FscSppCentralApiImp();
        }
        return instance;
    }

    @Override
    public void initialize() {
        // Nothing to set up without a radio.
    }

    @Override
    public void isShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    @Override
    public void setCallbacks(FscSppCentralCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean isConnected(String address) {
        return address != null && address.equalsIgnoreCase(connectedAddress);
    }

    /**
     * Links to a printer in reach while the adapter is on; any other attempt fails and is reported
     * as a disconnect of that address.
     */
    @Override
    public void connect(String address) {
        sdkThread.execute(() -> {
            if (address != null && isEnabled() && StandInPrinter.devices().containsKey(address.toUpperCase())) {
                connectedAddress = address.toUpperCase();
                callbacks.sppPeripheralConnected(StandInPrinter.device(connectedAddress), ConnectType.SPP);
            } else {
                callbacks.sppPeripheralDisconnected(address);
            }
        });
    }

    @Override
    public void disconnect() {
        disconnect(connectedAddress);
    }

    @Override
    public void disconnect(String address) {
        if (isConnected(address)) {
            String dropped = connectedAddress;
            connectedAddress = null;
            sdkThread.execute(() -> callbacks.sppPeripheralDisconnected(dropped));
        }
    }

    /**
     * Reports each printer in reach once, on the main thread, unless stopScan comes first.
     */
    @Override
    public void startScan() {
        if (!isEnabled()) {
            return;
        }
        scanning = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String address : StandInPrinter.devices().keySet()) {
                if (scanning) {
                    callbacks.sppPeripheralFound(new FscDevice(StandInPrinter.device(address)), StandInPrinter.RSSI);
                }
            }
        });
    }

    @Override
    public void stopScan() {
        scanning = false;
    }

    /**
     * Hands the data to the linked printer packet by packet, reporting the progress of each, then
     * passes on the printer's answer, if any.
     */
    @Override
    public void send(byte[] data) {
        String address = connectedAddress;
        if (address == null || data == null) {
            return;
        }
        byte[] bytes = data.clone();
        sdkThread.execute(() -> {
            for (int sent = 0; sent < bytes.length; ) {
                int end = Math.min(bytes.length, sent + PACKET_SIZE);
                callbacks.sendPacketProgress(address, (int) (end * 100L / bytes.length), Arrays.copyOfRange(bytes, sent, end));
                sent = end;
            }
            byte[] answer = StandInPrinter.receive(bytes);
            if (showLog) {
                Log.d(TAG, "sent " + bytes.length + " bytes to " + address + ", answer " + hex(answer));
            }
            if (answer != null && isConnected(address)) {
                callbacks.packetReceived(address, new String(answer, StandardCharsets.ISO_8859_1), hex(answer), answer);
            }
        });
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            builder.append(String.format("%02X", bytes[i]));
        }
        return builder.toString();
    }
}
