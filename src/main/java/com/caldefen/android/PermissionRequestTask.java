/*
 * Acts on the geofence settings held by the service's signature store. When they are enabled, it
 * asks VGuardPermissionManager for a single permission in the monitor's context and returns. A
 * LocationPermissionCallback bound to that monitor and this service receives the answer. Otherwise
 * it changes state on the DialogManager singleton and on the monitor, then notifies DialogManager.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.support.permission.VGuardPermissionManager;

/**
 * Requests a permission when the geofence settings are enabled. Otherwise it marks the broadcaster
 * as in background, sets the monitor active and raises a flag through DialogManager.
 */
public final class PermissionRequestTask implements Runnable {
    public VGuardImpl service;

    public PermissionRequestTask(VGuardImpl service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // signatureStore and its settings are dereferenced without checks, so both must exist
        // before this task runs.
        AccessTimeChecker signatureStore = VGuardImpl.getSignatureStore(service);
        VGuardImpl exceptionHandler = this.service;
        byte[] checkerStrings = AccessTimeChecker.table;
        AccessTimeChecker.decode(checkerStrings[27], checkerStrings[70], -checkerStrings[15]);
        AccessTimeChecker.decode(74, -checkerStrings[114], checkerStrings[70]);
        GeofenceMonitor geofenceMonitor = signatureStore.settings;
        if (geofenceMonitor.enabled) {
            byte[] monitorStrings = GeofenceMonitor.encodedData;
            GeofenceMonitor.decodeString(monitorStrings[44], -monitorStrings[19], -monitorStrings[20]);
            GeofenceMonitor.decodeString(-monitorStrings[159], GeofenceMonitor.offsetSeed | 0xc8, -monitorStrings[20]);
            // The request array holds exactly one decoded permission name.
            String[] permissions = new String[1];
            permissions[0] = GeofenceMonitor.decodeString(-monitorStrings[259], 173, -monitorStrings[19]);
            VGuardPermissionManager.requestPermission(geofenceMonitor.context, permissions, new LocationPermissionCallback(geofenceMonitor, exceptionHandler));
            return;
        }
        // Both fields are set before onFlagChanged is called, so that call runs with inBackground
        // and active already true.
        DialogManager.getInstance().inBackground = true;
        geofenceMonitor.active = true;
        DialogManager broadcaster = DialogManager.getInstance();
        Context context = geofenceMonitor.context;
        byte[] monitorStrings = GeofenceMonitor.encodedData;
        // The flag is reported with value true, using the monitor's context.
        broadcaster.onFlagChanged(context, GeofenceMonitor.decodeString(monitorStrings[23], monitorStrings[61], monitorStrings[61] | 0x3b), true);
    }
}
