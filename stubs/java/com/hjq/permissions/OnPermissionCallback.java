/*
 * Stand-in for XXPermissions' OnPermissionCallback: the permissions granted (all: every one asked
 * for) and those denied (never: the system will not ask again).
 */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(@NonNull List<String> permissions, boolean all);

    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
