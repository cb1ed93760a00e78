/*
 * Stand-in for Kalle's simple request worker: the exchange runs through the configured
 * interceptors, then the configured Converter makes the SimpleResponse for the callback.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Call;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Interceptor;
import com.yanzhenjie.kalle.exception.ParseError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

final class SimpleCall<S, F> extends Call<SimpleResponse<S, F>> {

    private final Callback<S, F> mCallback;

    SimpleCall(Request request, Callback<S, F> callback) {
        super(request, RequestManager.getInstance().running);
        mCallback = callback;
    }

    @Override
    protected SimpleResponse<S, F> execute() throws Exception {
        Response response = proceed(0);
        try {
            // No cache is kept here, so the converter is always told fromCache is false; Kalle can
            // answer from its configured cache and then passes true.
            return Kalle.getConfig().getConverter().convert(mCallback.getSucceed(), mCallback.getFailed(), response, false);
        } catch (Exception e) {
            throw new ParseError("The converter failed: " + e, e);
        }
    }

    private Response proceed(int index) throws IOException {
        List<Interceptor> interceptors = Kalle.getConfig().getInterceptors();
        if (index == interceptors.size()) {
            return exchange();
        }
        return interceptors.get(index).intercept(new Interceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed() throws IOException {
                return SimpleCall.this.proceed(index + 1);
            }
        });
    }

    private Response exchange() throws IOException {
        int code = connect();
        HttpURLConnection connection = connection();
        Headers headers = new Headers();
        headers.putAll(connection.getHeaderFields());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw readError(e);
        } finally {
            connection.disconnect();
        }
        return new Response(code, headers, body.toByteArray());
    }

    @Override
    protected void onStart() {
        mCallback.onStart();
    }

    @Override
    protected void onResult(SimpleResponse<S, F> result) {
        mCallback.onResponse(result);
    }

    @Override
    protected void onException(Exception e) {
        mCallback.onException(e);
    }

    @Override
    protected void onCancel() {
        mCallback.onCancel();
    }

    @Override
    protected void onEnd() {
        mCallback.onEnd();
    }
}
