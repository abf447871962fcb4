/*
 * Builds a map of parsed TLV elements for one card from its decrypted card data and token data,
 * and keeps a static cache of the last card TLVs decrypted. The constructor first uses a saved
 * encrypted CFA TLV string from the default shared preferences if one exists. Otherwise it loads
 * card TLVs from the cache or database, reads the token row, handles the transaction-counter
 * rollover, and parses token TLVs into the same map. Token elements therefore replace card
 * elements that have the same tag. When no token row remains it schedules a ReplenishTokenJob and
 * returns. Database reads and decryption run under KeyValueStore.lock; cacheCardData writes the
 * static cache and getCachedCardData hands out copies.
 */
package com.quamera.nofsdk.card;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.exception.NoMoreTokenException;
import com.abl.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.nets.hcesdk.orm.database.TokenData;
import com.quamera.nofsdk.request.NofService;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CardSession {

    public static final String LOG_TAG = "com.quamera.nofsdk.o.c";
    /**
     * Parsed elements for this session keyed by tag; a later parse replaces an element with the
     * same tag.
     */
    public Map<TlvTag, TlvElement> tlvs = new HashMap<TlvTag, TlvElement>();
    public TokenData tokenData;
    public NOFCardData cardData;
    /**
     * These three identify the card, issuer and token whose TLVs are in cardDataCache; all three
     * must match for a hit.
     */
    public static String cachedCardID = "";
    public static String cachedIssuerID = "";
    public static String cachedTokenID = "";
    /**
     * Shared by every session; cacheCardData replaces its contents as a whole.
     */
    public static HashMap<TlvTag, TlvElement> cardDataCache = new HashMap<TlvTag, TlvElement>();		// Card Data cache. All TLV


    public CardSession(NOFCardData cardData) throws DBNotInitialisedException, SQLException, SecureServiceProviderNotInitializedException {
        // A null card only logs, leaving a session with no TLVs and no token.
        if (cardData!= null) {
            this.cardData = cardData;
            NofLog.logDebug(LOG_TAG, cardData.toString());
            try {
                SharedPreferences savedPrefs = PreferenceManager.getDefaultSharedPreferences(NofService
                        .getAppContext());
                // The empty default stands for no saved CFA data.
                String cfaEncryptedTlv = savedPrefs.getString("CFA_ENCRYPTEDTLV", "");
                if (!cfaEncryptedTlv.equalsIgnoreCase("")) {
                    NofLog.logDebug(LOG_TAG, "CFA with PIN with same Session Key!");
                    String clearCFATlv = CardDataCipher.decryptWithDek1(cfaEncryptedTlv);
                    NofLog.logDebug(LOG_TAG, "LAST_COUNTER: " + PreferenceManager.getDefaultSharedPreferences(NofService
                            .getAppContext()).getInt("CFA_LAST_COUNTER", 0));
                    // Returns early with only the CFA TLVs, so card data, the counter check and
                    // token loading are skipped and hasToken stays false.
                    parseTlvs(getTlvs(), clearCFATlv);
                    return;
                } else {
                    // With null or empty encrypted TLVs no card elements are loaded, and
                    // construction goes on to the token.
                    if (cardData.getEncryptedTLVs() != null && !cardData.getEncryptedTLVs().equalsIgnoreCase("")) {
                        loadCardData();
                    }
                }
            } catch (Exception ex) {
                // Any exception here, including a decryption failure, ends construction silently
                // with whatever was already parsed.
                return;
            }
            NofLog.logDebug(LOG_TAG, "Get Token data ...");
            // The token row is looked up by issuer and card only.
            this.tokenData = DB.getInstance().getTokenData(cardData.getIssuerID(), cardData.getCardID());

            if (this.tokenData != null) {
                // Max Counter Checking. If maximum counter is reached
                // then reset the counter. If no token is left then
                // delete all data.

                NofLog.logDebug(LOG_TAG, "[Check Counter] SDK Txn Counter: " + this.cardData.getSdkTxnCounter() + " - Max Counter: " + this.cardData.getSdkMaxCounter());
                // When the counter reaches the maximum it resets, e.g. counter 10 with max 10
                // becomes 0; the reset is saved in both branches below.
                if (this.cardData.getSdkTxnCounter() >= this.cardData.getSdkMaxCounter()) {
                    NofLog.logDebug(LOG_TAG, "Reset Counter ...");
                    this.cardData.setSdkTxnCounter(0); // Reset Counter

                    NofLog.logDebug(LOG_TAG, "Increase TokenID ...");
                    // Integer.valueOf throws NumberFormatException out of the constructor for a
                    // non-numeric token ID, since this is outside the try.
                    int tokenIdNo = Integer.valueOf(this.cardData.getTokenID()).intValue();

                    NofLog.logDebug(LOG_TAG, "[TokenData Check] tokenID Counter: " + tokenIdNo + " - Max TokenID: " + (this.cardData.getNumberOfTokenPerDownload() - 1));
                    // If tokens remain, only the reset counter is saved. Otherwise all tokens are
                    // deleted and the encrypted card TLVs cleared before saving.
                    if (DB.getInstance().getTokenCount(cardData.getIssuerID(), cardData.getCardID()) > 0 ) {
                        this.cardData.getWbkEncryptedTlv();
                        NofLog.logDebug(LOG_TAG, "Update Card ..." + this.cardData.toDebugString());
                        DB.getInstance().updateNOFCardData(this.cardData);
                    } else {
                        NofLog.logDebug(LOG_TAG, "Delete All Token ...");
                        DB.getInstance().deleteAllTokens(cardData.getIssuerID(), cardData.getCardID());
                        this.tokenData = null;
                        this.cardData.setEncryptedTLVs("");
                        NofLog.logDebug(LOG_TAG, "Update Card ..." + this.cardData.toDebugString());
                        DB.getInstance().updateNOFCardData(this.cardData);
                    }
                }
                // Reads the token row again under the lock and overwrites tokenData, including the
                // null set above.
                loadTokenData();
            }

            if (tokenData == null) {
                NofLog.logError(LOG_TAG, "Token data is null");
                final boolean[] waiter = new boolean[1];
                waiter[0] = false;
                // The callback sets waiter[0] on either success or failure.
                StatusCallback callback = new StatusCallback() {
                    @Override
                    public void failure(Object arg) {
                        waiter[0] = true;
                    }

                    @Override
                    public void success(Object arg) {
                        waiter[0] = true;
                    }
                };
                // Token need to be replenished
                ReplenishTokenJob job = new ReplenishTokenJob(cardData, callback);
                // Scheduling and registering the completion callback happen before the constructor
                // returns normally without throwing.
                JobScheduler.schedule(ReplenishTokenJob.class.getName(), job);
                JobScheduler.setCallback(new JobScheduler.JobCallback() {

                    @Override
                    public void onComplete() {
                        NofLog.logDebug(LOG_TAG, "ReplenishTokenJob completed!");
                    }
                });
                NofLog.logDebug(LOG_TAG, "NoMoreTokenException!");
                new NoMoreTokenException();
                return;
            } else {
                if (!hasToken()) {
                    NofLog.logDebug(LOG_TAG, "No token");
                }
            }
        } else {
            NofLog.logError(LOG_TAG, "Null card data");
        }

    }


    /**
     * Being static synchronized, this holds the same CardSession.class lock as getCachedCardData's
     * block. It does nothing when all three IDs already match.
     */
    public static synchronized void cacheCardData(String cardID, String issuerID, String tokenID)
    {
        if (
                ((cachedCardID.compareTo(cardID)!= 0)) ||
                        ((cachedIssuerID.compareTo(issuerID))!= 0 ) ||
                        ((cachedTokenID.compareTo(tokenID))!= 0))
        {
            NofLog.logDebug(LOG_TAG, "before going to read card data from DB, going to get lock " + KeyValueStore.lock);
            synchronized(KeyValueStore.lock) {
                NofLog.logDebug(LOG_TAG, "going to read card data. Have gotten lock " + KeyValueStore.lock);
                try {
                    // Unlike loadCardData's fallback, this lookup also matches the token ID.
                    NOFCardData cardData = DB.getInstance().getNOFCard(issuerID, cardID, tokenID);
                    if (cardData != null) {
                        String clearTlvs = CardDataCipher.decryptCardData(cardData);
                        if (clearTlvs == null) {
                            NofLog.logError(LOG_TAG, "Null clear card data in trying to set cache");
                            return;
                        }
                        // Parsing goes into a local map first, so the shared cache and IDs change
                        // only after decryption and parsing succeed.
                        HashMap<TlvTag, TlvElement> parsed = new HashMap<TlvTag, TlvElement>();
                        parseTlvs(parsed, clearTlvs);
                        cachedCardID = cardID;
                        cachedTokenID = tokenID;
                        cachedIssuerID = issuerID;
                        // Cleared only after decrypt and parse succeed, so a null row or a decrypt
                        // failure keeps the previous entry.
                        cardDataCache.clear();
                        cardDataCache.putAll(parsed);
                    } else {
                        NofLog.logError(LOG_TAG, "Null card data in trying to set cache");
                    }
                }
                catch (Exception e) {
                    NofLog.logError(LOG_TAG, "Failed to cache the card data");
                }
                NofLog.logDebug(LOG_TAG, "done decrypting card data... going to exit " + KeyValueStore.lock );
            }
        }
    }

    /**
     * Returns a copy of the shared static map only when all three IDs match, otherwise null.
     * The check and copy run under the class lock used by cacheCardData.
     */
    public final synchronized HashMap<TlvTag,TlvElement> getCachedCardData(String cardID, String issuerID, String tokenID)
    {
        synchronized (CardSession.class) {
            if ( ( (cachedIssuerID.compareTo(issuerID))== 0 ) &&
                    ( (cachedTokenID.compareTo(tokenID))== 0 ) &&
                    (  (cachedCardID.compareTo(cardID)== 0) ))
            {
                // The copy is shallow: the element objects are shared with the cache, so callers
                // must copy them before changing them.
                return new HashMap<TlvTag, TlvElement>(cardDataCache);
            }
            else
                return null;
        }
    }

    public final void loadCardData() throws DBNotInitialisedException, SQLException, SecureServiceProviderNotInitializedException {
        // This local variable hides the static cache of the same name.
        HashMap<TlvTag,TlvElement> cardDataCache = getCachedCardData(cardData.getCardID(), cardData.getIssuerID(), cardData.getTokenID());
        if (cardDataCache != null)// and cached cardID = CardData.cardID, cached tokenID = CardData.tokenID
        {
            NofLog.logDebug(LOG_TAG, "In cache");
            if (cardDataCache.get(TlvTag.TRACK2_EQUIVALENT_DATA) == null)
                NofLog.logError(LOG_TAG, "No track 2 equiv n card data cache");
            else NofLog.logDebug(LOG_TAG, "Get from card data cache track 2");

            for (Map.Entry<TlvTag,TlvElement> entry : cardDataCache.entrySet())
            {
                // Each element is wrapped in a new TlvElement so the session's map does not hold
                // the cache's objects.
                tlvs.put(entry.getKey(), new TlvElement(entry.getValue()));
            }

            if (tlvs.get(TlvTag.TRACK2_EQUIVALENT_DATA) != null)
            {
                NofLog.logDebug(LOG_TAG, "Clone from cache track 2");
            }

        }
        else {
            // Decrypt the card data read from the database
            NofLog.logDebug(LOG_TAG, "Not in the cache, decrypt from card Data, going to get "+ KeyValueStore.lock);
            String clearCardTLV = null;
            synchronized(KeyValueStore.lock) {
                // On a miss, cardData is reloaded by issuer and card and replaces the field; the
                // result is not put into the shared cache.
                cardData = DB.getInstance().getNOFCard(cardData.getIssuerID(), cardData.getCardID());
                clearCardTLV = CardDataCipher.decryptCardData(cardData);
                NofLog.logDebug(LOG_TAG, "done, going to release "+ KeyValueStore.lock);
            }
            // If decryption returns null, no card elements are added and the session goes on with
            // token data only.
            if (clearCardTLV == null) {
                NofLog.logError(LOG_TAG, "null clearCardTLV");
            } else {
                parseTlvs(tlvs, clearCardTLV);
            }
        }

    }

    public final void loadTokenData() throws DBNotInitialisedException, SQLException, SecureServiceProviderNotInitializedException {

        NofLog.logDebug(LOG_TAG, "going to get lock " + KeyValueStore.lock +" before reading luk from db");
        synchronized (KeyValueStore.lock) {
            NofLog.logDebug(LOG_TAG, "got it ... " + KeyValueStore.lock);

            NofLog.logDebug(LOG_TAG, "getIssuerID():" + cardData.getIssuerID() + ", getCardID():" + cardData.getCardID() + ". getTokenID()=" + cardData.getTokenID());
            // Overwrites tokenData with the row read here, which may be null; then nothing is
            // parsed.
            tokenData = DB.getInstance().getTokenData(cardData.getIssuerID(), cardData.getCardID());

            if (tokenData != null) {
                String clearTokenTLV = CardDataCipher.decryptTokenData(tokenData);
                if (clearTokenTLV == null) {
                    NofLog.logError(LOG_TAG, "Null clear token data");
                } else {
                    parseTlvs(tlvs, clearTokenTLV);
                }
            }
            NofLog.logDebug(LOG_TAG, "done with luk processing,  exit "+ KeyValueStore.lock);
        }
    }

    /**
     * Converts the string with ByteUtils.toBytes and reads elements until TlvElement.parse returns
     * null. A duplicate tag keeps the last element read.
     */
    public static void parseTlvs(Map<TlvTag, TlvElement> tlvs, String data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(
                ByteUtils.toBytes(data));
        TlvElement tlv;
        for (;;) {
            tlv = TlvElement.parse(bis);
            if (tlv == null)
                break;
            else
                tlvs.put(tlv.tlvTag, tlv);
        }
    }

    public Map<TlvTag, TlvElement> getTlvs() {
        // Returns the live map, so changes by callers affect this session.
        return tlvs;
    }

    public boolean hasToken() {
        return tokenData != null;
    }
}
