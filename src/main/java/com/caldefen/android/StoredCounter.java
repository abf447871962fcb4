/*
 * Reads a 4-byte counter from a file whose path is built by decode, and scales the counter's
 * absolute value into a fraction of Integer.MAX_VALUE. A missing file or any read failure is
 * absorbed and reported as a count of 0.
 */
package com.caldefen.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads an integer counter stored in a file.
 */
public class StoredCounter {

    public static final byte[] encodedBytes = {58, -55, -48, 19, 53, 1, 17, -71, 70, -3, -17, 13, -10, 11, -2};

    // Decodes a string from the encoded table.
    public static String decode (int len, int key, int off) {
        byte[] base = encodedBytes;
        // Arguments of all zero give 12 bytes built from entries 4 to 14, the table's last index,
        // since off1 advances before each read.
        int off1 = 3 - off * 3;
        int len1 = 12 - len * 3;
        int key1 = 47 - key * 4;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        while (true) {
            buffer[bufferOffset] = (byte) key1;
            bufferOffset++;
            if (bufferOffset == len1) {
                break;
            }
            off1++;
            key1 = key1 + base[off1];
        }
        return new String(buffer, 0);
    }

    public static int readStoredCount() {
        File counterFile = new File(decode(0, 0, 0).intern());
        DataInputStream in = null;
        int counter = 0;
        try
        {
            in = new DataInputStream(new FileInputStream(counterFile));
            // readInt takes four bytes in big-endian order; a shorter file throws EOFException,
            // which is an IOException, so it also yields 0.
            counter = in.readInt();
            in.close();
        }
        catch (FileNotFoundException e)
        {
            e.getMessage();

        }
        catch (IOException e)
        {
            e.getMessage();
            // A failed read or close yields zero.
            counter = 0;
        }
        finally {
            // This closes the stream in case readInt threw before the close in the try; closing an
            // already closed stream has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }

        return counter;
    }

    public static double ratio(double a, double b) {
        double result = 0;

        // Dividing by Integer.MAX_VALUE puts normal counts between 0 and 1; for example,
        // 1073741823 gives about 0.5. A stored Integer.MIN_VALUE stays negative under Math.abs and
        // gives just below -1.
        result = Math.abs(readStoredCount()) / (double) Integer.MAX_VALUE + 0.0;

        return result;
    }
}
