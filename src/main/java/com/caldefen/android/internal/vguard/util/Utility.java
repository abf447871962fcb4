package com.caldefen.android.internal.vguard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers shared by the engine: encodings and digests, device and package facts, network state.
 */
public final class Utility {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex digits, two per byte. */
    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[data[i] & 0xf];
        }
        return out;
    }

    /** Hex of the text's UTF-8 bytes. */
    public static char[] encodeHex(String text) {
        return encodeHex(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 without line breaks; nothing for no data (a refused VOS start holds no key or digest). */
    public static byte[] encode(byte[] data) {
        return data == null ? new byte[0] : Base64.encode(data, Base64.NO_WRAP);
    }

    /** Base64 without line breaks. */
    public static byte[] encodeBytes(byte[] data) {
        return encode(data);
    }

    /** Reverses {@link #encode}. */
    public static byte[] decodePayload(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /** Hex digest of the text's UTF-8 bytes. */
    public static String hash(String text, SHAMode mode) {
        try {
            MessageDigest md = MessageDigest.getInstance(mode.algorithm);
            return new String(encodeHex(md.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Hex digest of the text's UTF-8 bytes; fails when the platform lacks the digest. */
    public static String digest(String text, SHAMode mode) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(mode.algorithm);
        return new String(encodeHex(md.digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** A value is valid when it holds more than white space. */
    public static boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    /** The file's content, Base64-encoded. */
    public static String readFile(File file) throws VGException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(encode(out.toByteArray()), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new VGException(e);
        }
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The uid this process runs under. */
    public static String getUID() {
        return String.valueOf(android.os.Process.myUid());
    }

    /** First entry of an empty store: an id for this installation. */
    public static String getInitialEntry() {
        return UUID.randomUUID().toString();
    }

    public static boolean hasAnyPackage(Context context, List<String> packageNames) {
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            if (name == null) {
                continue;
            }
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True while one of the application's processes is in the foreground. */
    public static boolean isActive(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Bundled assets replace the stored copies after the application has been updated. */
    public static boolean needsAssetCopy(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime > info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
