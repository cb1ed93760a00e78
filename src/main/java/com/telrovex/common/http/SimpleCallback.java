/*
 * Base callback for Kalle requests whose failures are reported as Strings. The success type is
 * read from the subclass's generic type argument, which is how the converter learns what to parse.
 * Transport exceptions are mapped to localized messages and then passed to onResponse as a failed
 * SimpleResponse. Subclasses therefore handle both server errors and network errors in onResponse.
 * The start, end and cancel hooks are empty, so overriding them is optional.
 */
package com.telrovex.common.http;

import android.content.Context;

import com.telrovex.common.R;
import com.telrovex.sdk.utils.LogUtils;
import com.yanzhenjie.kalle.exception.ConnectException;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ParseError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleCallback<S> extends Callback<S, String> {

    private Context mContext;

    public SimpleCallback(Context context) {
        this.mContext = context;
    }

    /**
     * Reads the type argument from the direct generic superclass. For example, new
     * SimpleCallback<User>(ctx){} yields User. A subclass whose direct superclass is not
     * parameterized makes this cast throw ClassCastException.
     */
    @Override
    public Type getSucceed() {
        Type superClass = getClass().getGenericSuperclass();
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    /**
     * Fixed to String, which matches JsonConverter putting String messages into every failed
     * value.
     */
    @Override
    public Type getFailed() {
        return String.class;
    }

    @Override
    public void onStart() {

    }

    /**
     * Uses the same exception-to-message mapping as DownloadCallback. The first instanceof test
     * that matches wins, and any unknown exception type gets the generic message.
     */
    @Override
    public void onException(Exception e) {
        String errorMessage;
        if (e instanceof NetworkError) {
            errorMessage = mContext.getString(R.string.http_exception_network);
        } else if (e instanceof URLError) {
            errorMessage = mContext.getString(R.string.http_exception_url);
        } else if (e instanceof HostError) {
            errorMessage = mContext.getString(R.string.http_exception_host);
        } else if (e instanceof ConnectTimeoutError) {
            errorMessage = mContext.getString(R.string.http_exception_connect_timeout);
        } else if (e instanceof WriteException) {
            errorMessage = mContext.getString(R.string.http_exception_write);
        } else if (e instanceof ReadTimeoutError) {
            errorMessage = mContext.getString(R.string.http_exception_read_timeout);
        } else if (e instanceof ParseError) {
            errorMessage = mContext.getString(R.string.http_exception_parse_error);
        } else if (e instanceof ConnectException) {
            errorMessage = mContext.getString(R.string.http_exception_network);
        } else {
            errorMessage = mContext.getString(R.string.http_exception_unknow_error);
        }
        LogUtils.e("SimpleCallback onException", e);
        // The built response has only a failed message, with no code, headers or success value.
        // Subclasses should not rely on a status code in this case.
        SimpleResponse<S, String> response = SimpleResponse.<S, String>newBuilder()
                .failed(errorMessage)
                .build();
        onResponse(response);
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onCancel() {

    }
}
