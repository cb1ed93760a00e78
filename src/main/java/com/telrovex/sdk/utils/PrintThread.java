package com.telrovex.sdk.utils;

/**
 * Thread of a print job; a stopped job ends at its next check (PrintUtils.canExcute).
 */
public class PrintThread extends Thread {
    private volatile boolean stop = false;

    public PrintThread(Runnable runnable) {
        super(runnable);
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
