package com.caldefen.android;

import android.content.Context;

/**
 * Container for a location fix: whether it is enabled, plus latitude, longitude and accuracy.
 */
public final class LocationFix {
    /**
     * All fields are public and mutable and stay false or 0.0 until set. Only context is fixed at
     * construction.
     */
    public boolean enabled;
    public double latitude;
    public double longitude;
    public double accuracy;
    public final Context context;

    public LocationFix(Context context) {
        this.context = context;
    }
}
