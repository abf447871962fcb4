/*
 * Callable that returns the device's most recent cached location, or null when there is none. It
 * returns null after logging when the context is null, when the fine-location permission is
 * missing, or when no LocationManager is available. Otherwise it takes the first non-null
 * last-known fix from the enabled providers, in the order the LocationManager lists them. Only if
 * every enabled provider has no fix does it fall back to the best provider for a default Criteria,
 * and that lookup may pick a disabled provider.
 */
package com.quamera.nofsdk.card;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.Callable;

public class LastKnownLocationTask implements Callable {
    /**
     * Read on every call, so a context set to null later also makes call return null.
     */
    public Context context;
    public LastKnownLocationTask(Context context)
    {
         this.context=context;
    }
    @Override
    public Object call() throws Exception {
        NofLog.init();
        Location bestLocation = null;
        if (context == null) {
            NofLog.logDebug("com.quamera.nofsdk.o.l1", "getLastKnownLocation is null =============================================================>");
        } else {
            // Only ACCESS_FINE_LOCATION is checked, so an app holding just the coarse permission
            // always gets null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                NofLog.logDebug("com.quamera.nofsdk.o.l1", "getLastKnownLocation checkSelfPermission is null =============================================================>");
            } else {
                LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (mLocationManager != null) {
                    // getProviders(true) lists only enabled providers; breaking at the first
                    // cached fix means the result is not compared for age or accuracy across
                    // providers.
                    List<String> providers = mLocationManager.getProviders(true);
                    for (String provider : providers) {
                        NofLog.logDebug("com.quamera.nofsdk.o.l1", "getLastKnownLocation is ok =============================================================>" + provider);
                        Location l = mLocationManager.getLastKnownLocation(provider);
                        if (l != null) {
                            bestLocation = l;
                            NofLog.logDebug("com.quamera.nofsdk.o.l1", "getLastKnownLocation(" + provider + ") -  getLatitude:" + bestLocation.getLatitude() + ";getLongitude:" + bestLocation.getLongitude());
                            break;
                        }
                    }
                    if (bestLocation == null) {
                        // Passing false lets getBestProvider choose a provider even when it is
                        // disabled, so a stale fix it cached earlier can still be returned.
                        String provider = mLocationManager.getBestProvider(new Criteria(), false);
                        NofLog.logDebug("com.quamera.nofsdk.o.l1", "bestProvider:" + provider);
                        bestLocation = mLocationManager.getLastKnownLocation(provider);
                        if (bestLocation != null) {
                            NofLog.logDebug("com.quamera.nofsdk.o.l1", "getLastKnownLocation(" + provider + ") -  getLatitude:" + bestLocation.getLatitude() + ";getLongitude:" + bestLocation.getLongitude());
                        }
                    }
                } else {
                    NofLog.logDebug("com.quamera.nofsdk.o.l1", "getLastKnownLocation LOCATION_SERVICE is null =============================================================>");
                }
            }
        }

        return bestLocation;
    }
}
