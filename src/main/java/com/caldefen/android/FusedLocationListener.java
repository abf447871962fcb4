/*
 * Receives location updates and passes each fix to GeofenceMonitor, first for mock-location
 * reporting and then to store whether the fix lies in the monitored area. The tracker and callback
 * come from the constructor and are only handed on to GeofenceMonitor's static helpers. The three
 * provider status callbacks do nothing.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class FusedLocationListener implements LocationListener {

    public static final byte[] encodedBytes = {8, 104, -44, 36, -40, 39, 1, -41, 33, -14, -4, 17, -13, 4, -3, -36, 27, 8, -1,
            -17, 7, -11, 11, -84, 77, -3, -36, 33, -14, -4, 17, -13, 4, -3, -45, 35, -9, 11, -9, -4, -3, -58, -14, 85,
            -16, 9, -14, -1, 3, -80, 69, -4, 8, -11, -3, 7, -13, 0, -45, -28, 28, 8, -43, 29, 7, -13, 0};

    public GeofenceMonitor tracker;
    public ThreatResultCallback callback;

    public FusedLocationListener(GeofenceMonitor tracker, ThreatResultCallback callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Mock reporting comes first, so it still runs if the area check that follows throws.
        GeofenceMonitor.reportMockLocation(tracker, location, callback);

        // Update whether the location is in the active area or not.
        GeofenceMonitor.setActive(tracker, GeofenceMonitor.checkLocation(tracker, location));
        byte[] base = encodedBytes;
        byte key = base[6];
        decode(key, key, key).intern();

        StringBuilder builder = new StringBuilder();
        byte key2 = base[57];
        builder.append(decode(key2, key2, key2).intern()).append(GeofenceMonitor.isActive(tracker));
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // do nothing
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // do nothing
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // do nothing
    }

    // Decodes a string from the encoded table.
    public static String decode (int key, int off, int len) {
        byte[] base = encodedBytes;
        // Offset, length and starting key all scale with their argument. An argument of 0 gives
        // start index 4, 57 bytes and key 109, which uses entries 4 to 59. An argument of 1 gives
        // start index 60, 8 bytes and key 71, which uses entries 60 to 66, the table's last index.
        // Any other value runs past the table or makes the size negative.
        int off1 = 4 + off * 56;
        int len1 = 57 - len * 49;
        int key1 = 109 - key * 38;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        int base1 = len1 - 1;
        while (true) {
            buffer[bufferOffset] = (byte) key1;
            if (bufferOffset == base1) {
                break;
            }
            key1 = key1 + base[off1];
            off1++;
            bufferOffset++;
            // Each step adds the table entry and then 2 to the running key before the next byte is
            // stored.
            key1 = key1 + 2;
        }
        return new String(buffer, 0);
    }
}
