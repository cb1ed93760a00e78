/*
 * Application that installs process-wide services at startup and puts a crash logger in front of
 * the previous default uncaught-exception handler. onCreate registers activity tracking first,
 * then the crash handler, then storage, toast, Bluetooth and printer setup, and last the network
 * manager and the Kalle configuration that uses it. HTTP error entities reported by the JSON
 * converter reach the overridable httpError hook.
 */
package com.telrovex.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrovex.common.http.HttpEntity;
import com.telrovex.common.http.JsonConverter;
import com.telrovex.common.util.NetworkManager;
import com.telrovex.common.util.ToastUtil;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.utils.LogUtils;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;

import java.util.Objects;

public class BaseApp extends Application implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    private NetworkManager networkManager;

    public boolean isAvailableNetwork() {
        // Throws NullPointerException with this message if called before onCreate has run
        // initNetwork.
        Objects.requireNonNull(networkManager, "please init networkManager");
        return networkManager.isAvailable();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityCallback();
        // The previous handler is saved before this one replaces it, so uncaughtException can
        // delegate to it.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        MMKV.initialize(this);
        ToastUtil.init(this);
        BluetoothUtil.init(this);
        PrinterInstance.init(this);
        // Must precede kalleInit, which passes networkManager into the Kalle config.
        initNetwork();
        kalleInit();
    }

    private void initNetwork() {
        networkManager = NetworkManager.addListener(this, null);
    }

    private void kalleInit() {
        // Cookies persist in a database-backed store, requests pass through a LoggerInterceptor,
        // and the JsonConverter hands error entities to httpError through its listener.
        KalleConfig config = KalleConfig.newBuilder()
                .cookieStore(DBCookieStore.newBuilder(this).build())
                .network(networkManager)
                .addInterceptor(new LoggerInterceptor("puty", false))
                .converter(new JsonConverter(this, new JsonConverter.ErrorListener() {
                    @Override
                    public void error(HttpEntity entity) {
                        httpError(entity);
                    }
                }))
                .build();
        Kalle.setConfig(config);
    }

    /**
     * Empty hook called for each error entity the JsonConverter reports; subclasses override it to
     * react.
     */
    protected void httpError(HttpEntity entity) {

    }

    /**
     * Called once the loaded consumable has been identified; no template is tied to a consumable.
     */
    public static void getConsumablesTemplate() {
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        // Logs first, then passes the throwable to the saved handler so the platform's usual crash
        // handling still runs.
        LogUtils.e("error", e);
        defaultUncaughtExceptionHandler.uncaughtException(t, e);
    }

    /**
     * Tracks each activity in ActivityManager from creation until a finishing pause or
     * destruction, and lets RestartWatcher inspect every newly created activity together with its
     * saved state.
     */
    private void registerActivityCallback() {
        ActivityManager activityManager = ActivityManager.getInstance();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activityManager.addActivity(activity);
                RestartWatcher.watch(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // The activity is dropped from the manager as soon as a finishing activity pauses,
                // and at the latest when it is destroyed.
                if (activity.isFinishing()) {
                    activityManager.removeActivity(activity);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Also covers activities destroyed without finishing, such as on a configuration
                // change.
                activityManager.removeActivity(activity);
            }
        });
    }
}
