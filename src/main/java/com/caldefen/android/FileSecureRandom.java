/*
 * Supplies SecureRandom bytes by reading a file, and accepts seeds by writing them into that same
 * file, whose path decode builds from encodedPath at class load. The input and output streams are
 * opened lazily, kept in static fields shared by all instances and guarded by lock. The first
 * engineNextBytes call on an unseeded instance writes SecureRandomSetup.randomSeed() into the
 * file, then reads exactly the requested number of bytes. engineGenerateSeed reuses
 * engineNextBytes.
 */
package com.caldefen.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandomSpi;

public class FileSecureRandom extends SecureRandomSpi {
    public static DataInputStream inputStream = null;
    public static FileOutputStream outputStream = null;
    /**
     * Per instance, so each new instance seeds once before its first read.
     */
    public boolean seeded;

    @Override
    public void engineSetSeed(byte[] seed) {
        try {
            OutputStream out;
            // openOutput also locks on lock; Java monitors are reentrant, so this nested lock does
            // not block.
            synchronized (lock) {
                out = openOutput();
            }
            out.write(seed);
            out.flush();
        } catch (IOException e) {
            // the message is built but the failure is not reported
            new StringBuilder().append(decode(encodedPath[55], encodedPath[55] | 67,
                    seedSize | 6)).append(seedFile);
        } finally {
            // marked as seeded even when the write failed
            seeded = true;
        }
    }

    public static DataInputStream openInput() {
        synchronized (lock) {

            // Opened once and reused by every instance afterwards; nothing here closes it.
            if (inputStream == null) {
                try {
                    // The SPI methods cannot throw IOException, so an open failure is turned into
                    // an unchecked SecurityException that carries the path.
                    inputStream = new DataInputStream(new FileInputStream(seedFile));
                } catch (IOException e) {
                    byte b = encodedPath[68];
                    throw new SecurityException((decode(-b, encodedPath[53],
                            seedSize | 6) + seedFile +
                            decode(-encodedPath[18], -encodedPath[18] | 32, encodedPath[55])), e);
                }
            }
            return inputStream;
        }
    }

    public static OutputStream openOutput() throws IOException {
        synchronized (lock) {

            if (outputStream == null) {
                // Opened once, in non-append mode, and shared by every later seed write.
                outputStream = new FileOutputStream(seedFile);
            }
            return outputStream;
        }
    }

    public static final byte[] encodedPath = {125, 5, -64, 1, 29, 10, 5, -5, 1, -66, 86, -3, -77, 79, -2, 17, -86, 85, -12, 2, 1, -66, 75, 7, 8, -3, -77, 72, 11, 5, -80, 84, -11, -2, 5, 7, 7, -5, 29, 10, 5, -5, 1, -66, 86, -3, -77, 84, -11, -2, 5, -66, 72, 14, -1, 0, -75, 29, 10, 5, -5, 1, -66, 86, -3, -77, 81, 3, -9, 11, -76, 55, 3, 19, -69, 72, -1, -15, 15, -8, 13, 0};

    /**
     * Generates a set of seed bytes.
     */
    @Override
    public byte[] engineGenerateSeed(int numBytes) {
        // A numBytes of 0 returns an empty array, but it still triggers seeding on an unseeded
        // instance.
        final byte[] result = new byte[numBytes];
        engineNextBytes(result);
        return result;
    }

    /**
     * Fills the given byte[] with pseudo random bytes.
     */
    @Override
    public void engineNextBytes(byte[] bytes) {
        // Seeding must come before the first read.
        if (!seeded) {
            engineSetSeed(SecureRandomSetup.randomSeed());
        }
        try {
            DataInputStream in;
            synchronized (lock) {

                in = openInput();
            }
            // readFully to ensure we get exactly the number of bytes
            // as requested
            synchronized (in) {
                // Locking on the stream keeps two concurrent fills from interleaving their reads.
                // readFully throws EOFException if the file ends early, and that becomes a
                // SecurityException below.
                in.readFully(bytes);
            }
        } catch (IOException e) {
            throw new SecurityException(decode(encodedPath[1] - 1, seedSize + 1, seedSize + 1 + 5) + (seedFile), e);
        }
    }

    /**
     * The result has 24 - i characters. The first code is 32 + i3, and each following code adds
     * the next entry minus 2, reading from index 71 - i2.
     */
    public static String decode(int i, int i2, int i3) {
        int i4 = 32 + i3;
        int i5 = 24 - i;
        int i6 = 71 - i2;
        byte[] bArr2 = encodedPath;
        byte[] bArr3 = new byte[i5];
        int i7 = i5 - 1;
        int i8 = 0;
        while (true) {
            bArr3[i8] = (byte) i4;
            if (i8 == i7) {
                return new String(bArr3, 0).intern();
            }
            i4 = (i4 + bArr2[i6]) - 2;
            i8++;
            i6++;
        }
    }

    /**
     * Used as a decode argument for error messages, for example seedSize + 1 = 33.
     */
    public static int seedSize = 32;
    public static final Object lock = new Object();
    public static final File seedFile;

    static {

        // Static initializers run in source order, so encodedPath is already assigned here. Here
        // decode(12, 0, 15) builds 12 characters read from index 71.
        seedFile = new File(decode(-encodedPath[18], encodedPath[55], encodedPath[78]));
    }

}
