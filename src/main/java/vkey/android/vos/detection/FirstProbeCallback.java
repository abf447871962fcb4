/*
 * Stores the first sensor group's outcome in the owner's ProbeState.firstProbe as 1 or 0,
 * replacing the -1 that run set when it started the group.
 */
package vkey.android.vos.detection;

import vkey.android.vos.sensor.SampleCallback;

/**
 * Records the result of the first sensor probe.
 */
public class FirstProbeCallback implements SampleCallback {

    public final FeatureCheckTask owner;


    public FirstProbeCallback(FeatureCheckTask owner) {
        this.owner = owner;
    }


    /**
     * Errors are ignored, so firstProbe keeps -1.
     */
    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onResult(boolean res) {
        if (res) {
             this.owner.probeState.firstProbe = 1;
        } else {
             this.owner.probeState.firstProbe = 0;
        }
    }
}
