/*
 * Stand-in for Kalle's LoggerInterceptor: when enabled, logs each request and its response with
 * android.util.Log under the given tag.
 */
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;

public class LoggerInterceptor implements Interceptor {

    private final String mTag;
    private final boolean mEnable;

    public LoggerInterceptor(String tag, boolean enable) {
        mTag = tag;
        mEnable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mEnable) {
            Log.i(mTag, request.method() + " " + request.url() + " " + request.headers());
        }
        Response response = chain.proceed();
        if (mEnable) {
            Log.i(mTag, response.code() + " " + request.url() + "\n" + response.body().string());
        }
        return response;
    }
}
