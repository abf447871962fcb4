/*
 * Runs on the sampler's Handler and takes one magnetic-field reading per tick. Each run copies the
 * sampler's newest values into the next buffer slot. It then either reposts itself after the
 * sampler's interval or, when the buffer is full, unregisters the listener and reports the
 * analyzer's stability verdict. The task and its sampler share the buffer, the sample count and
 * the pending flag, and the flag decides whether the sampler posts a new task.
 */
package vkey.android.vos.sensor;

public class MagneticSampleTask implements Runnable {
    public static int seed = 73;
    public static final byte[] encodedBytes = new byte[]{(byte) 111, (byte) 8, (byte) 125, (byte) 74, (byte) -18, (byte) -4, (byte) -5, (byte) 11, (byte) -13, (byte) 7, (byte) 4, (byte) 10, (byte) -13, (byte) 17, (byte) -11};

    public final MagneticSampler owner;
    public final SampleCallback callback;

    public MagneticSampleTask(MagneticSampler sampler, SampleCallback callback) {
        this.owner = sampler;
        this.callback = callback;
    }

    // Decodes a string from the encoded byte table.
    public static String decodeString(int first, int second, int third) {
        // The three arguments set the start value, the start index into encodedBytes and the
        // output length. Each later byte is the previous value minus the next table byte plus 2.
        // new String(bytes, 0) turns each byte into one char whose high byte is zero.
        byte[] data = encodedBytes;
        int value = first * 2 + 77;
        int index = 4 - second * 3;
        int length = third * 4 + 12;

        byte[] output = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            int nextIndex = index;
            nextIndex++;
            value = last + -index + 2;
            position = 0;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            output[position] = (byte) value;
            if (position == last) {
                return new String(output, 0);
            }
            position++;
            byte step = data[index];
            index++;
            value = value + -step + 2;
        }
    }

    public void run() {
        // Once the buffer is full a run does nothing, so a late task cannot write past the end.
        if (MagneticSampler.getSampleCount(this.owner) < MagneticSampler.getBuffer(this.owner).length) {
            float[][] samples = MagneticSampler.getBuffer(this.owner);
            int index = MagneticSampler.getSampleCount(this.owner);
            MagneticSampler sampler = this.owner;
            // A copy is stored so that later changes to the event's array do not alter rows
            // already buffered.
            samples[index] = MagneticSampler.snapshot(sampler, MagneticSampler.getValues(sampler));
            MagneticSampler.advanceSampleCount(this.owner);
            if (MagneticSampler.getSampleCount(this.owner) == MagneticSampler.getBuffer(this.owner).length) {
                // The listener is unregistered before the verdict is sent, so no new events update
                // values. Clearing pending afterwards lets a later event post a task again, which
                // then returns at once because the buffer is full.
                this.owner.stop();
                callback
                        .onResult(MagneticSampler.getAnalyzer(this.owner)
                                .isStable(MagneticSampler.getBuffer(this.owner),
                                        decodeString(0, 0, 0).intern()));
                MagneticSampler.setPending(this.owner, false);
                return;
            }
            // Pending stays true while a run is queued, so handleEvent only refreshes values
            // instead of posting a second task.
            MagneticSampler.getHandler(this.owner).postDelayed(this, MagneticSampler.getInterval(this.owner));
            MagneticSampler.setPending(this.owner, true);
        }
    }
}
