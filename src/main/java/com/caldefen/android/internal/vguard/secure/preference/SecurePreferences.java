/*
 * Stores string values in a private SharedPreferences file, each encrypted with
 * EngineConfig.publicKey through CryptoContext and kept as Base64. Each put, remove or clear ends
 * with saveChecksum, which stores an encrypted hash of all other entries under checksumKey. The
 * constructor reads that entry back, removes it, and compares it with a fresh hash to spot edits
 * made outside this class. getInstance keeps one shared instance, whose public methods are
 * synchronized on it.
 */
package com.caldefen.android.internal.vguard.secure.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.caldefen.android.CryptoContext;
import com.caldefen.android.VGuardException;
import com.caldefen.android.EngineConfig;

public class SecurePreferences {
    public static final byte[] encodedTable = new byte[] {16, -2, 93, 37, 4,
            -21, 8, 0, -17, 80, -80, 1, -13, 3, 9, -22,
            14, -8, -21, -1, -21, 0, 10, 18, -37, 10, -4,
            -2, -16, 10, -12, 8, -5, -17};
    /**
     * Created by the first getInstance call; later calls ignore their Context argument.
     */
    public static SecurePreferences inst = null;
    public static final String secretName = new String(new char[]{'s', 'e', 'c', 'r', 'e', 't'});
    public static final String checksumKey = new String(new char[]{'a', 's', 'k', '3', 'k', '2', 'c', 'n', 'm', 'a',
            '1', 'k', 'k', 'd', 'f', 'k', 'e', 'o', 't', 'p', 'h', 'l', 'q', 'n', '6', '3'});

    public SharedPreferences prefs;

    public SecurePreferences(Context context) throws VGuardException {
        // The file name is the hex hashCode of secretName, not the word itself.
        this.prefs = context.getSharedPreferences(Integer.toHexString(SecurePreferences.secretName.hashCode()), Context.MODE_PRIVATE);
        // get decrypts, so this is the plain hex string that saveChecksum stored, or null when no
        // checksum entry exists.
        String checksum = get(SecurePreferences.checksumKey);
        if (checksum != null) {
            // Removed before hashing so getAll covers the same entries that saveChecksum hashed;
            // it is not written again until the next put, remove or clear.
            prefs.edit().remove(SecurePreferences.checksumKey).commit();
            // Stored checksum does not match the current contents
            if (!checksum.equals(Integer.toHexString(prefs.getAll().hashCode()))) {
                decodeString(0, 0, 13).intern();
                decodeString(1, 1, -1).intern();
            }
        }
    }

    private void saveChecksum() {
        // Drops the old checksum first so it does not feed into the new hash; with entries a and
        // b, Map.hashCode sums only those two entry hashes.
        prefs.edit().remove(SecurePreferences.checksumKey).commit();

        String checksum = Integer.toHexString(prefs.getAll().hashCode());
        // With no publicKey an empty array is stored, which Base64 encodes as an empty string.
        byte[] ciphertext = EngineConfig.publicKey != null ? CryptoContext.encrypt(checksum.getBytes(), EngineConfig.publicKey) : new byte[0];
        String ciphertextEnc = Base64.encodeToString(ciphertext, Base64.NO_WRAP);

        prefs.edit().putString(SecurePreferences.checksumKey, ciphertextEnc).commit();
    }

    public static SecurePreferences getInstance(Context context) {
        if (inst == null) {
            inst = new SecurePreferences(context);
        }

        return inst;
    }

    public synchronized void clear() {
        prefs.edit().clear().commit();
        // The checksum is written after clearing, so the file ends holding that one entry.
        saveChecksum();
    }
    
    public synchronized boolean containsKey(String name) {
    	return prefs.contains(name);
    }

    public synchronized String get(String name) throws VGuardException {
        if (!prefs.contains(name)) {
            // Null means the key is absent; a value read while publicKey is null comes back as an
            // empty string.
            return null;
        }
        String ciphertextEnc = prefs.getString(name, "");
        byte[] ciphertext = Base64.decode(ciphertextEnc, Base64.NO_WRAP);
        byte[] plaintext = EngineConfig.publicKey != null ? CryptoContext.decrypt(ciphertext, EngineConfig.publicKey) : new byte[0];

        // Uses the platform default charset, matching value.getBytes() in put.
        return new String(plaintext);
    }

    public synchronized void put(String name, String value) {
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            prefs.edit().remove(name).commit();
        } else {
            byte[] plaintext = value.getBytes();
            byte[] ciphertext = EngineConfig.publicKey != null ? CryptoContext.encrypt(plaintext, EngineConfig.publicKey) : new byte[0];
            String ciphertextEnc = Base64.encodeToString(ciphertext, Base64.NO_WRAP);
            prefs.edit().putString(name, ciphertextEnc).commit();
        }

        saveChecksum();
    }

    public synchronized void remove(String name) {
        prefs.edit().remove(name).commit();
        saveChecksum();
    }

    // Decodes an obfuscated string from the encoded table.
    public static String decodeString(int start, int size, int offset) {
        byte[] _encodedTable = encodedTable;
        byte[] value = null;
        // Each next byte is the previous one minus the table entry minus 3, starting at 0x53 +
        // 0x15*start. The length is 17 - 2*size and the first entry read is 5 + offset. The
        // constructor's calls (0,0,13) and (1,1,-1) read indices 18–33 and 4–17.
        int i, ch = 0x53 + (0x15 * start);
        int length = 0x11 - (size * 0x2);
        int idx = 0x4 + offset;
        value = new byte[length];
        i = 0;
        while (true) {
            value[i] = (byte) ch;
            idx++;
            if (i == length - 1) {
                break;
            }
            ch = ch - _encodedTable[idx] + -0x3;
            i++;
        }

        String obj = new String(value, 0);
        return obj;
    }
}
