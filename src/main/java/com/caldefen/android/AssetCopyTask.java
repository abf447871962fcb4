/*
 * Copies named assets from the app package into its private files directory on a background
 * thread, then reads each copy back. It reports the names and bytes to an ActionCallback on the
 * main thread. copyAssets builds one ResultItem per asset that was both copied and read, and
 * returns them in a CallbackResult with the last exception caught.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class AssetCopyTask extends AsyncTask {

    public final Context context;
    public final ActionCallback listener;

    /**
     * Source bytes for decodeString, which subtracts each entry from a running byte value, so
     * changing one entry changes every later character of any string read through it.
     */
    public static final byte[] encodedTable = { 27, -118, -65, -38, 3, -10, -5, 5, -1, 66, -86, 3,
            77, -69, -14, -3, -11, 87, -67, -20, -2, 12, -17, 82, -72, -5, -5, 5, 41, 24, -46, -3,
            -11, 54, -52, -2, 12, -17, 44, -37, -5, 5, 15, -29, 39, -37, -5, 5, -16, 45, -39, -11,
            28, -15, -20, 6 };

    public AssetCopyTask(final Context context, final ActionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // The varargs array must itself be a String[] (for example execute((Object[]) names)); an
        // Object[] that merely holds strings fails this cast.
        return copyAssets((String[]) params);
    }

    @Override
    public final void onPostExecute(Object result) {
        CallbackResult callbackResult = (CallbackResult) result;
        super.onPostExecute(callbackResult);
        // Runs on the main thread after copyAssets returns; the listener gets the result even when
        // its error is set.
        this.listener.onComplete(callbackResult);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller owns both.
     */
    public static void copyStream(final InputStream in, final FileOutputStream out)
            throws IOException {
        final byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    private CallbackResult copyAssets(String... assetNames) {
        final ArrayList<ResultItem> resultItems = new ArrayList<ResultItem>();
        final AssetManager assetManager = this.context.getAssets();
        Exception error = null;
        for (String assetName : assetNames) {
            try {
                final InputStream in = assetManager.open(assetName);
                try {
                    // The asset name is used as a path relative to getFilesDir(), and an existing
                    // file there is overwritten.
                    final File assetFile = new File(this.context.getFilesDir(), assetName);
                    final FileOutputStream out = new FileOutputStream(assetFile);
                    try {
                        copyStream(in, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // Reads the written file back, so the returned bytes are what landed on disk; the
                // buffer is sized by available().
                final InputStream fin = new FileInputStream(
                        new File(this.context.getFilesDir(), assetName));
                byte[] bytes;
                try {
                    bytes = new byte[fin.available()];
                    fin.read(bytes);
                } finally {
                    fin.close();
                }
                resultItems.add(new ResultItem(assetName, bytes));
            } catch (IOException e) {
                // Each failure overwrites error, so if the first and third assets fail, only the
                // third one's exception is returned.
                error = e;
                final int tagIndex = encodedTable[8] + 1;
                decodeString(tagIndex, tagIndex, -encodedTable[8]).intern();
                final int messageIndex = -encodedTable[8];
                new StringBuilder()
                        .append(decodeString(messageIndex, messageIndex - 1, messageIndex - 1)
                                .intern())
                        .append(assetName);
            } catch (Exception ex) {
                error = ex;
            }
        }
        return new CallbackResult(error, resultItems);
    }

    // Decodes a string from the encoded table.
    public static String decodeString(int start, int length, int seed) {
        // Builds length * 2 + 27 bytes from table entries starting at 30 - start * 26, where each
        // byte is the previous one minus the entry minus 2. For example, length 0 gives 27 bytes
        // from 26 entries. new String(chars, 0) gives each char a zero high byte.
        int index = 30 - start * 26;
        int value = 102 - seed * 35;
        final int l = length * 2 + 27;
        final byte[] chars = new byte[l];
        for (int i = 0; i < l; i++) {
            chars[i] = (byte) value;
            if (i < l - 1) {
                value = value - encodedTable[index] - 2;
                index++;
            }
        }
        return new String(chars, 0);
    }
}
