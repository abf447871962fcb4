/*
 * Receives location updates, forwards each fix to GeofenceMonitor for mock-location reporting and
 * then updates whether the tracker is inside its area. It does the same work as
 * FusedLocationListener, with its own table and decode arithmetic. The public mutable flags field
 * sets the decode offset used on every update.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class GpsLocationListener implements LocationListener{

    public static int flags = 9;
    public static final byte[] encodedBytes = {19, 94, -47, 98, 33, -21, -13, -1, 10, -1, 9, 33, -33, 14, 4, -17, 13, -4, 3, 36,
            -27, -8, 1, 17, -7, 11, -11, 84, -77, 3, 36, -33, 14, 4, -17, 13, -4, 3, 45, -35, 9, -11, 9, 4, 3, 58, 14,
            -85, 16, -9, 14, 1, -3, 80, -69, 4, -8, 11, 3, -7, 13, 0, 45, 28, -28, -8, 43, -29, -7, 13, 0};

    public GeofenceMonitor tracker;
    public ThreatResultCallback callback;

    public GpsLocationListener(GeofenceMonitor tracker, ThreatResultCallback callback){
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onLocationChanged(Location location) {
        GeofenceMonitor.reportMockLocation(tracker, location, callback);

        // Update whether the location is in the active area or not.
        GeofenceMonitor.setActive(tracker, GeofenceMonitor.checkLocation(tracker, location));
        // With flags at 9 the offset is 9 | 0x32, which is 59; changing flags moves where decode
        // reads.
        int offset = flags | 0x32;
        byte[] base = encodedBytes;
        decode(offset, base[61], base[22]).intern();
        new StringBuilder().append(decode(base[7], base[22], base[61]).intern()).append(GeofenceMonitor.isActive(tracker));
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
    public static String decode (int off, int key, int len) {
        byte[] base = encodedBytes;
        int key1 = key * 38 + 71;
        int off1 = 4 + off;
        // len 0 gives 61 bytes and len 1 gives 8; larger values make the size negative.
        int len1 = 61 - len * 53;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        while (true) {
            buffer[bufferOffset++] = (byte) key1;
            if (bufferOffset == len1) {
                break;
            }
            // The offset is pre-incremented, so reads start at off + 5; an 8-byte result at off 59
            // reads entries 64 to 70, the table's last index. Each step subtracts the entry and
            // adds 2.
            key1 = key1 - base[++off1];
            key1 = key1 + 2;
        }
        return new String(buffer, 0);
    }
}
