/*
 * Decides what GeofenceMonitor does once location permission is settled. A callback error, a null
 * response, a denial or a disabled provider each lead to the same fallback. DialogManager's
 * inBackground is set, an AlertDialogInfo with code 5 is queued (EngineConfig.hashSalt, localeName
 * and hostKey as title, message and button), and the monitor is made inactive. With the provider
 * on, the last known location decides: a missing fix or one older than two minutes starts live
 * updates for listener; otherwise the fix goes to reportMockLocation and checkLocation sets
 * whether the monitor stays active. Both callbacks end with the same DialogManager.onFlagChanged
 * call.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationManager;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

import java.util.Calendar;
import java.util.TimeZone;

public final class LocationPermissionCallback implements PermissionResultCallback {

    /**
     * Only read as shift << 1, which is 150, a start offset for decodeString.
     */
    public static int shift = 75;
    public static final byte[] dataTable = {115, 36, -77, -18, -41, 26, 46, -20, 17, -14, -68, 67, 12, 6, -9, -8, -68, 78, 1,
            5, -84, 82, -13, -2, 2, 4, 13, -17, -69, 82, -13, 12, 4, -16, 14, 1, -15, -1, -68, 80, -11, 13, -5, -4, 10,
            0, -10, 6, -1, -66, -12, 33, 2, 0, 2, 14, 0, 12, -28, 12, -14, 17, 1, -14, 26, -19, 3, -12, -2, 19, -11, 6,
            -1, -1, -17, -2, 2, 5, -3, -69, 76, 3, -12, -2, 19, -11, 6, -1, -78, 73, 10, -83, 70, 12, -13, 14, -11, -72,
            69, 9, 1, 6, -14, 1, -60, -12, 65, 15, 0, -80, 73, 10, -83, 85, -2, -10, 5, -7, -71, 67, -2, 2, 5, -3, -69,
            76, 3, -12, -2, 19, -11, 6, -1, -77, 15, 0, -80, 72, -7, 18, -83, 78, 1, -79, 76, 3, -12, -2, 19, -11, 6,
            -1, 9, 3, 30, -3, 6, -19, 10, -7, 14, -11, 7, 0, 5, -11, 5, -7, -41, 26, 46, -20, 17, -14, -68, 67, 12, 6,
            -9, -8, -68, 78, 1, 5, -84, 82, -13, -2, 2, 4, 13, -17, -69, 82, -13, 12, 4, -16, 14, 1, -15, -1, -68, 80,
            -11, 13, -5, -4, 10, 0, -10, 6, -1, -66, -12, 33, 2, 0, 2, 14, 0, 12, -28, 12, -14, 17, 1, -14, 26, -19, 3,
            -12, -2, 19, -11, 6, -1, -34, -9, 15, 3, -8, 3, -7, 33, -79, 65, 21, -21, 8, 3, -11, 1, 10, -7, -69, 71, 9,
            3, -83, 80, 2, -3, 7, -13, -5, 1, 13, 1, -82, 30, 10, -41, 31, 9, -11, 2, -2, 10, -16, 7, -1, 9, -11, 2};
    /**
     * Source of the context, LocationManager and active flag used by every branch.
     */
    public GeofenceMonitor locationChecker;
    /**
     * Passed to startLocationUpdates and reportMockLocation so their results reach it.
     */
    public ThreatResultCallback listener;

    public LocationPermissionCallback(GeofenceMonitor locationchecker, ThreatResultCallback threatreportlistener) {
        locationChecker = locationchecker;
        listener = threatreportlistener;
    }

    @Override
    public final void onError(String errorMessage) {
        // The error path queues the same dialog as a denial and deactivates the monitor.
        DialogManager.getInstance().inBackground = true;
        AlertDialogInfo alertdialoginfo = new AlertDialogInfo(GeofenceMonitor.getContext(locationChecker), 5, EngineConfig.hashSalt,
                EngineConfig.localeName, EngineConfig.hostKey);
        DialogManager.getInstance().addTask(alertdialoginfo);
        GeofenceMonitor.setActive(locationChecker, false);
        decodeString(dataTable[26], shift << 1, 56);
        new StringBuilder().append(decodeString(dataTable[107], 164, dataTable[45])).append(errorMessage);
        DialogManager.getInstance().onFlagChanged(GeofenceMonitor.getContext(locationChecker), decodeString(dataTable[51] - 1, 273, 62), true);
    }

    @Override
    public final void onResult(PermissionResponse permissionResponse) {
        if (permissionResponse != null) {
            if (permissionResponse.isGranted()) {
                DialogManager.getInstance().inBackground = true;
                // The provider name comes from decodeString; a disabled provider is handled like a
                // denial.
                if (!GeofenceMonitor.getLocationManager(locationChecker).isProviderEnabled(decodeString(dataTable[51] - 1, 148, -dataTable[10]))) {
                    decodeString(dataTable[45], dataTable[45] | 0x10a, 63);
                    decodeString(dataTable[162], 240, 44);
                    AlertDialogInfo alertdialoginfo = new AlertDialogInfo(GeofenceMonitor.getContext(locationChecker), 5, EngineConfig.hashSalt,
                            EngineConfig.localeName, EngineConfig.hostKey);
                    DialogManager.getInstance().addTask(alertdialoginfo);
                    GeofenceMonitor.setActive(locationChecker, false);
                } else {
                    // getLastKnownLocation returns null when the provider has no cached fix, which
                    // sends control to the else branch below.
                    Location location = GeofenceMonitor.getLocationManager(locationChecker).getLastKnownLocation(decodeString(39, 234, 64));
                    if (location != null) {
                        // getTimeInMillis is epoch time, so the chosen time zone does not change
                        // the age, and 0x1d4c0 is 120000 ms, two minutes; a fix taken 150000 ms
                        // ago starts updates, while one taken 60000 ms ago is used directly.
                        if (Calendar.getInstance(TimeZone.getTimeZone(decodeString(dataTable[34], dataTable[98], -dataTable[10])))
                                .getTimeInMillis() - location.getTime() > 0x1d4c0L) {
                            GeofenceMonitor.startLocationUpdates(locationChecker, listener);
                        } else {
                            decodeString(dataTable[45], dataTable[45] | 0x10a, 63);
                            decodeString(-dataTable[58], dataTable[256], -dataTable[40]);
                            // A recent fix goes to reportMockLocation with the listener before
                            // checkLocation's result becomes the monitor's active flag.
                            GeofenceMonitor.reportMockLocation(locationChecker, location, listener);
                            GeofenceMonitor.setActive(locationChecker, GeofenceMonitor.checkLocation(locationChecker, location));
                        }
                    } else {
                        decodeString(dataTable[45], dataTable[45] | 0x10a, 63);
                        decodeString(dataTable[5], 130, 52);
                        // With no cached fix at all, live updates are requested.
                        GeofenceMonitor.startLocationUpdates(locationChecker, listener);
                    }
                }
            } else {
                // A denial takes the same fallback as the error path.
                DialogManager.getInstance().inBackground = true;
                AlertDialogInfo alertdialoginfo1 = new AlertDialogInfo(GeofenceMonitor.getContext(locationChecker), 5, EngineConfig.hashSalt,
                        EngineConfig.localeName, EngineConfig.hostKey);
                DialogManager.getInstance().addTask(alertdialoginfo1);
                GeofenceMonitor.setActive(locationChecker, false);
                decodeString(dataTable[26], shift << 1, 56);
                decodeString(dataTable[107], dataTable[45], dataTable[18]);
            }
        } else {
            // A null response is handled as a denial.
            DialogManager.getInstance().inBackground = true;
            AlertDialogInfo alertdialoginfo2 = new AlertDialogInfo(GeofenceMonitor.getContext(locationChecker), 5, EngineConfig.hashSalt,
                    EngineConfig.localeName, EngineConfig.hostKey);
            DialogManager.getInstance().addTask(alertdialoginfo2);
            GeofenceMonitor.setActive(locationChecker, false);
            decodeString(dataTable[26], shift << 1, 56);
            decodeString(dataTable[107], dataTable[45], dataTable[18]);
        }
        // Runs after every branch, the granted ones included, with the same key and value as
        // onError.
        DialogManager.getInstance().onFlagChanged(GeofenceMonitor.getContext(locationChecker), decodeString(dataTable[51] - 1, 273, 62), true);
    }

    /**
     * Builds 71 - k bytes. The first is i + 71, and each next byte adds dataTable at the next
     * index, starting at j + 4; the result is interned. For k = 64 and j = 234 that is 7 bytes
     * using entries 238 to 243.
     */
    public static String decodeString(int i, int j, int k) {
        int v = 71 - k;
        int l = j + 4;
        int seed = i + 71;
        byte chars[] = new byte[v];
        int n = 0;
        while (true) {
            chars[n++] = (byte) seed;
            if (n == chars.length) {
                return new String(chars, 0).intern();
            }
            seed += dataTable[l++];
        }
    }
}
