/*
 * Decides whether a series of sensor samples barely changed: it counts consecutive pairs judged
 * unchanged and compares their share of all pairs with a threshold. With the defaults, every pair
 * must be unchanged in every axis.
 */
package vkey.android.vos.sensor;

public class SampleAnalyzer {
    public static final int DEFAULT_WINDOW = 3;
    public static final double DEFAULT_THRESHOLD = 0.99;
    public double threshold;
    public int window;

    public SampleAnalyzer() {
        this(DEFAULT_THRESHOLD, DEFAULT_WINDOW);
    }

    public SampleAnalyzer(double threshold) {
        this(threshold, DEFAULT_WINDOW);
    }

    public SampleAnalyzer(double threshold, int window) {
        this.threshold = threshold;
        this.window = window;
    }

    /**
     * A pair counts when at least window of its x, y and z deltas are exactly zero. Each row needs
     * at least three values. For example, with 100 rows there are 99 pairs, and 99 × 0.99 = 98.01,
     * so all 99 must count.
     */
    public boolean isStable(float[][] samples, String identifier) {
        int stable = 0;
        for (int i = 0; i < samples.length; i++) {
            if (i == 0) continue;

            float lastX = samples[(i - 1)][0];
            float lastY = samples[(i - 1)][1];
            float lastZ = samples[(i - 1)][2];
            float deltaX = samples[i][0] - lastX;
            float deltaY = samples[i][1] - lastY;
            float deltaZ = samples[i][2] - lastZ;
            int offset = 0;
            if (deltaX == 0.0F) offset++;
            if (deltaY == 0.0F) offset++;
            if (deltaZ == 0.0F) offset++;
            if (offset >= window) stable++;
        }
        // With one sample the quotient is 0/0, which is NaN, so the result is false. With no
        // samples it is 0 / −1, also false.
        return (double) stable / (samples.length - 1) >= threshold;
    }

    public boolean isStable(float[] samples, String identifier) {
        int stable = 0;
        for (int i = 0; i < samples.length; i++) {
            if (i == 0) continue;
            float lastValue = samples[(i - 1)];
            float deltaValue = samples[i] - lastValue;
            // A pair counts only when the value is exactly unchanged. The single-sample and empty
            // cases give false, as in the other overload.
            if (deltaValue == 0.0F) stable++;
        }
        return (double) stable / (samples.length - 1) >= threshold;
    }
}
