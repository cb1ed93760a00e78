/*
 * Stand-in for XXPermissions' IPermissionInterceptor: runs before the system is asked; by default
 * it asks the system at once (through PermissionFragment).
 */
package com.hjq.permissions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public interface IPermissionInterceptor {
    default void launchPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions,
                                         @Nullable OnPermissionCallback callback) {
        PermissionFragment.launch((FragmentActivity) activity, allPermissions, callback);
    }
}
