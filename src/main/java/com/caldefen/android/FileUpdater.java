/*
 * Keeps files in the app's private files directory in step with copies bundled as assets.
 * updateFile is the entry point: a file missing from the files directory is copied from assets by
 * an AssetCopyTask, while an existing one is checked against its asset by version header, and for
 * some names also by payload, and then either recopied or handed to a FileLoadTask. parseHeader
 * turns the first bytes of a file into a separated number string, and compareVersions picks the
 * numerically newer of two such strings. Most strings in the class are rebuilt at run time by
 * decodeString from the shared encodedData table.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class FileUpdater {

    public Context context;
    /**
     * Set by updateFile from the files-directory copy and stays null until a packet comparison
     * runs; it keeps the last loaded packet after the call.
     */
    public ResponsePacket localInfo;
    /**
     * Counterpart of localInfo, loaded from the asset of the same name in the same updateFile
     * step.
     */
    public ResponsePacket remoteInfo;
    /**
     * Shared table read by decodeString; several call sites also take single entries from it as
     * decode arguments, so changing any byte changes strings used elsewhere in the class.
     */
    public static final byte[] encodedData = new byte[]{111, 111, 117, 29, 9, 1, -8, 12, -20, -2, 2, 12, 54, -73, 10, -15, -41, 10, -4, 0, 67, -71, -4, -10, 4, -11, 21, -18, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -71, -4, -4, 6, 54, 13, -38, -52, 20, -3, -12, -5, 10, -7, 0, 51, 25, 18, -12, 0, 60, -73, 6, -5, -4, 13, -4, 67, -71, -4, -10, 4, -11, 21, -18, 12, 68, -70, -14, -1, 2, -4, 81, -68, 1, -21, 1, 13, 0, 67, -9, -4, 13, -4, 67, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -70, -14, -1, 2, -4, 81, -55, 14, 1, -52, 20, -3, -12, -5, 10, -7, 0, 77, -9, 18, -12, 0, 11, -2, 0, -2, -2, -1, -52, 20, -3, -12, -5, 10, -7, 0, 77, -85, 11, -11, 2, -9, 8, 77, -88, 14, -2, -4, 6, 68, -85, 1, -8, 15, -6, 6, 70, -85, 4, 78, -68, -10, 6, 3, -14, 77, -55, 40, -35, -5, 36, 13, -38, -52, 20, -3, -12, -5, 10, -7, 0, 51, 25, 25, -3, 2, 8, -4, -4, 6, -23, 1, -8, 8, -14, 45, -30, -20, 18, -19, -2, 4, -4, 12, -69, -12, 9, -15, 82, -79, -2, -6, 83, -70, -20, 14, -11, -2, 71, 11, -84, 17, -22, 12, -6, 6, 70, -70, -9, 10, -4, 0, 67, -85, 4, 78, -69, -2, -18, 12, 5, -3, 9, 1, -8, 12, -20, -2, 2, 12, -34, -18, 12, 5, -3, 68, -71, -4, -10, 4, -11, 21, -18, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, 6, -5, 19, 43, -7, -46, 2, -54, 20, -9, -4, 10, -2, -11, 6, 68, -42, -38, -7, 14, -14, 3, 12, -12, 75, -46, -25, -9, -3, -4, -8, 88, -52, -23, -18, 20, 42, 25, 45, -41, 10, -4, 0, 67, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -4, 13, -4, 67, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -70, -14, -1, 2, -4, 81, -70, -20, 20, -3, -12, -5, 10, -7, 0, 77, -9, 14, 0, -36, -4, 6, -15, 37, -21, -14, 12, -7, 1, -14, -52, 20, -3, -12, -5, 10, -7, 0, 77, -85, 11, -11, 2, -9, 8, 77, -88, 14, -2, -4, 6, 68, -85, 1, -8, 15, -6, 6, 70, -85, 4, 78, -68, -10, 6, 3, -14, -8, 4, 79, -4, -10, 4, -11, 21, -18, 12, -34, -18, 12, 5, -3, 68, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -43, 82, -66, -16, -1, 79, -86, 4, 8, -12, 16, -4, -2, 68, -80, -4, 81, -71, -13, 12, -15, 10, 71, -74, -6, -6, -2, 18, -12, -1, 63, 11, -77, 6, -16, 76, -77, 82, -83, 12, -12, 3, 10, -3, -3, 68, -81, -3, 2, 8, -4, -4, 6, 68, -88, 13, -12, 11, 71, -70, -9, 10, -4, 0, 67, -87, 16, -14, -2, 9, -7, 0, -34, -8, 6, -16, 14, 0, 67, -22, -20, 14, -14, 81, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, 11, 1, -4, 1, -2, 69, -73, 6, -5, -10, -2, -5, 2, 12, 34, -9, -39, -34, 78, -84, 2, 14, -3, -3, 68, -77, 6, -2, -15, 83, -80, 0, 77, -69, -2, -18, 12, 5, -3, 59, 1, -4, 1, -2, 69, -62, 5, -21};
    /**
     * Mutable static combined with bit masks to form decodeString offsets; changing it changes
     * what those calls return.
     */
    public static int key = 133;

    /**
     * Every instance method reaches files, assets and tasks through this context.
     */
    public FileUpdater(Context context) {
        this.context = context;
    }

    /**
     * Reads the first 12 bytes of a file in the files directory and returns parseHeader's version
     * string, or an empty string when the file is missing or reading fails; 12 base64 characters
     * decode to 9 bytes, enough for parseHeader's four reads.
     */
    private String readFileHeader(String fileName) {

        InputStream inputStream = null;
        String header;
        try {
            inputStream = this.context.openFileInput(fileName);
            byte[] headerBytes = new byte[12];
            inputStream.read(headerBytes);
            header = parseHeader(headerBytes);
        } catch (FileNotFoundException e) {
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            // An empty header later fails Integer.parseInt inside compareVersions, and
            // updateFile's catch handles that.
            header = "";
        } catch (IOException e2) {
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            header = "";
        } finally {
            try {
                inputStream.close();
            } catch (IOException e3) {
                decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            }
        }
        return header;
    }

    /**
     * Same steps as readFileHeader but reading from the app's assets; the null check skips close
     * when open itself failed.
     */
    private String readAssetHeader(String fileName) {

        InputStream inputStream = null;
        String header;
        try {
            inputStream = this.context.getAssets().open(fileName);
            byte[] headerBytes = new byte[12];
            inputStream.read(headerBytes);
            header = parseHeader(headerBytes);
        } catch (FileNotFoundException e) {
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            header = "";
        } catch (IOException e2) {
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            header = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                }
            }
        }
        return header;
    }

    /**
     * Reads a whole file from the files directory into a ResponsePacket; an IOException from open,
     * read or close is rethrown wrapped in VGException, and the inner finally closes the stream
     * even if the ResponsePacket constructor throws.
     */
    private ResponsePacket loadInfoFromFile(String fileName) throws VGException {

        try {
            InputStream openFileInput = this.context.openFileInput(fileName);
            try {
                byte[] readAllBytes = readAllBytes(openFileInput);
                ResponsePacket responsePacket = new ResponsePacket(readAllBytes);
                return responsePacket;
            } finally {
                openFileInput.close();
            }
        } catch (IOException e) {
            throw new VGException(e);
        }
    }

    /**
     * Asset-side twin of loadInfoFromFile, with the same closing and wrapping rules.
     */
    private ResponsePacket loadInfoFromAssets(String fileName) throws VGException {

        AssetManager assetManager = this.context.getAssets();
        try {
            InputStream open = assetManager.open(fileName);
            try {
                byte[] readAllBytes = readAllBytes(open);
                ResponsePacket responsePacket = new ResponsePacket(readAllBytes);
                return responsePacket;
            } finally {
                open.close();
            }
        } catch (IOException e) {
            throw new VGException(e);
        }
    }

    /**
     * Chooses, for one file name, between copying the asset version and loading the existing file;
     * the first check below can queue an AssetCopyTask by itself, independently of the checks
     * after it.
     */
    public final void updateFile(String fileName, VGuardImpl vGuardImpl) throws VGException {
        if (decodeString(412, -encodedData[459], encodedData[42]).equals(fileName) && Utility.needsAssetCopy(this.context)) {
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            decodeString(FileUpdater.key | 0xa, encodedData[19], encodedData[199]);
            new AssetCopyTask(this.context, vGuardImpl).execute(new String[]{fileName});
        }

        // With no file in the files directory the asset is copied (else branch); otherwise
        // copyStarted records whether a later branch queued a copy, and if none did, a
        // FileLoadTask loads the existing file.
        if (new File(this.context.getFilesDir() + File.separator + fileName).exists()) {
            boolean copyStarted = false;
            // For these two names both whole packets are loaded, so payloads can be compared as
            // well as headers.
            if (decodeString(354, 64, encodedData[167]).equals(fileName) || decodeString(596, encodedData[59], encodedData[167]).equals(fileName)) {
                try {
                    this.localInfo = loadInfoFromFile(fileName);
                    this.remoteInfo = loadInfoFromAssets(fileName);
                    String headerInfo = this.localInfo.header;
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    new StringBuilder().append(decodeString(168, 47, 50)).append(headerInfo);
                    String headerInfo2 = this.remoteInfo.header;
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    new StringBuilder().append(decodeString(283, 48, 49)).append(headerInfo2);
                    // newerVersion is one of the two formatted headers, or null when the split
                    // gives no parts. A null never equals headerInfo2, so no copy starts.
                    String newerVersion = compareVersions(headerInfo, headerInfo2);
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    new StringBuilder().append(decodeString(encodedData[487] + 1, 48, encodedData[314])).append(newerVersion);
                    // A copy needs the asset header to be the newer one, as compared numerically by
                    // compareVersions, and the payloads to differ. Identical payloads never trigger
                    // a copy.
                    if (!headerInfo2.equals(newerVersion) || Arrays.equals(this.localInfo.payload, this.remoteInfo.payload)) {
                        copyStarted = false;
                    } else {
                        copyStarted = true;
                        new AssetCopyTask(this.context, vGuardImpl).execute(new String[]{fileName});
                    }
                } catch (VGException e) {
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    e.getMessage();
                    EngineConfig.listener.log(null, decodeString(510, -encodedData[576], encodedData[14]) + e.getMessage() + decodeString(406, encodedData[222] + 1, encodedData[121]), false);
                } catch (Exception e2) {
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    e2.getMessage();
                    // A message-less exception with under 10 MiB free counts as a storage failure:
                    // rethrowing it leaves updateFile without queuing any task, while other
                    // failures are only logged.
                    if (e2.getMessage() == null && !hasEnoughSpace()) {
                        throw new VGException(e2);
                    }
                    EngineConfig.listener.log(null, decodeString(259, -encodedData[16], encodedData[14]) + e2.getMessage() + decodeString(406, encodedData[222] + 1, encodedData[121]), false);
                }
            }
            // This name is compared on raw 12-byte headers alone; the payload is never read, so an
            // asset whose header is newer is copied whatever its content.
            if (decodeString(FileUpdater.key | 0x2a, 65, encodedData[31]).equals(fileName)) {
                try {
                    String headerInfo = readFileHeader(decodeString(FileUpdater.key | 0x2a, 65, encodedData[31]));
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    new StringBuilder().append(decodeString(346, 48, 50)).append(headerInfo);
                    String headerInfo2 = readAssetHeader(decodeString(FileUpdater.key | 0x2a, 65, encodedData[31]));
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    new StringBuilder().append(decodeString(584, 49, 49)).append(headerInfo2);
                    String newerVersion = compareVersions(headerInfo, headerInfo2);
                    decodeString(228, encodedData[599], encodedData[599] & 0xe0);
                    new StringBuilder().append(decodeString(encodedData[487] + 1, 48, encodedData[314])).append(newerVersion);
                    // Matching is by text, so it depends on compareVersions rebuilding parts into
                    // the same form parseHeader produces.
                    if (headerInfo2.equals(newerVersion)) {
                        copyStarted = true;
                        new AssetCopyTask(this.context, vGuardImpl).execute(new String[]{fileName});
                    }
                } catch (Exception e3) {
                    if (e3.getMessage() == null && !hasEnoughSpace()) {
                        throw new VGException(e3);
                    }
                    SecureLogger logger = EngineConfig.listener;
                    logger.log(null, decodeString(537, encodedData[199], encodedData[14]) + e3.getMessage() + decodeString(406, encodedData[222] + 1, encodedData[121]), false);
                }
            }
            if (!copyStarted) {
                new FileLoadTask(this.context, vGuardImpl).execute(new String[]{fileName});
                return;
            }
        } else {
            decodeString(228, encodedData[599], encodedData[599] & 0xe0);
            new StringBuilder().append(fileName).append(decodeString(392, encodedData[574], -encodedData[463]));
            new AssetCopyTask(this.context, vGuardImpl).execute(new String[]{fileName});
        }
    }

    /**
     * Deletes files in the files directory whose names match several fixed names
     * case-insensitively, or one fixed prefix case-sensitively, and leaves all others. allDeleted
     * is overwritten by each matching file's outcome and unchanged by others, so the return value
     * reflects the last matching file that existed or raised SecurityException, and is true when
     * nothing matches.
     */
    public final boolean deleteOldFiles() {

        String absolutePath = this.context.getFilesDir().getAbsolutePath();
        File[] files = new File(absolutePath + File.separator).listFiles();
        boolean allDeleted = true;
        for (File file : files) {
            String name = file.getName();
            boolean result;
            if (name.equalsIgnoreCase(decodeString(-encodedData[576], encodedData[487] + 1, encodedData[10]))) {
                result = true;
            } else {
                result = false;
            }
            if (result || name.equalsIgnoreCase(decodeString(encodedData[19], encodedData[19] | 64, encodedData[10])) || name.startsWith(decodeString(FileUpdater.key | 344, encodedData[29], encodedData[10])) || name.equalsIgnoreCase(decodeString(544, 65, encodedData[10])) || name.equalsIgnoreCase(decodeString(322, 65, encodedData[19])) || name.equalsIgnoreCase(decodeString(406, encodedData[599] - 1, -encodedData[172]))) {
                try {
                    if (file.exists()) {
                        result = file.delete();
                    } else {
                        result = allDeleted;
                    }
                } catch (SecurityException e) {
                    EngineConfig.listener.log(null, decodeString(468, encodedData[225], encodedData[225] | 32) + e.toString(), false);
                    result = false;
                }
            } else {
                result = allDeleted;
            }
            allDeleted = result;
        }
        return allDeleted;
    }

    /**
     * Decodes the bytes through CryptoContext.base64Decode and reads the first four as unsigned
     * values, joining them with the separator from decodeString; decoded bytes 1, 0, 12, -1 give
     * 1, 0, 12 and 255 joined by that separator. Byte order has no effect on single-byte get
     * calls, and fewer than four decoded bytes make get throw BufferUnderflowException.
     */
    public static String parseHeader(byte[] headerBytes) {
        ByteBuffer buffer = ByteBuffer.wrap(CryptoContext.base64Decode(headerBytes));
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int first = buffer.get() & 255;
        String separator = decodeString(406, encodedData[222] + 1, encodedData[222] + 1);
        int second = buffer.get() & 255;
        String separator2 = decodeString(406, encodedData[222] + 1, encodedData[222] + 1);
        return "" + first + separator + second + separator2 + (buffer.get() & 255) + decodeString(406, encodedData[222] + 1, encodedData[222] + 1) + (buffer.get() & 255);
    }

    /**
     * Splits both strings into parts and returns the newer one, rebuilt from its parts with
     * Arrays.toString and two decoded replacements. The arrays are swapped so shorter has no more
     * parts than longer. Example: [1, 2] against [1, 3, 0]: at i = 0 the values match, so result
     * is provisionally shorter; at i = 1, 2 < 3 picks longer. With equal lengths and equal parts
     * the first argument's parts are returned; no parts at all gives null.
     */
    public static String compareVersions(String first, String second) {
        String[] shorter = first.split(decodeString(284, encodedData[222], encodedData[38] + 1));
        String[] longer = second.split(decodeString(284, encodedData[222], encodedData[38] + 1));
        String[] swap;
        if (shorter.length > longer.length) {
            swap = longer;
            longer = shorter;
            shorter = swap;
        }
        String result = null;
        for (int i = 0; i < shorter.length; i++) {
            // Integer.parseInt throws NumberFormatException on any non-numeric part, including an
            // empty one, and the caller's catch takes it.
            if (Integer.parseInt(shorter[i]) > Integer.parseInt(longer[i])) {
                result = Arrays.toString(shorter).replace(decodeString(encodedData[171], encodedData[222], -encodedData[480]), decodeString(406, encodedData[222] + 1, encodedData[222] + 1)).replaceAll(decodeString(473, encodedData[20], 27), "");
                break;
            } else if (Integer.parseInt(shorter[i]) != Integer.parseInt(longer[i])) {
                result = Arrays.toString(longer).replace(decodeString(encodedData[171], encodedData[222], -encodedData[480]), decodeString(406, encodedData[222] + 1, encodedData[222] + 1)).replaceAll(decodeString(473, encodedData[20], 27), "");
                break;
            } else if (i == shorter.length - 1 && longer.length != shorter.length) {
                result = Arrays.toString(longer).replace(decodeString(encodedData[171], encodedData[222], -encodedData[480]), decodeString(406, encodedData[222] + 1, encodedData[222] + 1)).replaceAll(decodeString(473, encodedData[20], 27), "");
            } else {
                result = Arrays.toString(shorter).replace(decodeString(encodedData[171], encodedData[222], -encodedData[480]), decodeString(406, encodedData[222] + 1, encodedData[222] + 1)).replaceAll(decodeString(473, encodedData[20], 27), "");
            }
        }
        return result;
    }

    /**
     * Drains the stream in 1024-byte chunks until read returns -1 and returns everything read, or
     * an empty array for an empty stream; the stream stays open for the caller to close.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer, 0, 1024);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        byteArrayOutputStream.flush();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reports whether the data partition has at least 10485760 bytes (10 MiB) available, logging
     * the figure. API 18 and later use the long getters; older releases use the int ones, widened
     * to long before multiplying so the product cannot overflow int. Example: 2000 blocks of 4096
     * bytes is 8,192,000, below the limit, so false.
     */
    public static boolean hasEnoughSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long availableBlocks;
        long blockSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = statFs.getAvailableBlocksLong();
            blockSize = statFs.getBlockSizeLong();
        } else {
            availableBlocks = statFs.getAvailableBlocks();
            blockSize = statFs.getBlockSize();
        }
        long availableBytes = availableBlocks * blockSize;
        EngineConfig.listener.log(null, decodeString(315, -encodedData[16], encodedData[12] - 1) + availableBytes, false);
        if (availableBytes < 10485760L) {
            EngineConfig.listener.log(null, decodeString(31, -encodedData[16], 49), false);
            return false;
        }
        return true;
    }

    /**
     * Deletes one file from the files directory and logs the outcome; returns false when the file
     * is absent, deletion fails or a SecurityException is caught and logged.
     */
    public final boolean deleteFile(String fileName) {
        boolean deleted = false;
        File file = new File(this.context.getFilesDir() + File.separator + fileName);
        try {
            if (file.exists()) {
                deleted = file.delete();
                EngineConfig.listener.log(null, decodeString(encodedData[222], encodedData[222] & 0x1f1, encodedData[37] - 1) + fileName + decodeString(FileUpdater.key | 280, encodedData[222], encodedData[59]) + deleted, false);
            }
        } catch (SecurityException e) {
            EngineConfig.listener.log(null, decodeString(FileUpdater.key | 82, 32, 49) + fileName + decodeString(561, -encodedData[110], -encodedData[463]) + e.toString(), false);
        }
        return deleted;
    }

    /**
     * Decodes an obfuscated string from encodedData.
     */
    public static String decodeString(int offset, int lengthKey, int startKey) {
        // Reading starts at index 599 - offset, and each later character uses the next table byte,
        // so offset must keep every read inside the table.
        int index = 599 - offset;
        int value = 118 - startKey;
        byte[] data = encodedData;
        // The result has 73 - lengthKey characters; lengthKey 73 gives length zero and fails at
        // chars[0], and a larger one fails at array creation.
        int length = 73 - lengthKey;
        byte[] chars = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            // Each value is stored as a byte and later widened with a zero high byte by new
            // String(chars, 0), so every character falls in 0 to 255.
            chars[pos] = (byte) value;
            if (pos == last) {
                // intern makes repeated decodes of the same arguments share one String instance.
                return new String(chars, 0).intern();
            }
            index++;
            pos++;
            // Next character is the previous value minus the table byte minus 1; a previous 100
            // with table byte 5 gives 94.
            value = value - data[index] - 1;
        }
    }
}
