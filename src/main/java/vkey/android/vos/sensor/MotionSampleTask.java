/*
 * Runs on the sampler's Handler and takes one accelerometer reading per tick. Each run copies the
 * sampler's newest values into the next buffer slot. It then reposts itself after the interval or,
 * once the buffer is full, unregisters the listener and reports the analyzer's stability verdict.
 * The task and the sampler share the buffer, the count and the pending flag, which keeps only one
 * task queued at a time.
 */
package vkey.android.vos.sensor;

public class MotionSampleTask implements Runnable {
    public static int seed = 7;
    public static final byte[] encodedBytes = new byte[]{(byte) 26, (byte) 73, (byte) -71, (byte) -26, (byte) -25, (byte) 9, (byte) 7, (byte) 2, (byte) 16, (byte) -4, (byte) 12, (byte) 11, (byte) 17, (byte) -6, (byte) 24, (byte) -4};
    public final MotionSampler owner;
    public final SampleCallback callback;

    public MotionSampleTask(MotionSampler sampler, SampleCallback callback) {
        this.owner = sampler;
        this.callback = callback;
    }

    // Decodes a string from the encoded byte table.
    public static String decodeString(int first, int second, int third) {
        // The three arguments set the start index, the output length and the start value. index is
        // advanced before every read, so the first table byte read lies one past the computed
        // start. Each later byte is the previous value minus that table byte plus 9, and new
        // String(bytes, 0) gives each byte its own char with a zero high byte.
        byte[] data = encodedBytes;
        int index = 3 - third * 3;
        int length = 13 - first * 4;
        int value = 65 - second * 3;
        byte[] output = new byte[length];
        int position;
        if (data == null) {
            position = 0;
            value = value + -length + 9;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            output[position] = (byte) value;
            index++;
            if (next == length) {
                return new String(output, 0);
            }
            byte step = data[index];
            position = next;
            value = value + -step + 9;
        }
    }

    public void run() {
        // A run that arrives after the buffer is full leaves everything unchanged.
        if (MotionSampler.getSampleCount(this.owner) < MotionSampler.getBuffer(this.owner).length) {
            float[][] samples = MotionSampler.getBuffer(this.owner);
            int index = MotionSampler.getSampleCount(this.owner);
            MotionSampler sampler = this.owner;
            // The row is a copy, so later changes to the stored event array do not alter it.
            samples[index] = MotionSampler.snapshot(sampler, MotionSampler.getValues(sampler));
            MotionSampler.advanceSampleCount(this.owner);
            if (MotionSampler.getSampleCount(this.owner) == MotionSampler.getBuffer(this.owner).length) {
                // Unregistering before the callback stops further updates. Pending is cleared last
                // so that a later event may post again, and such a task then does nothing.
                this.owner.stop();
                this.callback.onResult(MotionSampler
                        .getAnalyzer(this.owner)
                        .isStable(MotionSampler.getBuffer(this.owner),
                                decodeString(0, 0, 0).intern()));
                MotionSampler.setPending(this.owner, false);
                return;
            }
            // Reposting the same task keeps one task queued until the buffer fills; pending stays
            // true so handleEvent posts no extra task.
            MotionSampler.getHandler(this.owner).postDelayed(this, MotionSampler
                    .getInterval(this.owner));
            MotionSampler.setPending(this.owner, true);
        }
    }
}
