/*
 * Wraps XXPermissions runtime permission requests in static helpers. Each helper takes an Activity
 * and a callback and builds one request from the arrays or single permission names defined here.
 * XXPermissions then reports the grant or denial through the supplied OnPermissionCallback. Only
 * the Bluetooth request puts an explanation dialog before the system prompt; every other helper
 * goes straight to the library's default flow.
 */
package com.telrovex.common.util;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {

    public static final String[] CAMERA_PERMISSION = new String[] {Manifest.permission.CAMERA};

    public static final String[] BLUETOOTH_PERMISSION = new String[]{
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
    };

    public static final String[] READ_MEDIA_PERMISSION = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO
    };

    public static final String[] LOCATION_PERMISSION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String[] RECORD_AUDIO_PERMISSION = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    public static void requestCameraPermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(CAMERA_PERMISSION)
                .request(callback);
    }

    public static void requestBluetoothPermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(BLUETOOTH_PERMISSION)
                .interceptor(new IPermissionInterceptor() {
                    @Override
                    public void launchPermissionRequest(@NonNull Activity act, @NonNull List<String> allPermissions, @Nullable OnPermissionCallback callback) {
                        new AlertDialog.Builder(act)
                                .setTitle("权限申请说明")
                                .setMessage("为了连接蓝牙打印机，我们需要开启位置权限。")
                                .setPositiveButton(com.telrovex.tobacco.R.string.sure, (d, i) -> IPermissionInterceptor.super.launchPermissionRequest(act, allPermissions, callback))
                                .setNegativeButton(com.telrovex.tobacco.R.string.cancel, (d, i) -> {
                                    if (callback != null) {
                                        callback.onDenied(allPermissions, false);
                                    }
                                })
                                .setCancelable(false)
                                .show();

                    }
                })
                .request(callback);
    }

    public static void requestReadMediaPermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(READ_MEDIA_PERMISSION)
                .request(callback);
    }

    public static void requestExternalWritePermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(callback);
    }

    public static void requestReadWritePermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(callback);
    }

    /**
     * The chained permission calls build one combined request, so the callback receives a single
     * outcome covering camera, media read and external write access.
     */
    public static void requestCameraAndReadWritePermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(CAMERA_PERMISSION)
                .permission(READ_MEDIA_PERMISSION)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(callback);
    }
    public static void requestLocationPermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(LOCATION_PERMISSION)
                .request(callback);
    }

    public static void requestRecordAudioPermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity)
                .permission(RECORD_AUDIO_PERMISSION)
                .request(callback);
    }
}
