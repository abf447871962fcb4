/*
 * Stores the second sensor group's outcome in the owner's ProbeState.secondProbe as 1 or 0,
 * replacing the -1 that run set when it started the group.
 */
package vkey.android.vos.detection;

import vkey.android.vos.sensor.SampleCallback;

/**
 * Records the result of the second sensor probe.
 */
public class SecondProbeCallback implements SampleCallback {

    public final FeatureCheckTask owner;


    public SecondProbeCallback(FeatureCheckTask owner) {
        this.owner = owner;
    }

    /**
     * Errors are ignored, so secondProbe keeps -1.
     */
    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onResult(boolean res) {
        if (res) {
             this.owner.probeState.secondProbe = 1;
        } else {
             this.owner.probeState.secondProbe = 0;
        }
    }
}
