/*
 * Holds a circular area taken from a LocationFix: its latitude, longitude, and a radius copied
 * from the fix's accuracy. It checks device locations against that area. startLocationUpdates
 * creates both listeners and posts a LocationRequester to the main looper. checkLocation computes
 * the haversine distance and, when a location falls outside the radius, removes each listener that
 * exists and posts a ReportTask. reportMockLocation hands a ThreatSignature to a callback and
 * queues an alert dialog when a location is flagged as mock. State lives in public fields that the
 * static accessors read and write, and the listeners receive the monitor itself.
 */
package com.caldefen.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public final class GeofenceMonitor {
	
	public static int offsetSeed = 22;
	public static final byte[] encodedData = {89, 120, -45, 77, 17, -4, -1, -14, 8, 5, -85, 75, 2, -13, -3, 18, -12, 5, -2, -53,
            -27, 1, -13, 7, -13, 12, 2, -13, -3, 18, -12, 5, -2, -3, 10, -1, -4, 4, -8, -72, 81, -14, 7, 1, 6, -18, -17,
            26, -13, -4, 18, -16, 13, -84, 69, 8, 2, -83, 70, 8, 2, 0, -6, 0, -37, 34, -13, -3, 18, -12, 5, -2, -35, 28,
            9, 0, -16, 8, -10, 12, 0, -76, 0, 29, 9, -10, -2, 8, -12, 1, -70, 68, 8, -14, 0, 9, -8, -2, -68, -3, 10, -1,
            -4, 4, -8, -72, 81, -14, 7, 1, 6, -18, -17, 26, -13, -4, 18, -16, 13, -84, 69, 8, 2, -83, 77, -10, 14, 2,
            -9, 2, -8, -13, 12, -11, 13, -4, -7, -6, -55, 65, -12, 12, -6, -5, 9, -1, -11, 5, -2, -65, 18, 1, -1, 1, 13,
            -1, 11, -29, 11, -15, 16, 0, -15, 25, -20, 2, -13, -3, 18, -12, 5, -2, 8, 2, -7, 33, -13, 7, -32, 34, -13,
            -3, 18, -12, 5, -2, -44, 36, -4, -3, 7, -32, 22, 14, 2, -9, 2, -8, -32, 34, -13, -3, 18, -12, 5, -2, -35,
            28, 9, 0, -16, 8, -10, 12, -83, 72, 9, -84, 77, 6, -10, -1, 2, -13, -3, 18, -12, 5, -2, 14, -1, -81, 72, 9,
            -84, 77, 0, 4, -85, 86, -15, 10, -13, 0, 4, -79, 81, -18, 2, 4, 11, -3, 29, 9, -42, 30, 8, -12, 1, -39, 40,
            2, -40, 34, -13, -3, 18, -12, 5, -2, -35, 28, 9, 0, -16, 8, -10, 12, -83, 72, 9, -84, 77, 6, -10, -1, 14,
            -1, -81, 72, 9, -84, 86, -15, 10, -13, 0, 4, -79, 81, -18, 2, 4, 11, -3, -3, 9, -17, 6, -2, 8, -12, 1};
	
    public final double latitude;
    public final double longitude;
    /**
     * checkLocation compares this against a distance in meters, so the fix's accuracy is treated
     * as meters.
     */
    public final double radius;
    public final Context context;
    public LocationManager locationManager;
    public final boolean enabled;
    /**
     * Despite its name, this holds the FusedLocationListener created by startLocationUpdates. It
     * stays null until then, and checkLocation skips removing it while it is null.
     */
    public FusedLocationListener gpsListener;
    /**
     * Holds the GpsLocationListener created by startLocationUpdates. It is null before that call.
     */
    public GpsLocationListener networkListener;
    public boolean active;


    /**
     * The byte argument is ignored; this constructor delegates to the one-argument constructor.
     */
    public GeofenceMonitor(final LocationFix fix, final byte unused) {
        this(fix);
    }

    public static Context getContext(final GeofenceMonitor monitor) {
        return monitor.context;
    }

    public static LocationManager getLocationManager(final GeofenceMonitor monitor) {
        return monitor.locationManager;
    }

    public static boolean isActive(final GeofenceMonitor monitor) {
        return monitor.active;
    }

    public static LocationListener getNetworkListener(final GeofenceMonitor monitor) {
        return monitor.networkListener;
    }

    public static LocationListener getGpsListener(final GeofenceMonitor monitor) {
        return monitor.gpsListener;
    }

    @Override
    public final boolean equals(final Object obj) {

        // Equality covers enabled and the three doubles compared with ==. context,
        // locationManager, the listeners and active are ignored.
        if (!(obj instanceof GeofenceMonitor)) {
            return false;
        }
        GeofenceMonitor geofenceMonitor = (GeofenceMonitor) obj;
        return (geofenceMonitor.enabled == this.enabled)
                && (geofenceMonitor.latitude == this.latitude)
                && (geofenceMonitor.longitude == this.longitude)
                && (geofenceMonitor.radius == this.radius);

    }

    @Override
    public final int hashCode() {
        // Combines the same four fields as equals using the 31-multiplier scheme. For example,
        // with enabled true and all three values 0.0, the result goes 1, 31, 961, 29791.
        int result = enabled ? 1 : 0;
        result = 31 * result + hashOf(latitude);
        result = 31 * result + hashOf(longitude);
        result = 31 * result + hashOf(radius);
        return result;
    }

    // Adding 0.0 turns -0.0 into 0.0, matching the == comparison in equals.
    private static int hashOf(final double value) {
        long bits = Double.doubleToLongBits(value + 0.0);
        // Folds the high 32 bits onto the low 32, the same mixing Double.hashCode uses.
        return (int) (bits ^ (bits >>> 32));
    }

    public GeofenceMonitor(final LocationFix fix) {
        this.enabled = fix.enabled;
        this.latitude = fix.latitude;
        this.longitude = fix.longitude;
        this.radius = fix.accuracy;
        // The Context must be non-null, because it is used next to fetch the system service named
        // by decodeString, which is cast to LocationManager.
        this.context = fix.context;

        // add to constructor to create location manager
        this.locationManager = (LocationManager) context
                .getSystemService(GeofenceMonitor.decodeString(encodedData[44], (-encodedData[57]), (-encodedData[57]) & 0x1e0));
    }

    /**
     * Returns the manager it stored, so a caller can assign and use it in one expression.
     */
    public static LocationManager setLocationManager(final GeofenceMonitor monitor, final LocationManager manager) {
        monitor.locationManager = manager;
        return manager;
    }

    /**
     * On API 18 and later, priorityLocation must be non-null. Below that level the location is not
     * read, and a Settings.Secure value equal to 1 counts as mock.
     */
    public static void reportMockLocation(GeofenceMonitor monitor, Location priorityLocation, ThreatResultCallback callback) {

        if (Build.VERSION.SDK_INT >= 18) {
            // Only targetting API Level 18 check
            if (priorityLocation.isFromMockProvider()) {
                ArrayList<ThreatSignature> signatures = new ArrayList<ThreatSignature>();
                // Both branches turn the same decoded JSON into one ThreatSignature. The callback
                // fires with null as its second argument before the type-5 alert dialog is queued.
                signatures.add(ThreatSignature.fromJson(GeofenceMonitor.decodeString(encodedData[15], 133, (-encodedData[20]))));

                callback.onResult(signatures, null);

                AlertDialogInfo alertInfo = new AlertDialogInfo(monitor.context, 5,
                        EngineConfig.appVersion, EngineConfig.hostName, EngineConfig.hostKey);
                DialogManager.getInstance(); DialogManager.addTask(alertInfo);
            }
        } else {
            // Backward compatible check for Mock Location Check for API Level < 18
            try {
                // If the setting is absent, SettingNotFoundException ends the check with no
                // callback and no dialog.
                boolean isMock = (Settings.Secure.getInt(monitor.context.getContentResolver(), GeofenceMonitor.decodeString(encodedData[156], 284, encodedData[139])) == 1);

                if (isMock) {
                    ArrayList<ThreatSignature> signatures = new ArrayList<ThreatSignature>();
                    signatures.add(ThreatSignature.fromJson(GeofenceMonitor.decodeString(encodedData[15], 133, (-encodedData[20]))));

                    callback.onResult(signatures, null);
                    AlertDialogInfo alertInfo = new AlertDialogInfo(monitor.context, 5,
                            EngineConfig.appVersion, EngineConfig.hostName, EngineConfig.hostKey);
                    DialogManager.getInstance(); DialogManager.addTask(alertInfo);
                }
            } catch (Settings.SettingNotFoundException e) {
                GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
                GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
            }
        }
    }

    // Creates both location listeners and posts the location request to the main thread.
    public static void startLocationUpdates(final GeofenceMonitor monitor,
                                            final ThreatResultCallback callback) {

        monitor.gpsListener = new FusedLocationListener(monitor, callback);
        monitor.networkListener = new GpsLocationListener(monitor, callback);

        // Both listener fields are set before the post, so they already exist when the posted
        // LocationRequester runs on the main thread with this monitor.
        new Handler(Looper.getMainLooper()).post(new LocationRequester(monitor));
    }


    /**
     * Returns true when the location lies within radius meters of the center. The comparison is
     * <=, so a point exactly on the boundary counts as inside.
     */
    public static boolean checkLocation(GeofenceMonitor monitor, Location location) {
        final double currentLatitude = location.getLatitude();
        final double currentLongitude = location.getLongitude();
        GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
        GeofenceMonitor.decodeString(encodedData[160], 301, (-encodedData[138])).concat(String.valueOf(currentLatitude))
                .concat(GeofenceMonitor.decodeString(encodedData[61], (encodedData[61]|174), encodedData[61])).concat(String.valueOf(currentLongitude));
        final double earthRadius = 6371.0; // KM

        // Degrees become radians by multiplying by PI/180. The signs of the deltas do not matter,
        // because only their squared sines are used.
        final double deltaLatitude = (monitor.latitude - currentLatitude)
                * Math.PI / 180.0;
        final double deltaLongitude = (monitor.longitude - currentLongitude)
                * Math.PI / 180.0;

        double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2)
                + Math.cos(currentLatitude * Math.PI / 180.0)
                * Math.cos(monitor.latitude * Math.PI / 180.0)
                * Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);

        // a is the haversine of the central angle, and c is that angle in radians.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // Example: one degree of latitude along a meridian gives c = PI/180, about 0.017453, so
        // the distance is about 6371 * 0.017453 * 1000 = 111,195 meters.
        double distance = earthRadius * c * 1000; // meters
        if (distance <= monitor.radius) {
            GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
            GeofenceMonitor.decodeString(encodedData[15], (encodedData[15]+1), (-encodedData[19]));
            return true;
        }

        // when not in the geo location, remove all location listener
        GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
        GeofenceMonitor.decodeString((offsetSeed), (-encodedData[81]), (-encodedData[19]));
        GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
        GeofenceMonitor.decodeString(offsetSeed-1, 244, encodedData[215]-1);
        // Each listener is removed only if it was created. locationManager must be non-null
        // whenever a listener exists.
        if(monitor.gpsListener != null){
            GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
            GeofenceMonitor.decodeString((-encodedData[20]), 272, (-encodedData[138]));
            monitor.locationManager.removeUpdates(monitor.gpsListener);
        }else{
            GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
            GeofenceMonitor.decodeString(encodedData[47], 46, encodedData[139]);
        }

        if(monitor.networkListener != null){
            GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
            GeofenceMonitor.decodeString(offsetSeed|9, 206, (-encodedData[138]));
            monitor.locationManager.removeUpdates(monitor.networkListener);
        }else{
            GeofenceMonitor.decodeString(encodedData[44], (-encodedData[19]), (-encodedData[20]));
            GeofenceMonitor.decodeString(encodedData[255], 114, encodedData[139]);
        }

        // Leaving the area ends tracking: once the listeners are removed, a ReportTask for this
        // monitor is posted to the main looper and false is returned.
        new Handler(Looper.getMainLooper()).post(new ReportTask(monitor));
        
        return false;
    }

    public static boolean setActive(final GeofenceMonitor monitor, final boolean active) {
        monitor.active = active;
        // Returns the value just stored.
        return active;
    }

    // Decodes a string from the encoded table.
    public static String decodeString(int length, int offset, int seed) {
        // Builds length+2 bytes. The first byte is seed+44, and each later byte adds the next
        // entry, reading from encodedData[305-offset] onward, plus 1. For example, length 0 yields
        // two bytes and reads only entry 305-offset. offset must therefore be at most 305, and the
        // run must stay inside the table.
        int _StaticData = length + 2;
        int k = 305 - offset;
        int m = seed + 44;
        byte[] _StaticCypher = encodedData;
        byte[] bytes = new byte[_StaticData];
        int last = _StaticData - 1;
        int n = 0;
        while (true){
            bytes[n] = ((byte)m);
            if (n == last) {
                String str = new String(bytes, 0);
                return str.intern();
            }
            m += _StaticCypher[k];
            k += 1;
            m += 1;
            n += 1;
        }
    }

}
