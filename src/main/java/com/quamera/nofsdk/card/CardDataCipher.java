/*
 * Keeps a key hierarchy for stored card and token data and does the cipher work on it. A
 * key-encrypting key (KEK) is either loaded from stored settings or derived with PBKDF2 from the
 * device ID and a random salt, and it wraps two data keys: DEK1 for card records and DEK2 for
 * token records, each with a backup slot for the key in use before the last rotation. All keys
 * live in the shared KeyValueStore cache and are persisted hex-encoded through SystemParam,
 * wrapped under the KEK. Data is first wrapped by the provider's WBK cipher, then padded and
 * triple-DES CBC encrypted under a DEK, and each record keeps a salt and a SHA-256 hash of salt
 * plus key so the matching DEK or backup can be picked later. init must run first because every
 * cipher call goes through the static provider, and reEncryptDatabase periodically rotates the
 * keys and re-encrypts every record.
 */
package com.quamera.nofsdk.card;

import android.content.Context;

import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.abl.nets.hcesdk.model.PublicKeySet;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.SystemParam;
import com.abl.nets.hcesdk.orm.database.CardData;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.nets.hcesdk.orm.database.TokenData;
import com.abl.netspay.api.HCEConfiguration;
import com.abl.netspay.api.NetspayService;
import com.j256.ormlite.misc.TransactionManager;

import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Manages the KEK and the DEKs, and encrypts and decrypts sensitive card and token data
 */
public class CardDataCipher {
    // Tag used for debugging purposes
    public static final String TAG = "com.quamera.nofsdk.o.y";

    // The reference to the Secure Service Provide interface
    public static SecureServiceProvider provider;

    // The system random instance
    public static SecureRandom random = new SecureRandom();

    // Names of the keys held in the key cache
    private static final String KEK = "KEK";
    /**
     * DEK1 encrypts card records and DEK2 token records; the two backup names hold the keys that
     * were current before the last rotation in reEncryptDatabase, and the decrypt methods fall
     * back to them when a record's hash matches a backup.
     */
    private static final String DEK1 = "DEK1";
    private static final String DEK2 = "DEK2";
    private static final String DEK1_BACKUP = "DEK1_BACKUP";
    private static final String DEK2_BACKUP = "DEK2_BACKUP";

    // Cipher modes for desCipher
    private static final int MODE_ENCRYPT = 1;
    /**
     * desCipher compares its mode against these two values only; any other int makes it return
     * null without calling the provider.
     */
    private static final int MODE_DECRYPT = 2;

    static {
        // created and discarded
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Initializes the encryption module with the secure service provider to use
     *
     * @param prov
     *            The secure service provider to use
     */
    public static void init(SecureServiceProvider prov) {
        // The provider is stored before initSalt runs because initSalt reaches loadKek, which
        // throws when the provider is null; initSalt catches that exception and only logs it.
        provider = prov;
        initSalt();
    }

    /**
     * Does nothing with the given public key sets.
     *
     * @param pkeys
     *            The public key sets
     */
    public static void setPublicKeys(PublicKeySet pkeys) {
    }

    /**
     * Does nothing with the given context.
     *
     * @param ctx
     *      The context of the application using the SDK
     */
    public static void setContext(Context ctx) {
    }


    /**
     * Writes all four wrapped DEKs into SystemParam, so the KEK must already be cached.
     * generateEncryptedDek creates a fresh key only for a name missing from the cache, so DEK1 and
     * DEK2 are invalidated first when new keys are wanted, as reEncryptDatabase does. The backups
     * are never generated: whatever key sits under the backup name is wrapped, and an absent one
     * yields null because encryptKeyWithKek swallows the exception without logging.
     */
    public static void saveEncryptedDeks() throws DBNotInitialisedException, SQLException {
        SystemParam.setEncryptedDEK1(generateEncryptedDek(DEK1));
        SystemParam.setEncryptedDEK2(generateEncryptedDek(DEK2));
        SystemParam.setEncryptedDEK1Backup(encryptKeyWithKek(DEK1_BACKUP, KEK, false));
        SystemParam.setEncryptedDEK2Backup(encryptKeyWithKek(DEK2_BACKUP, KEK, false));
    }

    // <editor-fold desc="crypto workers & helpers">

    // <editor-fold desc="KEY MANAGEMENT">
    public static synchronized void initSalt() {
        // Key setup runs only when no salt is stored, so later calls just read the salt. The
        // method is synchronized on the class, so two first-time callers cannot both create keys.
        // Any exception, a missing provider included, is logged and swallowed.
        NofLog.logDebug(TAG, "initializing SecurityManager");

        try {
            String salt = SystemParam.getSalt();
            if (salt == null || salt.isEmpty()) {
                NofLog.logDebug(TAG, "Salt not present");
                // An 8-byte salt is stored as 16 hex characters; a salt stored as empty counts as
                // absent, like null.
                byte[] array = new byte[8];
                random.nextBytes(array);
                SystemParam.setSalt(ByteUtils.toHex(array));

                NofLog.logDebug(TAG, "New Salt " + SystemParam.getSalt());

                // A cached KEK is dropped so loadKek does not return early with it. loadKek then
                // imports the KEK stored in SystemParam if there is one, otherwise deriveKek runs
                // and replaces this salt with another random one.
                if (KeyValueStore.get(KEK) != null) {
                    NofLog.logDebug(TAG, "found KEK going to invalidate");
                    KeyValueStore.cache.invalidate(KEK);
                }
                // load or derive the kek
                loadKek();
                // save DEKs encrypted under new KEK
                SystemParam.setDateParameter("LAST_DB_ENCRYPT", new Date());
                saveEncryptedDeks();
            }
        } catch (Exception e) {
            NofLog.logException(TAG, e);
        }
    }

    // </editor-fold>
    // <editor-fold desc="Padding functions">

    public static boolean hasPadMarker(String clearText) {
        // Returns true only when the last 16 hex characters, one 8-byte block, begin with "80",
        // the marker padData appends. Example: "11223344556677888000000000000000" gives true,
        // while "8000" gives false because it is shorter than a block; null and short input are
        // also logged as errors.
        if (clearText != null) {
            int ptr = clearText.length() - 16;
            if (ptr >= 0) {
                String cloneClear = clearText.substring(ptr);
                return cloneClear.toUpperCase(Locale.US).startsWith("80");
            } else {
                NofLog.logError("SE0001", "decrypted data incorrect length");
            }
        } else {
            NofLog.logError("SE0001", "decrypted data is null");
        }
        return false;
    }

    /**
     * Works on hex text: an odd character count is not whole bytes, so null is returned. Otherwise
     * a 0x80 byte is always appended and 0x00 bytes follow until the length is a multiple of 16
     * hex characters, the 8-byte triple-DES block. Example: "ABCD" becomes "ABCD80" and then
     * "ABCD800000000000"; a 16-character input grows to 32 because the marker always adds a byte.
     */
    public static String padData(String dataToEncrypt) {
        if ((dataToEncrypt.length() % 2) == 1) {
            // odd length of hex string
            return null;
        } else {
            dataToEncrypt += "80";
            while (dataToEncrypt.length() % 16 != 0) {
                dataToEncrypt += "00";
            }
        }
        return dataToEncrypt;
    }

    /**
     * Strips padData's padding by cutting the last 16 characters at the final "80" inside them and
     * keeping what comes before. Example: "1122334455800000" has "80" at index 10, leaving
     * "1122334455". The input must hold at least 16 characters or substring throws; null input is
     * logged and returned as null, and a last block without "80" gives null.
     */
    public static String removePadData(String cipherText) {
        if (cipherText == null) {
            NofLog.logError(TAG, "[removePadDataforDes3] data is null");
        } else {
            String last16Char = cipherText.substring(cipherText.length() - 16, cipherText.length()); // substring gets
            // lower limit & lower than upper limit
            int index = last16Char.toUpperCase(Locale.US).lastIndexOf("80");

            if (index != -1) {
                last16Char = last16Char.substring(0, index);
                cipherText = cipherText.substring(0, cipherText.length() - 16);
                cipherText += last16Char;
            } else {
                NofLog.logError(TAG, "[removePadDataforDes3] Does not contain 80 at the end");
                return null;
            }
        }

        return cipherText;
    }

    // </editor-fold>
    // <editor-fold desc="KEK + DEK management">

    public static void deriveKek() throws DBNotInitialisedException, SQLException {
        // save new salt
        byte[] saltArray = new byte[8];
        // Each derivation stores a fresh 8-byte salt before computing the key, so the stored salt
        // is the one fed to PBKDF2 below.
        random.nextBytes(saltArray);
        SystemParam.setSalt(ByteUtils.toHex(saltArray));

        // The device ID is the PBKDF2 password; HceServiceHolder.instance and its device must be
        // set, or a NullPointerException leaves this method before anything is cached.
        String deviceId = HceServiceHolder.instance.device.getDeviceID();
        char[] deviceIdArray = deviceId.toCharArray();
        DekWrapper value = null;
        // generate using PBKDF
        NofLog.logDebug(TAG, "in get allstuff kek");

        byte[] dummyWbk = null;
        try {
            value = new DekWrapper();
            // PBKDF2 with HMAC-SHA1, 1000 iterations and 24 * 8 = 192 output bits gives 24 bytes,
            // the length of a three-key triple-DES key. A failure here is ignored and leaves
            // dummyWbk null for the next step.
            PBEKeySpec spec = new PBEKeySpec(deviceIdArray, saltArray, 1000, 24 * 8);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            SecretKey tmp = factory.generateSecret(spec);
            dummyWbk = tmp.getEncoded();
        } catch (Exception ex) {
        }
        try {
            NofLog.logDebug(TAG, "after PBKDF 2");
            // The derived bytes become a provider-protected DESede key; its export is stored
            // hex-encoded in SystemParam as the KEK, which loadKek and loadDekToCache import on
            // later starts.
            SecretKey pbdfWbk = provider.getSKBProtectedDESede(dummyWbk);
            // persist KEK to db then store in cache
            SystemParam.setKEK(ByteUtils.toHex(provider.export("DESede", pbdfWbk)));

            value.init(pbdfWbk, provider);
        } catch (Exception ex) {
            NofLog.logDebug(TAG, "exception in deriving the kek " + ex.getLocalizedMessage());
        }
        // The put sits after both try blocks, so the wrapper is cached even when one of them threw
        // and only logged.
        KeyValueStore.cache.put(KEK, value);
    }

    public static boolean saveIssuerPublicKey(String id, String modulus, String exponent) {
        try {
            // The key is stored under "ISS" plus the ID. A failed save is logged and returns
            // false, as does a DB that is not initialised.
            if (!DB.getInstance().savePublicKey("ISS" + id, modulus, exponent)) {
                NofLog.logError(TAG, "Failed to save issuer public key");
                return false;
            }
        } catch (DBNotInitialisedException e) {
            NofLog.logError(TAG, "DB not initialisd when saving issuer public key");
            return false;
        }

        return true;
    }

    /**
     * Null bytes give null without calling the provider; otherwise the provider turns the raw
     * bytes into a key of the given algorithm, held by a new DekWrapper.
     */
    public static DekWrapper importKey(String algo, byte[] wrappedKey) throws Exception {
        if (wrappedKey != null) {
            SecretKey key = provider.importKeyBytes(algo, wrappedKey);

            DekWrapper wrapper = new DekWrapper();
            wrapper.init(key, provider);
            return wrapper;
        }
        return null;
    }

    /**
     * Wraps one cached key under another: the key is exported as raw DESede bytes, hex-encoded,
     * padded and CBC-encrypted with the KEK. A 16-byte DEK gives 32 hex characters, padded to 48,
     * so three blocks are encrypted. A missing key raises an exception inside the try; it is
     * logged only when logException is true, and null is returned.
     */
    public static String encryptKeyWithKek(String keyToEncryptName, String kekName, boolean logException) {
        NofLog.logDebug(TAG, "encryptKeyWithKeyEncryptionKey keyname:" + keyToEncryptName + " using kekname:"
                + kekName);
        // encrypt the new DEK with the KEK
        DekWrapper keyToEncrypt = KeyValueStore.get(keyToEncryptName);
        DekWrapper keyEncryptionKey = KeyValueStore.get(kekName);
        try {
            String data = ByteUtils.toHex(provider.export("DESede", keyToEncrypt.key));
            data = padData(data);
            return desCipher(keyEncryptionKey, data, MODE_ENCRYPT);
        } catch (Exception e) {
            if (logException) {
                NofLog.logException(TAG, e);
            }
        }

        return null;
    }

    /**
     * KEK sources are tried in order: the cache, then the hex KEK in SystemParam, then a fresh
     * derivation. A cached or imported KEK is reused as is, while deriveKek replaces both the
     * stored salt and the stored KEK.
     */
    public static void loadKek() throws SQLException, DBNotInitialisedException, SecureServiceProviderNotInitializedException {
        NofLog.init();

        // provider must be set otherwise throw exception
        if (provider == null) {
            // provider is not set, cannot proceed
            throw new SecureServiceProviderNotInitializedException();
        }

        // if already in cache, do nothing
        if (KeyValueStore.get(KEK) != null) {
            NofLog.logDebug(TAG, "KEK already in cache");
        } else {
            // check if KEK is in db
            String kekHex = SystemParam.getKEK();
            if (kekHex != null) {
                // kek found but not in cache: put from db to cache
                NofLog.logDebug(TAG, "found KEK but not in cache");
                // An import failure is logged and falls through to deriving a new KEK, which
                // overwrites the stored one.
                try {
                    SecretKey secret = provider.importKeyBytes("DESede", ByteUtils.fromHex(kekHex));

                    DekWrapper dek1 = new DekWrapper();
                    dek1.init(secret, provider);
                    KeyValueStore.cache.put(KEK, dek1);
                    return;
                } catch (Exception e) {
                    NofLog.logException(TAG, e);
                }
            }
            // no usable KEK, derive a new one
            if (SystemParam.getSalt() == null) {
                NofLog.logDebug(TAG, "Null salt");
            }
            String deviceid = HceServiceHolder.instance.device.getDeviceID();
            if (deviceid == null) {
                NofLog.logDebug(TAG, "Null deviceid");
            }
            deriveKek();
        }
    }

    /**
     * With doPadding false the text is encrypted as given under a NoPadding transformation, so it
     * must already be whole blocks, as the decrypted but still padded data in reEncryptDatabase
     * is. A DEK missing from the cache reaches desCipher as null, which logs and returns null.
     */
    public static String encryptWithDek(String name, String plainText, boolean doPadding)
            throws SQLException, DBNotInitialisedException {
        DekWrapper dek = KeyValueStore.get(name);

        String cipherText = plainText;
        if (doPadding) {
            cipherText = padData(cipherText);
        }
        return desCipher(dek, cipherText, MODE_ENCRYPT);
    }

    public static String decryptWithNamedKey(String cipherText, String name) throws DBNotInitialisedException,
            SecureServiceProviderNotInitializedException, SQLException {
        // Null text or key name returns null before any key is loaded.
        if (cipherText == null || name == null) {
            return null;
        }
        // ensure all DEKs are in cache
        Object monitor = KeyValueStore.lock;
        if (KeyValueStore.get(DEK1) == null) {
            // not in cache, decrypt from SYSTEM PARAM
            loadDekToCache(DEK1, monitor);
        }

        if (KeyValueStore.get(DEK1_BACKUP) == null) {
            // not in cache, decrypt from SYSTEM PARAM
            loadDekToCache(DEK1_BACKUP, monitor);
        }

        if (KeyValueStore.get(DEK2) == null) {

            // not in cache, decrypt from SYSTEM PARAM
            loadDekToCache(DEK2, monitor);
        }

        if (KeyValueStore.get(DEK2_BACKUP) == null) {

            // not in cache, decrypt from SYSTEM PARAM
            loadDekToCache(DEK2_BACKUP, monitor);
        }

        DekWrapper dek = KeyValueStore.get(name);
        if (dek != null) {

            // The layers come off in reverse of encrypt: triple-DES CBC under the DEK, then
            // removal of the 0x80 padding, then the provider's WBK decryption with a 16-byte zero
            // IV. A WBK failure is logged and null is returned.
            String clearText = desCipher(dek, cipherText, MODE_DECRYPT);
            if (clearText == null) {
                NofLog.logError(TAG, "Null clear Text in decrypt Token Data");
                return null;
            }
            clearText = removePadData(clearText);
            String plainText = null;
            try {
                NofLog.init();
                plainText = provider.decryptWithWKB(clearText, new byte[16]);
            } catch (Exception e) {
                NofLog.logException(TAG, e);
            }
            // NofLog is shut down after the WBK step whether it succeeded or not.
            NofLog.shutdown();
            return plainText;
        }
        return null;
    }

    public static void loadDekToCache(String name, Object monitor) throws DBNotInitialisedException, SQLException,
            SecureServiceProviderNotInitializedException {
        // Looks up the KEK-wrapped hex for the named slot in SystemParam, matching the name
        // case-insensitively; an unknown name or an empty slot is only logged. This method does
        // not check the cache first, so when a stored value exists it unwraps it again and
        // replaces the cached entry. The whole lookup runs inside the given monitor.
        NofLog.logDebug(TAG, "trying to enter method decryptKeyEncryptedByKEKToCache synchronized on " + monitor);
        synchronized (monitor) {
            NofLog.logDebug(TAG, "in synchronized block on " + monitor);
            String dekXEncryptedByKEK = null;
            if (DEK1.equalsIgnoreCase(name)) {
                dekXEncryptedByKEK = SystemParam.getEncryptedDEK1();
            } else if (DEK2.equalsIgnoreCase(name)) {
                dekXEncryptedByKEK = SystemParam.getEncryptedDEK2();
            } else if (DEK1_BACKUP.equalsIgnoreCase(name)) {
                dekXEncryptedByKEK = SystemParam.getEncryptedDEK1Backup();
            } else if (DEK2_BACKUP.equalsIgnoreCase(name)) {
                dekXEncryptedByKEK = SystemParam.getEncryptedDEK2Backup();
            }

            // When no KEK is cached, two stored KEKs are tried before loadKek, and each is kept
            // only if unwrapping this DEK with it completes without an exception, so an unusable
            // copy falls through to the next source.
            if (dekXEncryptedByKEK != null) {
                DekWrapper kek = KeyValueStore.get(KEK);
                // case 1: wrapped KEK from shared preferences
                if (kek == null) {
                    String kekFromSharedPref = null;
                    DekWrapper prefKek = null;
                    boolean dekLoaded = false;
                    try {
                        // First source: a hex KEK under KEY_WRAPPED_KEK in the
                        // CONFIG_SECURITY_MANAGER preferences. After a successful unwrap it is
                        // cached and also written to SystemParam, where loadKek and the second
                        // source find it; if that fails, the KEK is kept in kek and the DEK is
                        // unwrapped again below.
                        kekFromSharedPref = ByteUtils.readPreference(NetspayService.getInstance().getContext(), "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK", null);
                        if (kekFromSharedPref != null) {
                            prefKek = importKey("DESede", ByteUtils.fromHex(kekFromSharedPref));
                            DekWrapper dekX = importKey("DESede", ByteUtils.fromHex(removePadData(desCipher(prefKek, dekXEncryptedByKEK, MODE_DECRYPT))));

                            KeyValueStore.cache.put(name, dekX);
                            dekLoaded = true;
                        }
                    } catch (Exception e) {
                        // continue with next option
                    }
                    if (dekLoaded) {
                        try {
                            KeyValueStore.cache.put(KEK, prefKek);
                            SystemParam.setKEK(kekFromSharedPref);
                            return;
                        } catch (Exception e) {
                            kek = prefKek;
                        }
                    }
                }

                // case 2: KEK from system param
                if (kek == null) {
                    DekWrapper dbKek = null;
                    DekWrapper dekX = null;
                    boolean dekDecrypted = false;
                    try {
                        // Second source: the KEK stored in SystemParam. The DEK and KEK are cached
                        // together only after both imports succeeded; if caching throws, the final
                        // block unwraps again with this KEK.
                        String kekHex = SystemParam.getKEK();
                        if (kekHex != null) {
                            dbKek = importKey("DESede", ByteUtils.fromHex(kekHex));
                            dekX = importKey("DESede", ByteUtils.fromHex(removePadData(desCipher(dbKek, dekXEncryptedByKEK, MODE_DECRYPT))));
                            dekDecrypted = true;
                        }
                    } catch (Exception e) {
                        // continue with next option
                    }
                    if (dekDecrypted) {
                        try {
                            KeyValueStore.cache.put(name, dekX);
                            KeyValueStore.cache.put(KEK, dbKek);
                            return;
                        } catch (Exception e) {
                            kek = dbKek;
                        }
                    }
                }
                // Last resort: loadKek may import the stored KEK or derive a new one. The DEK is
                // then unwrapped by decrypting, stripping padding and importing the bytes; a
                // failure is logged and leaves the cache entry for this name unchanged.
                if (kek == null) {
                    loadKek();
                    kek = KeyValueStore.get(KEK);
                }
                try {
                    DekWrapper dek = new DekWrapper();
                    byte[] keyBytes = ByteUtils.fromHex(removePadData(desCipher(kek, dekXEncryptedByKEK, MODE_DECRYPT)));
                    dek.init(provider.importKeyBytes("DESede", keyBytes), provider);
                    KeyValueStore.cache.put(name, dek);
                } catch (Exception e) {
                    NofLog.logException(TAG, e);
                }
            } else {
                NofLog.logError(TAG, name + " is null !!! ");
            }
        }
    }

    /**
     * Creates a new 16-byte, two-key triple-DES DEK only when the name is not cached, caches it
     * and returns it wrapped under the cached KEK; a name already cached, or any failure, gives
     * null.
     */
    public static String generateEncryptedDek(String name) {
        NofLog.logDebug(TAG, "IN generate dek encrypted by kek : " + name);
        // if not in cache
        if (KeyValueStore.get(name) == null) {
            // generate key, set parity bits, then encrypt with kek

            byte[] dummyKey = new byte[16];
            random.nextBytes(dummyKey);
            for (int i = 0; i < 16; i++) {
                // set the lowest bit so that each byte has odd parity
                byte b = (byte) (((dummyKey[i] >> 1) ^ (dummyKey[i] >> 2) ^ (dummyKey[i] >> 3) ^ (dummyKey[i] >> 4) ^ (dummyKey[i] >> 5)
                        ^ (dummyKey[i] >> 6) ^ (dummyKey[i] >> 7)) ^ 0x01);

                dummyKey[i] = (byte) ((dummyKey[i] & 0xFE) | (b & 0x01));
            }

            DekWrapper value = new DekWrapper();
            try {
                // The random bytes become a provider-protected DESede key; the cache entry must
                // exist before encryptKeyWithKek, which reads the key back by name.
                SecretKey wbkProtected = provider.getSKBProtectedDESede(dummyKey);
                value.init(wbkProtected, provider);
                KeyValueStore.cache.put(name, value);

                return encryptKeyWithKek(name, KEK, true);
            } catch (Exception e) {
                NofLog.logException(TAG, e);
            }
        }
        return null;
    }
    // </editor-fold>

    public static void reEncryptDatabase() throws SecureServiceProviderNotInitializedException {
        // Rotation runs when no LAST_DB_ENCRYPT date is stored or it cannot be read, when
        // HceServiceHolder or its configuration service is missing, or when the elapsed time
        // reaches the configured interval. Elapsed time is in seconds: a stored time 7200000 ms
        // earlier gives diff 7200, so an interval of 3600 or 7200 triggers re-encryption.
        Date lastEncryptDate = null;
        try {
            lastEncryptDate = SystemParam.getDateParameter("LAST_DB_ENCRYPT");
        } catch (DBNotInitialisedException e) {
            NofLog.logError(TAG, "DB is not initialised");
        } catch (SQLException e) {
            NofLog.logError(TAG, "DB is not initialised");
        }

        boolean reencrypt = false;
        if (lastEncryptDate == null) {
            // never encrypted, encrypt
            NofLog.logError(TAG, "No record of last encrypt date in system param");
            reencrypt = true;
        } else {
            Date now = new Date();
            long diff = (now.getTime() - lastEncryptDate.getTime()) / 1000;

            HceServiceHolder manager = HceServiceHolder.instance;
            if (manager == null) {
                NofLog.logError(TAG, "null hceapi instance");
                reencrypt = true;
            } else if (manager.configurationService == null) {
                NofLog.logError(TAG, "No config service");
                reencrypt = true;
            } else if (HCEConfiguration.getDBReencryptInterval() <= diff) {
                // elapsed time exceeds encrypt limit, re encrypt
                reencrypt = true;
            }
        }

        if (reencrypt) {
            // Everything below holds KeyValueStore.lock, which the decrypt helpers pass to
            // loadDekToCache, so their key loads wait until this run ends. The inner
            // loadDekToCache calls get a fresh object, so they take no second shared lock.
            final Object monitor = KeyValueStore.lock;
            NofLog.logDebug(TAG, "going to enter synchronized block in reEncryptDB() on lock " + monitor);
            synchronized (monitor) {
                NofLog.logDebug(TAG, "Gotten lock " + monitor);

                try {
                    DB db = DB.getInstance();

                    // first, load the current DEKs to cache
                    if (db != null) {
                        final Object tempMonitor = new Object();
                        // The current DEKs and backups are unwrapped under the current KEK before
                        // any record is touched, since each record must be decrypted with the key
                        // that encrypted it.
                        loadDekToCache(DEK1, tempMonitor);
                        loadDekToCache(DEK1_BACKUP, tempMonitor);
                        loadDekToCache(DEK2, tempMonitor);
                        loadDekToCache(DEK2_BACKUP, tempMonitor);


                        NofLog.logDebug(TAG, "gotten the old DEKs");

                        // 1. get all card data
                        final List<CardData> cards = DB.getInstance().getAllCardData();
                        boolean usedBackup = false;
                        if (cards != null && !cards.isEmpty()) {
                            for (int i = 0; i < cards.size(); i++) {
                                CardData card = cards.get(i);
                                if (card != null) {
                                    // 1.1. use DEK1 or DEK1 BACKUP depending on hash and salt, then decrypt
                                    String hash = card.getHashHex();
                                    String salt = card.getSaltHex();
                                    boolean verifyTlv = card.getEncryptedTLVs() != null;
                                    boolean verifyTrack2 = card.getTrack2DiscretionaryData() != null;
                                    // Records without hash or salt are decrypted with DEK1 as the
                                    // legacy case.
                                    if (hash == null || salt == null) {
                                        // legacy code
                                        String tlv = card.getEncryptedTLVs();
                                        String trackData = card.getTrack2DiscretionaryData();

                                        card.setEncryptedTLVs(decryptCbcUnpad(DEK1, tlv, false));
                                        card.setTrack2DiscretionaryData(decryptCbcUnpad(DEK1, trackData, false));
                                    } else {
                                        // The stored hash is SHA-256 of the record salt followed
                                        // by the key value, so recomputing it for DEK1 and
                                        // DEK1_BACKUP with the same salt picks the key; a backup
                                        // match sets usedBackup. A record matching neither is left
                                        // as stored.
                                        byte[] saltBytes = ByteUtils.fromHex(salt);
                                        String DEK1Hash = computeKeyHash(DEK1, saltBytes);
                                        String DEK1BackupHash = computeKeyHash(DEK1_BACKUP, saltBytes);
                                        String cardDataKeyName = null;
                                        if (DEK1Hash != null && DEK1Hash.toUpperCase(Locale.US).equalsIgnoreCase(hash)) {
                                            // can decrypt with DEK1
                                            cardDataKeyName = DEK1;
                                        } else if (DEK1BackupHash != null && hash.toUpperCase(Locale.US).equals(DEK1BackupHash)) {
                                            usedBackup = true;
                                            // can decrypt with DEK1 BACKUP
                                            cardDataKeyName = DEK1_BACKUP;
                                        }

                                        if (cardDataKeyName != null) {
                                            // 1.2. decrypt
                                            String tlv = card.getEncryptedTLVs();
                                            String trackData = card.getTrack2DiscretionaryData();

                                            card.setEncryptedTLVs(decryptCbcUnpad(cardDataKeyName, tlv, false));
                                            card.setTrack2DiscretionaryData(decryptCbcUnpad(cardDataKeyName, trackData, false));
                                        }
                                    }

                                    // The decrypted last block must start with the 0x80 marker,
                                    // otherwise the method returns at once, before any key
                                    // rotation or database write, and the database stays as it
                                    // was. A field that was null before decryption is not checked,
                                    // since verifyTlv and verifyTrack2 record that.
                                    if (verifyTlv && !hasPadMarker(card.getEncryptedTLVs())) {
                                        return;
                                    }

                                    if (verifyTrack2 && !hasPadMarker(card.getTrack2DiscretionaryData())) {
                                        return;
                                    }
                                }
                            }
                        }
                        NofLog.logDebug(TAG, "decrypted card data");

                        // 2. get all token data
                        final List<TokenData> tokens = DB.getInstance().getAllTokenData();

                        // Tokens go through the same steps as cards with DEK2 and DEK2_BACKUP, and
                        // a backup match also sets usedBackup.
                        if (tokens != null && !tokens.isEmpty()) {
                            for (int i = 0; i < tokens.size(); i++) {
                                TokenData token = tokens.get(i);
                                if (token != null) {
                                    // 2.1. use DEK2 or DEK2 BACKUP dep. on salt and hash
                                    String hash = token.getHashHex();
                                    String salt = token.getSaltHex();

                                    boolean verifyTlv = token.getEncryptedTLVs() != null;
                                    if (hash == null || salt == null) {
                                        // legacy code
                                        token.setEncryptedTLVs(decryptCbcUnpad(DEK2, token.getEncryptedTLVs(), false));
                                    } else {
                                        byte[] saltBytes = ByteUtils.fromHex(salt);
                                        String DEK2hash = computeKeyHash(DEK2, saltBytes);
                                        String DEK2BackupHash = computeKeyHash(DEK2_BACKUP, saltBytes);

                                        String tokenKeyName = null;
                                        if (DEK2hash != null && hash.toUpperCase(Locale.US).equals(DEK2hash)) {
                                            tokenKeyName = DEK2;
                                        } else if (DEK2BackupHash != null && hash.toUpperCase(Locale.US).equals(DEK2BackupHash)) {
                                            tokenKeyName = DEK2_BACKUP;
                                            usedBackup = true;
                                        }
                                        if (tokenKeyName != null) {
                                            // 2.2. decrypt
                                            token.setEncryptedTLVs(decryptCbcUnpad(tokenKeyName, token.getEncryptedTLVs(), false));
                                        }
                                    }
                                    if (verifyTlv && !hasPadMarker(token.getEncryptedTLVs())) {
                                        return;
                                    }
                                }
                            }
                        }
                        NofLog.logDebug(TAG, "decrypted LUKs");

                        // usedBackup is reassigned above, so it is not effectively final and the
                        // anonymous Callable cannot capture it directly.
                        final boolean backupUsed = usedBackup;

                        // this following piece is put in a transaction
                        TransactionManager.callInTransaction(DB.getInstance().getDbHelper().getConnectionSource(),
                                new Callable<Object>() {
                                    @Override
                                    public Object call() throws Exception {
                                        // 3. clear the salt, move the DEKs to the backups, invalidate the DEKs,
                                        //    then re-derive the KEK and save new DEKs
                                        if (!backupUsed) {
                                            // Keys rotate only when no record used a backup;
                                            // otherwise the keys stay and each record is
                                            // re-encrypted under the current DEKs. In a rotation
                                            // the cleared salt lets initSalt treat it as absent,
                                            // the current DEKs move into the backup slots, and
                                            // DEK1 and DEK2 are removed so saveEncryptedDeks
                                            // generates new ones after deriveKek has written the
                                            // new KEK they are wrapped under.
                                            SystemParam.setSalt("");

                                            DekWrapper wrapper1 = KeyValueStore.get(DEK1);
                                            KeyValueStore.cache.put(DEK1_BACKUP, wrapper1);

                                            DekWrapper wrapper2 = KeyValueStore.get(DEK2);
                                            KeyValueStore.cache.put(DEK2_BACKUP, wrapper2);

                                            KeyValueStore.cache.invalidate(DEK1);
                                            KeyValueStore.cache.invalidate(DEK2);

                                            NofLog.logDebug(TAG, "invalidated DEKs");
                                            deriveKek();

                                            saveEncryptedDeks();
                                        }

                                        // 4. load all DEKs to cache
                                        loadDekToCache(DEK1, tempMonitor);
                                        loadDekToCache(DEK2, tempMonitor);
                                        loadDekToCache(DEK1_BACKUP, tempMonitor);
                                        loadDekToCache(DEK2_BACKUP, tempMonitor);

                                        NofLog.logDebug(TAG, "gotten new DEKs");

                                        SecureRandom secureRandom = new SecureRandom();
                                        // 5. encrypt all card data with DEK1, make new salt and hash,
                                        // then save back into DB
                                        for (int i = 0; i < cards.size(); i++) {
                                            // Each card's plaintext, still padded, is encrypted
                                            // under the current DEK1 without adding padding, and
                                            // gets a new 16-byte salt and a hash of salt plus DEK1
                                            // so later reads pick DEK1 directly.
                                            CardData card = cards.get(i);
                                            card.setEncryptedTLVs(encryptWithDek(DEK1, card.getEncryptedTLVs(), false));
                                            card.setTrack2DiscretionaryData(encryptWithDek(DEK1,
                                                    card.getTrack2DiscretionaryData(), false));

                                            byte[] saltArray = new byte[16];
                                            secureRandom.nextBytes(saltArray);
                                            String saltHex = ByteUtils.toHex(saltArray);
                                            card.setSaltHex(saltHex);
                                            card.setHashHex(computeKeyHash(DEK1, saltArray));

                                            DB.getInstance().updateCardData(card);
                                        }
                                        NofLog.logDebug(TAG, "done encrypt card data with DEK1");
                                        for (int i = 0; i < tokens.size(); i++) {
                                            // Tokens are re-encrypted the same way under DEK2,
                                            // with their own new salt and DEK2 hash.
                                            TokenData token = tokens.get(i);
                                            token.setEncryptedTLVs(encryptWithDek(DEK2, token.getEncryptedTLVs(), false));

                                            byte[] saltArray = new byte[16];
                                            secureRandom.nextBytes(saltArray);
                                            String saltHex = ByteUtils.toHex(saltArray);
                                            token.setSaltHex(saltHex);
                                            token.setHashHex(computeKeyHash(DEK2, saltArray));
                                            DB.getInstance().updateTokenData(token);

                                        }
                                        NofLog.logDebug(TAG, "done encrypt LUKs with DEK2");
                                        // 6. update system param
                                        SystemParam.setDateParameter("LAST_DB_ENCRYPT", new Date());
                                        return true;
                                    }
                                });
                    } else {
                        NofLog.logError(TAG, "NO DB instance");
                        return;
                    }
                } catch (DBNotInitialisedException e) {
                    // Database errors, including one from a rolled-back transaction, are only
                    // logged here.
                    NofLog.logError(TAG, "DB not intiialised exception when re-encrypting DB");
                } catch (SQLException e) {
                    NofLog.logError(TAG, "SQL exception when re-encrypt DB");
                } finally {
                    NofLog.logDebug(TAG, "In finally block for re-encrypt");
                }

                NofLog.logDebug(TAG, "going to exist synchronized block on lock " + monitor);
            }
        }
    }
    // </editor-fold>
    public static void setTokenSaltAndHash(TokenData token) {
        // Tags a token for DEK2 with a new 16-byte salt and its key hash; DEK2 must be cached, or
        // computeKeyHash returns null and the hash is stored as null, which decryptTokenData
        // treats as the legacy DEK2 case.
        if (token != null) {
            byte[] array = new byte[16];
            random.nextBytes(array);
            token.setSaltHex(ByteUtils.toHex(array));
            token.setHashHex(computeKeyHash(DEK2, array));
        }
    }

    // <editor-fold desc="methods that does implement crypto routines">
    public static String desEncryptBlock(String keyHex, String textHex) {
        // Single DES in ECB mode without padding on hex input, so the text must be a multiple of 8
        // bytes; any error is logged and null returned.
        byte[] desKeyBytes = ByteUtils.fromHex(keyHex);
        byte[] clearTextBytes = ByteUtils.fromHex(textHex);
        try {
            SecretKeySpec desKeySpec = new SecretKeySpec(desKeyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, desKeySpec);
            byte[] output = cipher.doFinal(clearTextBytes);
            return ByteUtils.toHex(output);
        } catch (Exception e) {
            NofLog.logException(TAG, e);
        }
        return null;
    }

    public static String tripleDesEncrypt(String keyHex, String textHex) {
        // Builds a 24-byte key as K1|K2|K1 from a 16-byte one: bytes 0 to 15 fill positions 0 to
        // 15, and bytes 0 to 7 are copied again into 16 to 23. A key shorter than 16 bytes makes
        // arraycopy throw outside the try, so that exception reaches the caller.
        byte[] des2 = new byte[24];

        byte[] b = ByteUtils.fromHex(keyHex);
        System.arraycopy(b, 0, des2, 0, 16);
        System.arraycopy(b, 0, des2, 16, 8);

        b = ByteUtils.fromHex(textHex);
        try {
            SecretKeySpec desKeySpec = new SecretKeySpec(des2, "DESede");
            Cipher cipher;
            cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, desKeySpec);
            byte[] output = cipher.doFinal(b);
            return ByteUtils.toHex(output);
        } catch (Exception e) {
            NofLog.logException(TAG, e);
        }

        return null;
    }

    public static String encryptWithWbk(String text) {
        // Wraps text with the provider's WBK cipher in CBC mode without padding and a 16-byte zero
        // IV; null or empty input and any failure give null.
        if (text != null && !text.isEmpty()) {
            try {
                return provider.encryptWithWBK(text, new byte[16], "CBC", "NoPadding");
            } catch (Exception e) {
                NofLog.logException(TAG, e);
            }
        }
        return null;
    }

    public static String decryptWithWbk(String text) {
        // Reverses encryptWithWbk with the same mode and zero IV; null or empty input and any
        // failure give null.
        if (text != null && !text.isEmpty()) {
            try {
                return provider.decryptWithWBKWithPadding(text, new byte[16], "CBC", "NoPadding");
            } catch (Exception e) {
                NofLog.logException(TAG, e);
            }
        }
        return null;
    }

    public static String decryptCardData(NOFCardData card) throws DBNotInitialisedException, SQLException,
            SecureServiceProviderNotInitializedException {
        if (card != null) {
            // Both DEK1 and its backup are loaded so the hash check below can match either.
            if (KeyValueStore.get(DEK1) == null) {

                loadDekToCache(DEK1, KeyValueStore.lock);
            }

            if (KeyValueStore.get(DEK1_BACKUP) == null) {

                loadDekToCache(DEK1_BACKUP, KeyValueStore.lock);
            }

            NofLog.init();

            String iss = card.getIssuerID();
            String cipherText = card.getEncryptedTLVs();
            // Missing issuer or cipher text is only logged; decryption continues, and null cipher
            // text makes decryptWithNamedKey return null.
            if (iss == null || iss.isEmpty()) {
                NofLog.logError(TAG, "[decryptCardData] Null or empty issuer ID");
            }

            if (cipherText == null || cipherText.isEmpty()) {
                NofLog.logError(TAG, "[decryptCardData] Null or empty cipher text");
            }
            String salt = card.getSaltHex();
            String hash = card.getHashHex();
            if (hash == null || salt == null) {
                // legacy card data without hash or salt, use DEK1

                return decryptWithNamedKey(cipherText, DEK1);
            } else {
                // The key is found by recomputing SHA-256 of salt plus key for DEK1, then
                // DEK1_BACKUP, compared case-insensitively; null is returned when neither matches.
                byte[] saltBytes = ByteUtils.parseHex(salt);
                String DEK1Hash = computeKeyHash(DEK1, saltBytes);
                if (DEK1Hash != null && DEK1Hash.toUpperCase(Locale.US).equalsIgnoreCase(hash)) {
                    // can decrypt with DEK1
                    return decryptWithNamedKey(cipherText, DEK1);
                } else {
                    String DEK1BackupHash = computeKeyHash(DEK1_BACKUP, saltBytes);
                    if (DEK1BackupHash != null && DEK1BackupHash.toUpperCase(Locale.US).equalsIgnoreCase(hash)) {
                        // can decrypt with DEK1 BACKUP
                        return decryptWithNamedKey(cipherText, DEK1_BACKUP);
                    }
                }
            }
        }
        return null;
    }

    public static String decryptWithDek1(String cipherText) throws DBNotInitialisedException,
            SecureServiceProviderNotInitializedException, SQLException {
        return decryptWithNamedKey(cipherText, DEK1);
    }

    /**
     * The counterpart of decryptWithDek1: wraps the hex data with the WBK, then encrypts it padded
     * under DEK1 (loaded first if needed). Returns null when a step fails.
     */
    public static String encrypt(String clearText) throws DBNotInitialisedException,
            SecureServiceProviderNotInitializedException, SQLException {
        // DEK1 must be cached before encryptWithDek, which does not load it.
        if (KeyValueStore.get(DEK1) == null) {
            loadDekToCache(DEK1, KeyValueStore.lock);
        }
        String wrapped = encryptWithWbk(clearText);
        return wrapped == null ? null : encryptWithDek(DEK1, wrapped, true);
    }

    public static String decryptTokenData(TokenData token) throws DBNotInitialisedException, SQLException,
            SecureServiceProviderNotInitializedException {

        // Same scheme as decryptCardData with DEK2 and DEK2_BACKUP, with missing hash or salt
        // treated as DEK2.
        if (token != null) {
            // ensure has DEK2
            if (KeyValueStore.get(DEK2) == null) {
                // not in cache, decrypt from SYSTEM PARAM
                loadDekToCache(DEK2, KeyValueStore.lock);
            }

            if (KeyValueStore.get(DEK2_BACKUP) == null) {
                // not in cache, decrypt from SYSTEM PARAM
                loadDekToCache(DEK2_BACKUP, KeyValueStore.lock);
            }

            String iss = token.getIssuerID();
            String cipherText = token.getEncryptedTLVs();
            if (iss == null || iss.isEmpty()) {
                NofLog.logError(TAG, "[decryptCardData] Null or empty issuer ID");
            }

            if (cipherText == null || cipherText.isEmpty()) {
                NofLog.logError(TAG, "[decryptCardData] Null or empty cipher text");
            }
            String salt = token.getSaltHex();
            String hash = token.getHashHex();
            if (hash == null || salt == null) {
                // legacy code, use dek 2 only
                return decryptWithNamedKey(cipherText, DEK2);
            } else {
                byte[] saltBytes = ByteUtils.parseHex(salt);
                String DEK2Hash = computeKeyHash(DEK2, saltBytes);
                if (DEK2Hash != null && DEK2Hash.toUpperCase(Locale.US).equalsIgnoreCase(hash)) {
                    // can decrypt with DEK2
                    return decryptWithNamedKey(cipherText, DEK2);
                } else {
                    String DEK2BackupHash = computeKeyHash(DEK2_BACKUP, saltBytes);
                    if (DEK2BackupHash != null && DEK2BackupHash.toUpperCase(Locale.US).equalsIgnoreCase(hash)) {
                        // can decrypt with DEK2 BACKUP
                        return decryptWithNamedKey(cipherText, DEK2_BACKUP);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hashes the salt bytes followed by the cached key's hex-decoded value with the provider's
     * SHA-256, the value stored as the record hash. An unknown name, null input or any failure
     * gives null.
     */
    public static String computeKeyHash(String name, byte[] salt) {
        if (name != null && salt != null) {
            try {
                DekWrapper key = KeyValueStore.get(name);
                if (key != null) {
                    byte[] targetBytes = ByteUtils.fromHex(key.value);
                    return provider.sha256(ByteUtils.concat(new byte[][]{salt, targetBytes}));
                }
            } catch (Exception e) {
                NofLog.logException(TAG, e);
            }
        }
        return null;
    }

    public static String decryptAndReEncrypt(DekWrapper oldKey, String newKeyName, String cipherText) {

        DekWrapper newKey = KeyValueStore.get(newKeyName);
        // Moves ciphertext from one key to another: decrypt under oldKey, then encrypt the raw
        // result under the named key, with no padding added or removed, so block alignment carries
        // over. Null keys return null; null text is only logged.
        if (oldKey == null) {
            NofLog.logError(TAG, "[decryptAndReEncryptUsingDEK] null decryptkey");

            return null;
        }

        if (newKey == null) {
            NofLog.logError(TAG, "[decryptAndReEncryptUsingDEK] null encryptKey");

            return null;
        }

        if (cipherText == null) {
            NofLog.logError(TAG, "[decryptWithKey1EncryptWithKey2] null cipherText");
        }

        String clearText = desCipher(oldKey, cipherText, MODE_DECRYPT);

        return desCipher(newKey, clearText, MODE_ENCRYPT);
    }

    public static String desCipher(DekWrapper key, String text, int mode) {
        // Triple-DES CBC with NoPadding and an 8-byte zero IV through the provider. Every
        // exception is logged together with whichever input was null and turned into null, so
        // callers see failure only as a null result.
        try {

            if (text == null) {
                NofLog.logError(TAG, "[des3cipherCBC] Null cipherText");

            }
            if (mode == MODE_ENCRYPT) {
                return provider.encrypt(text, "DESede/CBC/NoPadding", key.key, new byte[8]);
            }
            if (mode == MODE_DECRYPT) {
                return provider.decrypt(text, "DESede/CBC/NoPadding", key.key, new byte[8]);
            }
            return null;
        } catch (Exception e) {
            NofLog.logError(TAG, "error in crypto " + e.getMessage());
            NofLog.logException(TAG, e);
            if (text == null) {
                NofLog.logError(TAG, "Null cipher text");
            }
            if (key == null) {
                NofLog.logError(TAG, "Null key object");
            } else if (key.key == null) {
                NofLog.logError(TAG, "Null secret key");
            }

        }
        return null;
    }

    public static String decryptCbcUnpad(String key, String clearText, boolean checkForPadding) throws
            SQLException, DBNotInitialisedException {
        // to be used in re-encrypt
        DekWrapper keyObj = KeyValueStore.get(key);
        // With checkForPadding the input length must be a multiple of 16 hex characters and the
        // decrypted last block must begin with "80", and that whole block is then dropped.
        // Example: "AABBCCDDEEFF0011" followed by "8000000000000000" returns the first 16
        // characters. Without the check the decrypted text comes back still padded, which
        // reEncryptDatabase relies on.
        if (checkForPadding) {
            String data = desCipher(keyObj, clearText, MODE_DECRYPT);
            if (data == null) {
                NofLog.logError(TAG, "[des3cipherCBCRemovePadding] Failed to decrypt");
                return null;
            } else if ((clearText.length() % 16) != 0) {
                NofLog.logError(TAG, "[des3cipherCBCRemovePadding] Wrong length - not in blocks of 16");
                return null;
            } else {
                String last16Char = data.substring(data.length() - 16, data.length()); // ranges lower limit gte, lower
                // than
                // upper limit
                if (!last16Char.toUpperCase(Locale.US).startsWith("80")) {
                    NofLog.logError(TAG, "[des3cipherCBCRemovePadding] Does not contain 80 at the end");
                    return null;
                } else {
                    data = data.substring(0, data.length() - last16Char.length());
                    return data;
                }
            }
        } else {
            return desCipher(keyObj, clearText, MODE_DECRYPT);
        }
    }
    // </editor-fold>
}
