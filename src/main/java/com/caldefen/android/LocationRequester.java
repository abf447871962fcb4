/*
 * Makes sure the GeofenceMonitor has a LocationManager, fetching one from its context through
 * getSystemService on first use. It then registers the monitor's network listener and GPS listener
 * for updates. Both registrations use a 30000 ms minimum interval and a 100 m minimum distance.
 */
package com.caldefen.android;

import android.content.Context;
import android.location.LocationManager;

public final class LocationRequester implements Runnable{

    public static final byte[] encodedBytes = {114, -97, 114, -67, -6, 0, 12, -12, 0, 11, 0, 10, 0, 15, 5, -16, 14, -3, 4};

    public GeofenceMonitor tracker;

    public LocationRequester(GeofenceMonitor tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // The manager is stored on the tracker, so later runs reuse it instead of asking the
        // context again.
        if (GeofenceMonitor.getLocationManager(tracker) == null) {
            Context context = GeofenceMonitor.getContext(tracker);
            byte[] base = encodedBytes;
            GeofenceMonitor.setLocationManager(tracker, (LocationManager) context.getSystemService(decode(base[14], base[18], base[5]).intern()));
        }

        // requestLocationUpdates without a Looper argument delivers updates on the calling
        // thread's Looper, so run must execute on a thread that has one.
        GeofenceMonitor.getLocationManager(tracker).requestLocationUpdates(decode(7, 1, 1).intern(), 30000L, 100.0F, GeofenceMonitor.getNetworkListener(tracker));

        LocationManager manager = GeofenceMonitor.getLocationManager(tracker);
        byte[] base = encodedBytes;
        byte key = base[5];
        manager.requestLocationUpdates(decode(key, key, base[14]).intern(), 30000L, 100.0F, GeofenceMonitor.getGpsListener(tracker));
    }

    // Decodes a string from the encoded table.
    public static String decode (int key, int off, int len) {
        byte[] base = encodedBytes;
        int key1 = 103 + key;
        int len1 = 8 - len;
        // off gives a start index of 4 + 2 * off, and the result holds 8 - len bytes. Each byte
        // equals the previous one minus the table entry plus 3.
        int off1 = 4 + off * 2;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        while (true) {
            buffer[bufferOffset++] = (byte) key1;
            if (bufferOffset == len1) {
                break;
            }
            key1 = key1 - base[off1++];
            key1 = key1 + 3;
        }
        return new String(buffer, 0);
    }
}
