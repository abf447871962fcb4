/*
 * Checks three system features whose names decodeString rebuilds from encodedFeatureNames, then
 * writes the outcome into the shared ProbeState. If none of the features is present, it only marks
 * passed true. Otherwise it marks passed false and starts up to three sensor groups. Each probe
 * field holds -2 when its group has no available sensor, or -1 once the group starts; a callback
 * later writes 1 or 0, and an error leaves -1.
 */
package vkey.android.vos.detection;

import android.content.pm.PackageManager;

import vkey.android.vos.sensor.MagneticSampler;
import vkey.android.vos.sensor.MotionSampler;
import vkey.android.vos.sensor.RotationSampler;
import vkey.android.vos.sensor.SensorGroup;

/**
 * Checks a set of system features and, if any of them is present,
 * starts the sensor probes and records their state.
 */
public class FeatureCheckTask implements Runnable {
    /**
     * Shared with the three callbacks, which write to it through their owner field.
     */
    public final ProbeState probeState;

    public FeatureCheckTask(ProbeState state) {
        this.probeState = state;
    }


    /**
     * Serves as the length argument when the first feature name is decoded.
     */
    public static int featureKeyOffset = 2 + 1;
    public static final byte[] encodedFeatureNames = {
            23, 16, -124, -121, 13, -10, 14, -3, -6, -5, -54, 58, -7, 17,
            -14, 19, -22, 17, -13, -55, 69, -14, 9, 5, -4, 3, -68, 51, 2,
            0, 2, 7, -7, 13, -3, -2, -8, 15, -15, 13, 13, -10, 14, -3, -6,
            -5, -54, 58, -7, 17, -14, 19, -22, 17, -13, -55, 69, -14, 9, 5,
            -4, 3, -68, 53, 12, -2, 3, -15, 18, 0, 13, -10, 14, -3, -6, -5,
            -54, 58, -7, 17, -14, 19, -22, 17, -13, -55, 69, -14, 9, 5, -4,
            3, -68, 57, 18, -7, -3, 4, -16, 12, 1, -11
    };

    /**
     * Emits length * 2 + 31 chars. The first is 97 - 3 * key, and each later one adds the table
     * byte at an index that starts at 69 - 6 * seed and is incremented before each read. For
     * length 3 that is 37 chars drawing on 36 table bytes. Unlike the other decoder, it does not
     * intern; the callers do.
     */
    public static String decodeString(int length, int seed, int key) {
        byte[] decoded = new byte[length * 2 + 31];
        int state = 69 - seed * 6;
        byte[] table = encodedFeatureNames;
        int idx = 0;
        int last = decoded.length - 1;
        int pos = -key * 3 + 97;
        for (; ; ) {
            decoded[idx] = (byte) pos;
            if (idx == last) {
                return new String(decoded, 0);
            }
            pos += table[++state];
            idx++;
        }
    }

    @Override
    public void run() {
        PackageManager pm = ProbeState.getContext(this.probeState).getPackageManager();
        boolean flagA = pm.hasSystemFeature(decodeString(featureKeyOffset, -encodedFeatureNames[101], encodedFeatureNames[29]).intern());
        boolean flagB = pm.hasSystemFeature(decodeString(encodedFeatureNames[100], encodedFeatureNames[29], encodedFeatureNames[29]).intern());
        boolean flagC = pm.hasSystemFeature(decodeString(encodedFeatureNames[29], encodedFeatureNames[23], encodedFeatureNames[29]).intern());
        // Passing requires all three features to be absent; sensors are probed only when at least
        // one is present.
        if (!flagA && !flagB && !flagC) {
            this.probeState.passed = true;
        } else {
            this.probeState.passed = false;
            MotionSampler motion = new MotionSampler(50, 100);
            RotationSampler rotation = new RotationSampler(50, 100);
            MagneticSampler magnetic = new MagneticSampler(50, 100);
            SensorGroup motionProbe = new SensorGroup(motion);
            motionProbe.countAvailable(ProbeState.getContext(this.probeState));
            if (motionProbe.getAvailableCount() != 0) {
                this.probeState.firstProbe = -1;
                motionProbe.start(ProbeState.getContext(this.probeState), new FirstProbeCallback(this));
            } else {
                // A group with no available sensor is never started, so no callback will overwrite
                // this -2.
                this.probeState.firstProbe = -2;
            }
            SensorGroup rotateProbe = new SensorGroup(rotation);
            rotateProbe.countAvailable(ProbeState.getContext(this.probeState));
            if (rotateProbe.getAvailableCount() != 0) {
                this.probeState.secondProbe = -1;
                rotateProbe.start(ProbeState.getContext(this.probeState), new SecondProbeCallback(this));
            } else {
                this.probeState.secondProbe = -2;
            }
            SensorGroup magneticProbe = new SensorGroup(magnetic);
            magneticProbe.countAvailable(ProbeState.getContext(this.probeState));
            if (magneticProbe.getAvailableCount() != 0) {
                this.probeState.thirdProbe = -1;
                magneticProbe.start(ProbeState.getContext(this.probeState), new ThirdProbeCallback(this));
            } else {
                this.probeState.thirdProbe = -2;
            }
        }
    }
}
