/*
 * Stores the third sensor group's outcome in the owner's ProbeState.thirdProbe as 1 or 0,
 * replacing the -1 that run set when it started the group.
 */
package vkey.android.vos.detection;

import vkey.android.vos.sensor.SampleCallback;

/**
 * Records the result of the third sensor probe.
 */
public class ThirdProbeCallback implements SampleCallback {

    public final FeatureCheckTask owner;


    public ThirdProbeCallback(FeatureCheckTask owner) {
        this.owner = owner;
    }


    /**
     * Errors are ignored, so thirdProbe keeps -1.
     */
    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onResult(boolean res) {
        if (res) {
             this.owner.probeState.thirdProbe = 1;
        } else {
             this.owner.probeState.thirdProbe = 0;
        }
    }
}
