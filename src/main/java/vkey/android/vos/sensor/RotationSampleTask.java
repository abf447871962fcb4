/*
 * Runs on the sampler's Handler and takes one gyroscope reading per tick. Each run copies the
 * newest values into the next buffer slot. It then reposts itself after the interval or, once the
 * buffer is full, unregisters the listener and passes the analyzer's stability verdict to the
 * callback. The pending flag shared with RotationSampler keeps a single task queued at a time.
 */
package vkey.android.vos.sensor;

public class RotationSampleTask implements Runnable {
    public static int seed = 72;
    public static final byte[] encodedBytes = new byte[]{(byte) 16, (byte) -2, (byte) 93, (byte) 37, (byte) 33, (byte) -24, (byte) -20, (byte) -13, (byte) -33, (byte) -5, (byte) -16, (byte) -28};

    public final RotationSampler owner;
    public final SampleCallback callback;

    public RotationSampleTask(RotationSampler sampler, SampleCallback callback) {
        this.owner = sampler;
        this.callback = callback;
    }

    // Decodes a string from the encoded byte table.
    public static String decodeString(int first, int second, int third) {
        // The arguments set the start value, start index and output length. index is incremented
        // before every read, and each later byte is the previous value plus that table byte plus
        // 17. new String(bytes, 0) makes one char per byte with a zero high byte.
        byte[] data = encodedBytes;
        int value = 71 - second * 3;
        int index = third + 4;
        int length = 9 - first * 3;
        byte[] output = new byte[length];

        int last = length - 1;
        int position;
        if (data == null) {
            value = last + index + 17;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            output[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                return new String(output, 0);
            }
            index++;
            byte step = data[index];
            position = next;
            value = value + step + 17;
        }
    }

    public void run() {
        // The guard makes a run after completion do nothing, so it never indexes past the buffer.
        if (RotationSampler.getSampleCount(this.owner) < RotationSampler.getBuffer(this.owner).length) {
            float[][] samples = RotationSampler.getBuffer(this.owner);
            int index = RotationSampler.getSampleCount(this.owner);
            RotationSampler sampler = this.owner;
            // A copy is stored so that later changes to the event array leave earlier rows intact.
            samples[index] = RotationSampler.snapshot(sampler, RotationSampler.getValues(sampler));
            RotationSampler.advanceSampleCount(this.owner);
            if (RotationSampler.getSampleCount(this.owner) == RotationSampler.getBuffer(this.owner).length) {
                // Stop comes before the verdict so values no longer change. Pending is then
                // cleared, and a task posted after that finds the buffer full and returns.
                this.owner.stop();
                this.callback.onResult(RotationSampler.getAnalyzer(this.owner).isStable(RotationSampler.getBuffer(this.owner), decodeString(0, 0, -1).intern()));
                RotationSampler.setPending(this.owner, false);
                return;
            }
            // The task reposts itself rather than waiting for a new event, so a sample is taken on
            // each tick even if no event arrived in between.
            RotationSampler.getHandler(this.owner).postDelayed(this, RotationSampler.getInterval(this.owner));
            RotationSampler.setPending(this.owner, true);
        }
    }
}
