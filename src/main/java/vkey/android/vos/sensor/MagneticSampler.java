/*
 * Samples the magnetic field at a fixed interval into a fixed-size buffer that a SampleAnalyzer
 * then judges. handleEvent keeps the newest event values and posts the first MagneticSampleTask,
 * and that task keeps sampling through the static accessors here. For example, with interval 100
 * and size 10, the first sample is taken 100 ms after the first event and the tenth about 1000 ms
 * after it.
 */
package vkey.android.vos.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

public class MagneticSampler extends SensorCollector {
    public final int interval;
    public final float[][] buffer;
    public int sampleCount;
    public SampleAnalyzer analyzer;
    public float[] values;
    public boolean pending;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread. The sampler must
     * therefore be built on a thread that has one, and the tasks run on that thread.
     */
    public Handler handler = new Handler();

    /**
     * The sampleCount parameter is the buffer size. The field of the same name starts at 0 and
     * counts the samples taken.
     */
    public MagneticSampler(int interval, int sampleCount) {
        this.interval = interval;
        this.buffer = new float[sampleCount][];
        this.analyzer = new SampleAnalyzer();
    }

    public static int getSampleCount(MagneticSampler sampler) {
        return sampler.sampleCount;
    }

    public static boolean setPending(MagneticSampler sampler, boolean pending) {
        sampler.pending = pending;
        return pending;
    }

    public static float[] snapshot(MagneticSampler sampler, float[] values) {
        return sampler.snapshot(values);
    }

    private float[] snapshot(float[] values) {
        float[] snapshot = new float[values.length];
        System.arraycopy(values, 0, snapshot, 0, values.length);
        return snapshot;
    }

    public static float[][] getBuffer(MagneticSampler sampler) {
        return sampler.buffer;
    }

    public static float[] getValues(MagneticSampler sampler) {
        return sampler.values;
    }

    public static int advanceSampleCount(MagneticSampler sampler) {
        // Returns the count as it was before the increment.
        return sampler.sampleCount++;
    }

    public static int getInterval(MagneticSampler sampler) {
        return sampler.interval;
    }

    public static Handler getHandler(MagneticSampler sampler) {
        return sampler.handler;
    }

    public static SampleAnalyzer getAnalyzer(MagneticSampler sampler) {
        return sampler.analyzer;
    }

    @Override
    public int getSensorType() {
        return Sensor.TYPE_MAGNETIC_FIELD;
    }

    @Override
    public void handleEvent(SensorEvent event, SampleCallback callback) {
        values = event.values;
        // Only an event that arrives while no task is queued posts one. Later events just replace
        // values, which the queued task reads when it runs.
        if (!pending) {
            pending = true;
            handler.postDelayed(new MagneticSampleTask(this, callback), interval);
        }
    }

}
