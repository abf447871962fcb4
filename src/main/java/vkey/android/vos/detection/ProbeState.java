package vkey.android.vos.detection;

import android.content.Context;

/**
 * State of the sensor-based emulator probe run by FeatureCheckTask. passed is true when the device
 * reports none of the probed features, so no sensor probe is needed. Each probe value is -2 when
 * the device has no such sensor, -1 while sampling runs, then 1 or 0 with the sampling result.
 */
public final class ProbeState {

    public final Context context;
    public volatile boolean passed;
    public volatile int firstProbe;
    public volatile int secondProbe;
    public volatile int thirdProbe;

    public ProbeState(Context context) {
        this.context = context;
    }

    public static Context getContext(ProbeState state) {
        return state.context;
    }
}
