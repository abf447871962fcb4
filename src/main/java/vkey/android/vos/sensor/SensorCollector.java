/*
 * Base class for one sensor source. It looks up the SensorManager and the default sensor for the
 * type a subclass returns. It then registers a SensorEventForwarder that hands every event to the
 * subclass's handleEvent. isAvailable or start must run before stop, because they set
 * sensorManager. start is the only method here that sets listener.
 */
package vkey.android.vos.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class SensorCollector {
    public static int seed;
    public static final byte[] encodedBytes;

    public SensorManager sensorManager;
    public SensorEventListener listener;
    public Sensor sensor;

    static {
        seed = 137;
        encodedBytes = new byte[]{(byte) 53, (byte) 51, (byte) 57, (byte) -5, (byte) 16, (byte) -7, (byte) -3, (byte) 6, (byte) -1, (byte) -31, (byte) 81, (byte) -81, (byte) 16, (byte) -7, (byte) -3, (byte) 6, (byte) -1};
    }

    // Decodes a string from the encoded byte table.
    public static String decodeString(int first, int second, int third) {
        // The arguments set the start index, output length and start value. index rises after
        // every write, and each later byte is the previous value minus the table byte plus 2. new
        // String(bytes, 0) makes one char per byte with a zero high byte.
        byte[] data = encodedBytes;
        int index = third + 4;
        int length = second * 3 + 6;
        int value = first * 37 + 78;
        byte[] output = new byte[length];
        int position = -1;
        int last = length - 1;
        if (data == null) {
            value = value + -last + 2;
            position = -1;
        }

        while (true) {
            position++;
            output[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(output, 0);
            }
            value = value + -data[index] + 2;
        }
    }

    /**
     * Returns the manager's default sensor for the subclass's type, or null if there is none.
     */
    private Sensor findSensor(SensorManager sensorManager) {
        int type = getSensorType();
        return sensorManager.getDefaultSensor(type);
    }

    public abstract int getSensorType();

    public boolean isAvailable(Context context) {
        byte key = encodedBytes[8];
        int first = -key;
        int second = first - 1;
        byte third = encodedBytes[8];
        // The arguments are derived from one entry of encodedBytes, and the same arguments are
        // passed in start.
        String serviceName = decodeString(first, second, third).intern();
        // The service returned must be a SensorManager, or the cast fails.
        sensorManager = (SensorManager) context.getSystemService(serviceName);
        Sensor found = this.findSensor(sensorManager);
        sensor = found;
        boolean available = false;
        // The manager and sensor found are kept in the fields, so a later start overwrites them
        // with the same lookup.
        if (sensor != null) {
            available = true;
        }

        return available;
    }

    public void start(Context context, SampleCallback callback) {
        String serviceName = decodeString(-encodedBytes[8], -encodedBytes[8] - 1, encodedBytes[8]).intern();
        sensorManager = (SensorManager) context.getSystemService(serviceName);
        sensor = findSensor(sensorManager);

        if (sensor != null) {
            listener = new SensorEventForwarder(this, callback);
            // Events are requested at the fastest rate. The subclass's handleEvent decides how
            // often a sample is actually taken.
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            // Without a sensor no listener is registered and onError is called instead of
            // onResult.
            String message = decodeString(encodedBytes[8] + 1, -encodedBytes[8], -encodedBytes[8] + 3).intern();
            callback.onError(new RuntimeException(message));
        }
    }

    public abstract void handleEvent(SensorEvent event, SampleCallback callback);

    /**
     * Requires a prior start; it unregisters the listener that start registered with this manager.
     */
    public void stop() {
        sensorManager.unregisterListener(listener);
    }

}
