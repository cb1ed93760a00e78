/*
 * Stand-in for Kalle's request dispatch: runs one request on a worker thread with HttpURLConnection
 * and posts its callbacks to the main thread in the order start, then one of result / exception /
 * cancel, then end. Kept in its manager's list while it runs so it can be cancelled by tag.
 */
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.connect.Network;
import com.yanzhenjie.kalle.cookie.CookieStore;
import com.yanzhenjie.kalle.exception.ConnectException;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ReadException;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class Call<R> implements Runnable {

    /**
     * Requests run on this pool of daemon threads; Kalle itself runs them on the work thread
     * executor set in its config.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "kalle");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Connect and read timeouts are both fixed at ten seconds here, while Kalle takes them from
     * its config.
     */
    private static final int TIMEOUT = 10000;

    protected final Request request;
    private final List<Call<?>> mRunning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCanceled;
    private volatile HttpURLConnection mConnection;
    private Future<?> mFuture;
    private boolean mEnded;

    protected Call(Request request, List<Call<?>> running) {
        this.request = request;
        mRunning = running;
    }

    /**
     * Cancels every running call in the list whose tag equals the given one.
     */
    public static void cancel(List<Call<?>> running, Object tag) {
        for (Call<?> call : running) {
            if (tag != null && tag.equals(call.request.tag())) {
                call.cancel();
            }
        }
    }

    public final void perform() {
        if (request.tag() != null) {
            mRunning.add(this);
        }
        post(this::onStart);
        mFuture = EXECUTOR.submit(this);
    }

    public void cancel() {
        mCanceled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        if (mFuture != null) {
            mFuture.cancel(false);
        }
        post(() -> finish(null, null));
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void run() {
        R result = null;
        Exception error = null;
        try {
            result = execute();
        } catch (Exception e) {
            error = e;
        }
        R r = result;
        Exception e = error;
        post(() -> finish(r, e));
    }

    private void finish(R result, Exception e) {
        if (mEnded) {
            return;
        }
        mEnded = true;
        mRunning.remove(this);
        if (mCanceled) {
            onCancel();
        } else if (e != null) {
            onException(e);
        } else {
            onResult(result);
        }
        onEnd();
    }

    /**
     * Posts to the main thread; nothing runs for this call after its end.
     */
    protected void post(Runnable runnable) {
        mHandler.post(() -> {
            if (!mEnded) {
                runnable.run();
            }
        });
    }

    /**
     * Runs on the worker thread and gives what onResult receives.
     */
    protected abstract R execute() throws Exception;

    protected abstract void onStart();

    protected abstract void onResult(R result);

    protected abstract void onException(Exception e);

    protected abstract void onCancel();

    protected abstract void onEnd();

    /**
     * Opens the connection, sends headers, cookies and body, and returns the response status.
     * Failures come as Kalle's exceptions for each stage.
     */
    protected int connect() throws IOException {
        // Only the config's network check and cookie store are used; Kalle also applies its cache
        // store and interceptors, which this stub skips.
        KalleConfig config = Kalle.getConfig();
        Network network = config.getNetwork();
        if (network != null && !network.isAvailable()) {
            throw new NetworkError("The network is not available.", null);
        }
        URI uri;
        HttpURLConnection connection;
        try {
            uri = new URI(request.url());
            // A plain HttpURLConnection every time, where Kalle opens connections through the
            // connect factory named in its config.
            connection = (HttpURLConnection) new URL(request.url()).openConnection();
        } catch (Exception e) {
            throw new URLError("Bad url: " + request.url(), e);
        }
        mConnection = connection;
        CookieStore cookieStore = config.getCookieStore();
        try {
            connection.setRequestMethod(request.method());
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (cookieStore != null) {
                StringBuilder cookies = new StringBuilder();
                for (HttpCookie cookie : cookieStore.get(uri)) {
                    cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
                }
                if (cookies.length() > 0) {
                    connection.setRequestProperty("Cookie", cookies.toString());
                }
            }
            RequestBody body = request.body();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.contentType());
            }
            connection.connect();
        } catch (UnknownHostException e) {
            throw new HostError("Unknown host: " + uri.getHost(), e);
        } catch (SocketTimeoutException e) {
            throw new ConnectTimeoutError("Connect timed out: " + uri, e);
        } catch (IOException e) {
            throw new ConnectException("Cannot connect: " + uri, e);
        }
        if (request.body() != null) {
            try (OutputStream out = connection.getOutputStream()) {
                request.body().writeTo(out);
            } catch (IOException e) {
                throw new WriteException("Cannot write the body to " + uri, e);
            }
        }
        try {
            int code = connection.getResponseCode();
            if (cookieStore != null) {
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                        for (String value : header.getValue()) {
                            for (HttpCookie cookie : HttpCookie.parse(value)) {
                                cookieStore.add(uri, cookie);
                            }
                        }
                    }
                }
            }
            return code;
        } catch (IOException e) {
            throw readError(e);
        }
    }

    protected HttpURLConnection connection() {
        return mConnection;
    }

    protected static IOException readError(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return new ReadTimeoutError("Read timed out.", e);
        }
        return e instanceof ReadException ? e : new ReadException("Cannot read the response.", e);
    }
}
