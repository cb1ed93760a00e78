/*
 * Stand-in for Kalle's download.SimpleCallback: a Callback with no-op steps.
 */
package com.yanzhenjie.kalle.download;

public class SimpleCallback implements Callback {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(String path) {
    }

    @Override
    public void onException(Exception e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onEnd() {
    }
}
