/*
 * Relays permission results for the stored context to VGuardImpl: an error message goes to
 * handleServiceAction, and a PermissionResponse goes to onPermissionResponse.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

public final class ContextPermissionCallback implements PermissionResultCallback {

    public Context context;

    public ContextPermissionCallback(Context ctx) {
        context = ctx;
    }

    @Override
    public final void onError(String errorMessage) {
        VGuardImpl.handleServiceAction(context, errorMessage);
    }

    @Override
    public final void onResult(final PermissionResponse pr) {
        VGuardImpl.onPermissionResponse(context, pr);
    }
}
