package com.caldefen.android.support.permission;

/**
 * Outcome of a permission request made through {@link VGuardPermissionManager}.
 */
public interface PermissionResultCallback {

    void onResult(PermissionResponse permissionResponse);

    void onError(String error);
}
