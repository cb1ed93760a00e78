/*
 * Stand-in for Kalle's download.DownloadManager: the running downloads, cancelled by tag.
 */
package com.yanzhenjie.kalle.download;

import com.yanzhenjie.kalle.Call;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    final List<Call<?>> running = new CopyOnWriteArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void cancel(Object tag) {
        Call.cancel(running, tag);
    }
}
