/*
 * Work-queue service base that catches a SecurityException thrown while taking the next work item,
 * reports it to the shared log sink and returns null in place of the item.
 */
package com.quamera.nofsdk.card;

import androidx.core.app.SafeJobIntentService;

import com.caldefen.android.LogSink;
import com.caldefen.android.LogSinkHolder;

public abstract class NofJobIntentService extends SafeJobIntentService {
    /**
     * Byte table from which the report tag is rebuilt; its final entry seeds the start value, the
     * starting index and the tag length.
     */
    public static final byte[] encodedMessage = {124, -80, 107, -34, 13, 3, -35, 15, 27, -35, -4, 17, -7, -4, 35, -16,
            -11, -2, 15, 8, 0};

    @Override
    public Object dequeueWorkSafely() {
        try {
            return super.dequeueWorkSafely();
        } catch (SecurityException e) {
            // a SecurityException while dequeuing is reported and no work item is returned
            LogSink reporter = LogSinkHolder.sink;
            byte seed = encodedMessage[20];
            int base = seed * 3;
            int value = base + 86;
            byte[] data = encodedMessage;
            int index = 3 - seed * 2;
            int length = base + 18;
            byte[] chars = new byte[length];
            int last = length - 1;
            int position = 0;
            // rebuilds the report tag from the encoded bytes
            while (true) {
                chars[position] = (byte) value;
                if (position == last) {
                    reporter.write(new String(chars, 0).intern(), e.getMessage(), false);
                    return null;
                }
                index++;
                position++;
                // Each next character is the previous one minus the next table byte plus two; new
                // String(chars, 0) turns each byte into a char with a zero high byte.
                value = value - data[index] + 2;
            }
        }
    }
}
