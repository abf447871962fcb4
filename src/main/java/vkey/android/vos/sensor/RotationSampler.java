/*
 * Samples the gyroscope at a fixed interval into a fixed-size buffer of rows that a SampleAnalyzer
 * judges once RotationSampleTask has filled it. handleEvent stores the newest event values and
 * posts the first task. From then on the task reads and updates the count, buffer and pending flag
 * here through the static accessors.
 */
package vkey.android.vos.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

public class RotationSampler extends SensorCollector {
    public final int interval;
    public final float[][] buffer;
    public int sampleCount;
    public SampleAnalyzer analyzer;
    public float[] values;
    public boolean pending;
    /**
     * The no-argument Handler attaches to the constructing thread's Looper, so the sampler must be
     * created on a thread that has one, and the tasks run there.
     */
    public Handler handler = new Handler();

    /**
     * The sampleCount parameter is the number of rows. For example, interval 200 and 5 rows finish
     * about 1000 ms after the first event.
     */
    public RotationSampler(int interval, int sampleCount) {
        this.interval = interval;
        this.buffer = new float[sampleCount][];
        this.analyzer = new SampleAnalyzer();
    }

    public static int getSampleCount(RotationSampler sampler) {
        return sampler.sampleCount;
    }

    public static boolean setPending(RotationSampler sampler, boolean pending) {
        sampler.pending = pending;
        return pending;
    }

    public static float[] snapshot(RotationSampler sampler, float[] values) {
        return sampler.snapshot(values);
    }

    /**
     * Copies the values so the buffered row is not tied to the event's array.
     */
    private float[] snapshot(float[] values) {
        float[] snapshot = new float[values.length];
        System.arraycopy(values, 0, snapshot, 0, values.length);
        return snapshot;
    }

    public static float[][] getBuffer(RotationSampler sampler) {
        return sampler.buffer;
    }

    public static float[] getValues(RotationSampler sampler) {
        return sampler.values;
    }

    public static int advanceSampleCount(RotationSampler sampler) {
        // Returns the count before it was increased.
        return sampler.sampleCount++;
    }

    public static int getInterval(RotationSampler sampler) {
        return sampler.interval;
    }

    public static Handler getHandler(RotationSampler sampler) {
        return sampler.handler;
    }

    public static SampleAnalyzer getAnalyzer(RotationSampler sampler) {
        return sampler.analyzer;
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }

    @Override
    public void handleEvent(SensorEvent event, SampleCallback callback) {
        values = event.values;
        // While a task is queued, events only refresh values; only an event that finds pending
        // false posts a new task.
        if (!pending) {
            pending = true;
            handler.postDelayed(new RotationSampleTask(this, callback), interval);
        }
    }

}
