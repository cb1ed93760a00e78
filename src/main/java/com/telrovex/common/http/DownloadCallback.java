/*
 * Turns a download failure into a readable message for the user. The library calls
 * onException(Exception). The exception's type is matched against the known network error types,
 * and the matching localized string is taken from the Context given at construction. That string
 * goes to the abstract onException(String), which each subclass has to implement. Any other
 * success or progress callbacks are left to the library's SimpleCallback base.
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

public abstract class DownloadCallback extends com.yanzhenjie.kalle.download.SimpleCallback {

    /**
     * Used only to look up localized error strings, so it must not be null by the time a failure
     * is reported.
     */
    private Context mContext;

    public DownloadCallback(Context context) {
        this.mContext = context;
    }

    /**
     * Gets only the localized text, never the original exception. The exception has already been
     * logged.
     */
    public abstract void onException(String errorMessage);

    /**
     * Declared final, so subclasses can't skip the mapping. The first instanceof test that matches
     * decides the message.
     */
    @Override
    public final void onException(Exception e) {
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
        // The full exception is logged here, before it is reduced to a string, so its stack trace
        // is still kept.
        LogUtils.e("DownloadCallback onException", e);
        onException(errorMessage);
    }
}
