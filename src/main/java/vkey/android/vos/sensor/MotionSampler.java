/*
 * Samples the accelerometer at a fixed interval into a buffer of a fixed number of rows. The rows
 * are handed to a SampleAnalyzer once MotionSampleTask has filled them. handleEvent keeps the
 * newest event values and posts the first task, which then reads and updates this object's fields
 * through the static accessors.
 */
package vkey.android.vos.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

/**
 * Sensor Collector for Motion Sensors
 */
public class MotionSampler extends SensorCollector {
    public final int interval;
    public final float[][] buffer;
    public int sampleCount;
    public SampleAnalyzer analyzer;
    public float[] values;
    public boolean pending;
    /**
     * A Handler built with no arguments uses the constructing thread's Looper, so construction
     * needs a thread that has one; the sampling tasks run there.
     */
    public Handler handler = new Handler();

    /**
     * The sampleCount parameter sizes the buffer; for example, interval 50 with 20 rows fills in
     * about 1000 ms after the first event.
     */
    public MotionSampler(int interval, int sampleCount) {
        this.interval = interval;
        this.buffer = new float[sampleCount][];
        this.analyzer = new SampleAnalyzer();
    }

    public static int getSampleCount(MotionSampler sampler) {
        return sampler.sampleCount;
    }

    public static boolean setPending(MotionSampler sampler, boolean pending) {
        sampler.pending = pending;
        return pending;
    }

    public static float[] snapshot(MotionSampler sampler, float[] values) {
        return sampler.snapshot(values);
    }

    public static float[][] getBuffer(MotionSampler sampler) {
        return sampler.buffer;
    }

    public static float[] getValues(MotionSampler sampler) {
        return sampler.values;
    }

    public static int advanceSampleCount(MotionSampler sampler) {
        // Returns the value held before it was incremented.
        return sampler.sampleCount++;
    }

    public static int getInterval(MotionSampler sampler) {
        return sampler.interval;
    }

    public static Handler getHandler(MotionSampler sampler) {
        return sampler.handler;
    }

    public static SampleAnalyzer getAnalyzer(MotionSampler sampler) {
        return sampler.analyzer;
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }

    @Override
    public void handleEvent(SensorEvent event, SampleCallback callback) {
        values = event.values;
        // Only the event that finds no task queued posts one; each later event just replaces
        // values until the task reads them.
        if (!pending) {
            pending = true;
            handler.postDelayed(new MotionSampleTask(this, callback), interval);
        }
    }

    /**
     * Copies the array so each buffered row keeps the readings of its tick.
     */
    private float[] snapshot(float[] values) {
        float[] snapshot = new float[values.length];
        System.arraycopy(values, 0, snapshot, 0, values.length);
        return snapshot;
    }
}
