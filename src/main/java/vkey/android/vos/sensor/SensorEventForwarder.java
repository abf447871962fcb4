/*
 * Adapts the platform's SensorEventListener to a SensorCollector: each event goes to the
 * collector's handleEvent together with the callback fixed at construction.
 */
package vkey.android.vos.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorEventForwarder implements SensorEventListener {
    public final SensorCollector collector;
    public final SampleCallback callback;

    public SensorEventForwarder(SensorCollector collector, SampleCallback callback) {
        this.collector = collector;
        this.callback = callback;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Runs on every sensor event, so the collector's handleEvent sees each reading.
        collector.handleEvent(event, callback);
    }
}
