/*
 * Stand-in for Kalle's simple.SimpleCallback: a Callback with a String failure and no-op steps.
 */
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.Type;

public abstract class SimpleCallback<V> extends Callback<V, String> {

    public SimpleCallback() {
    }

    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override
    public void onStart() {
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
