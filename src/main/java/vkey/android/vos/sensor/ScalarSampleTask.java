/*
 * Runs on the sampler's Handler and takes one pressure reading per tick. Each run stores the
 * sampler's current value in the next buffer slot. It then reposts itself after the interval or,
 * once the buffer is full, unregisters the listener and reports the analyzer's stability verdict
 * for the one-dimensional series. The pending flag shared with ScalarSampler keeps a single task
 * queued.
 */
package vkey.android.vos.sensor;

public class ScalarSampleTask implements Runnable {
    public static int seed = 181;
    public static final byte[] encodedBytes = new byte[]{(byte) 42, (byte) -88, (byte) 33, (byte) 116, (byte) 23, (byte) 9, (byte) -11, (byte) -10, (byte) -16, (byte) 7, (byte) -23, (byte) 5};
    public final ScalarSampler owner;
    public final SampleCallback callback;

    public ScalarSampleTask(ScalarSampler sampler, SampleCallback callback) {
        this.owner = sampler;
        this.callback = callback;
    }

    // Decodes a string from the encoded byte table.
    public static String decodeString(int first, int second, int third) {
        // The arguments set the start index, the start value and the output length. index rises
        // before every read, and each later byte is the previous value plus the table byte plus 8.
        // new String(bytes, 0) maps each byte to a char with a zero high byte.
        byte[] data = encodedBytes;
        int index = 3 - first * 2;
        int value = second * 4 + 66;
        int length = 9 - third * 4;
        byte[] output = new byte[length];
        int position = -1;
        int last = length - 1;
        if (data == null) {
            position = -1;
            value = value + index + 8;
        }
        while (true) {
            position++;
            output[position] = (byte) value;
            if (position == last) {
                return new String(output, 0);
            }
            index++;
            value = value + data[index] + 8;
        }
    }

    public void run() {
        // After the buffer fills, any further run leaves the state alone.
        if (ScalarSampler.getSampleCount(this.owner) < ScalarSampler.getBuffer(this.owner).length) {
            // The float is copied by value, so no snapshot is needed, unlike the array-based
            // samplers.
            ScalarSampler.getBuffer(this.owner)[ScalarSampler.getSampleCount(this.owner)] = ScalarSampler.getValue(this.owner);
            ScalarSampler.advanceSampleCount(this.owner);
            if (ScalarSampler.getSampleCount(this.owner) == ScalarSampler.getBuffer(this.owner).length) {
                // The listener goes first so no new events arrive. Pending is cleared after the
                // verdict, and a task posted later returns at once.
                this.owner.stop();
                callback
                        .onResult(ScalarSampler.getAnalyzer(this.owner)
                                .isStable(ScalarSampler.getBuffer(this.owner),
                                        decodeString(0, 0, 0).intern()));
                ScalarSampler.setPending(this.owner, false);
                return;
            }
            // Pending stays true so handleEvent does not post a second task while this one is
            // queued.
            ScalarSampler.getHandler(this.owner).postDelayed(this, ScalarSampler.getInterval(this.owner));
            ScalarSampler.setPending(this.owner, true);
        }
    }
}
