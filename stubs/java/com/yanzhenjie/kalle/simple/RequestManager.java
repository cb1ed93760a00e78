/*
 * Stand-in for Kalle's simple.RequestManager: the running simple requests, cancelled by tag.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Call;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    final List<Call<?>> running = new CopyOnWriteArrayList<>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void cancel(Object tag) {
        Call.cancel(running, tag);
    }
}
