/*
 * Starts several collectors with one GroupCallback that merges their verdicts. countAvailable
 * should run before start: it sets the availableCount that GroupCallback compares against. That
 * count includes only collectors that found a sensor, which matches the ones that can call
 * onResult.
 */
package vkey.android.vos.sensor;

import android.content.Context;

/**
 * An aggregation of SensorCollectors, that makes them share a single callback.
 */
public class SensorGroup {
    public SensorCollector[] collectors;
    /**
     * Set only by countAvailable; it stays 0 until then.
     */
    public int availableCount;
    /**
     * Incremented once per onResult through GroupCallback; nothing in these classes resets it.
     */
    public int activeCount;
    public boolean started;


    public SensorGroup(SensorCollector... collectors) {
        this.collectors = collectors;
    }

    public static int advanceActiveCount(SensorGroup group) {
        return group.activeCount++;
    }

    public static boolean setStarted(SensorGroup group, boolean started) {
        group.started = started;
        return started;
    }

    public static boolean readStarted(SensorGroup group) {
        return group.started;
    }

    public static int readActiveCount(SensorGroup group) {
        return group.activeCount;
    }

    public static int readAvailableCount(SensorGroup group) {
        return group.availableCount;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    /**
     * Each isAvailable call also stores the manager and sensor on that collector.
     */
    public void countAvailable(Context context) {
        availableCount = 0;
        for (SensorCollector collector : collectors) {
            if (collector.isAvailable(context)) availableCount++;
        }
    }

    /**
     * All collectors share one wrapper, so their results update the same counts and started flag.
     */
    public void start(Context context, SampleCallback callback) {
        SampleCallback wrapper = new GroupCallback(this, callback);
        for (SensorCollector sensorCollector : collectors) {
            sensorCollector.start(context, wrapper);
        }
    }

    public int getActiveCount() {
        return activeCount;
    }

    public boolean isStarted() {
        return started;
    }
}
