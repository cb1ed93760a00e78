package com.feasycom.spp.controler;

/**
 * Stand-in for the Feasycom SPP SDK's com.feasycom.spp.controler.FscSppCentralApi (see
 * FscSppCentralApiImp).
 */
public interface FscSppCentralApi {
    void initialize();

    void isShowLog(boolean showLog);

    void setCallbacks(FscSppCentralCallbacks callbacks);

    boolean isEnabled();

    boolean isConnected(String address);

    void connect(String address);

    void disconnect();

    void disconnect(String address);

    void startScan();

    void stopScan();

    void send(byte[] data);
}
