/*
 * Samples the pressure sensor at a fixed interval into a float buffer that a SampleAnalyzer judges
 * once ScalarSampleTask has filled it. handleEvent keeps only the first component of the newest
 * event and posts the first task. The task then reads and updates the count, buffer and pending
 * flag through the static accessors.
 */
package vkey.android.vos.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

/**
 * Sensor Collector for Pressure Sensor
 */
public class ScalarSampler extends SensorCollector {
    public final int interval;
    public final float[] buffer;
    public int sampleCount;
    public SampleAnalyzer analyzer;
    public float value;
    public boolean pending;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which must have one.
     */
    public Handler handler = new Handler();

    /**
     * The sampleCount parameter sizes the buffer, while the field of that name counts the readings
     * taken, starting at 0.
     */
    public ScalarSampler(int interval, int sampleCount) {
        this.interval = interval;
        this.buffer = new float[sampleCount];
        this.analyzer = new SampleAnalyzer();
    }

    public static int getSampleCount(ScalarSampler sampler) {
        return sampler.sampleCount;
    }

    public static boolean setPending(ScalarSampler sampler, boolean pending) {
        sampler.pending = pending;
        return pending;
    }

    public static float[] getBuffer(ScalarSampler sampler) {
        return sampler.buffer;
    }

    public static float getValue(ScalarSampler sampler) {
        return sampler.value;
    }

    public static int advanceSampleCount(ScalarSampler sampler) {
        return sampler.sampleCount++;
    }

    public static int getInterval(ScalarSampler sampler) {
        return sampler.interval;
    }

    public static Handler getHandler(ScalarSampler sampler) {
        return sampler.handler;
    }

    public static SampleAnalyzer getAnalyzer(ScalarSampler sampler) {
        return sampler.analyzer;
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_PRESSURE;
    }

    @Override
    public void handleEvent(SensorEvent event, SampleCallback callback) {
        // Only values[0] is kept, so the buffer is one-dimensional.
        value = event.values[0];
        // Only an event that finds no task queued posts one; the queued task reads the value when
        // it runs.
        if (!pending) {
            pending = true;
            handler.postDelayed(new ScalarSampleTask(this, callback), interval);
        }
    }
}
