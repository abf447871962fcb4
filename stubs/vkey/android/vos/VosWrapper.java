// Stand-in for the V-OS native library's Java wrapper: the secure OS runs in a
// native library that is not here. This stand-in keeps the calls the SDK makes and answers them
// plainly: a start is refused (a negative code), since VOS runs only with the provisioning payload and
// customer key the app is licensed with and none is here; it stops and locks with 0, and the device
// fingerprint is a SHA-256 over the build fingerprint and the Android id.
package vkey.android.vos;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class VosWrapper {

    /** Code of a start refused for want of the licensed payload and customer key. */
    public static final int NOT_LICENSED = -1;

    private static VosWrapper instance;

    private final Context context;

    private VosWrapper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized VosWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VosWrapper(context);
        }
        return instance;
    }

    public synchronized int startVOS(byte[] payload, byte[] customerKey, int[] customerId, int[] counter, byte[][] digest) throws VGException {
        return startVOS(0, 0, payload, customerKey, customerId, counter, digest);
    }

    /**
     * Refused: the payload and customer key are checked by the native library, which is not here, so
     * no start, with or without them, is let through. The digest slot, customer id and counter are
     * left as given.
     */
    public synchronized int startVOS(int heapSize, int stackSize, byte[] payload, byte[] customerKey, int[] customerId, int[] counter, byte[][] digest) throws VGException {
        return NOT_LICENSED;
    }

    public synchronized int stopVOS() {
        return 0;
    }

    public synchronized int lockVOS() {
        return 0;
    }

    /** 1: the digest returned by the start is kept whole. */
    public int getCryptoMode() {
        return 1;
    }

    public String getDeviceFingerprint() {
        byte[] hash = getDeviceFingerprintHashWithError();
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** 32 bytes on success (the native side returns a shorter error code on failure). */
    public byte[] getDeviceFingerprintHashWithError() {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(String.valueOf(Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8));
            sha.update(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
            return sha.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs the task at once (the native side runs it inside VOS). */
    public void execute(Runnable task) {
        task.run();
    }

    /** No client certificate is provisioned. */
    public byte[] getMtlsCertificate() {
        return null;
    }

    public String getMtlsPassword() {
        return null;
    }
}
