/*
 * Computes a transaction cryptogram for the card the local database marks as active. The
 * constructor stops with ForceUpdateException when the payment service demands an update, loads
 * the active card and wraps it in a CardSession whose TLV map supplies the counter, session key
 * and derivation data. deriveCryptogram joins the counter, derivation data and terminal fields
 * into one hex string, optionally replacing the stored counter first, and computeMac turns that
 * string into an eight-byte MAC keyed by the session key.
 */
package com.quamera.nofsdk.card;

import com.abl.nets.hcesdk.exception.DBNotInitialisedException;
import com.abl.nets.hcesdk.exception.InvalidDataException;
import com.abl.nets.hcesdk.exception.NoActiveCardException;
import com.abl.nets.hcesdk.exception.SecureServiceProviderNotInitializedException;
import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.nets.hcesdk.orm.DB;
import com.abl.nets.hcesdk.orm.database.NOFCardData;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.exception.ForceUpdateException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class CryptogramHelper {

    private final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss");
    public NOFCardData nofCardData = null;
    /**
     * Stays null when the constructor only logs a database, SQL or secure-provider failure;
     * deriveCryptogram and getDerivationData read its tlvs, so they need a successful
     * construction.
     */
    public CardSession sessionWrapper = null;
    /**
     * Refers to the same ATC element held in the session's TLV map, so writing its value changes
     * the session's counter; null until deriveCryptogram has run.
     */
    public TlvElement transactionCounter;

    public CryptogramHelper() throws NoActiveCardException, ForceUpdateException, ServiceNotInitializedException {

        NofLog.init();
        if (NetspayService.getInstance().isNeedUpdate()) {
            throw new ForceUpdateException();
        }

        try {
            nofCardData = DB.getInstance().getActiveNOFCard();
            if (nofCardData != null) {
                NofLog.logDebug("com.quamera.nofsdk.o.b",
                        "============================== ApplicationCryptogramHelper: nofCardData > " + nofCardData.toDebugString());
                sessionWrapper = new CardSession(nofCardData);
            } else {
                throw new NoActiveCardException();
            }
        } catch (DBNotInitialisedException ex) {
            NofLog.logException("com.quamera.nofsdk.o.b", ex);
        } catch (SQLException ex) {
            NofLog.logException("com.quamera.nofsdk.o.b", ex);
        } catch (SecureServiceProviderNotInitializedException ex) {
            NofLog.logException("com.quamera.nofsdk.o.b", ex);
        } finally {
            NofLog.shutdown();
        }
    }

    /**
     * Fails with A0003 when the session has no ATC and with A0004 when it has no ICC session key.
     * A non-empty atcHex replaces the stored counter in both the MAC input and the session
     * element. The fields are joined without separators in a fixed order, so each must be hex;
     * computeMac returns null if the total length is odd.
     */
    public String deriveCryptogram(int commandCode, String atcHex,
                                   String ttqHex, String transactionTypeHex, String amountAuthorizedHex,
                                   String amountOtherHex, String foreignCardholderHex, String terminalCountryHex,
                                   String TVR, String tranCurrencyHex, String tranDate, String terminalType)
            throws InvalidDataException, ForceUpdateException, ServiceNotInitializedException {
        if (NetspayService.getInstance().isNeedUpdate()) {
            throw new ForceUpdateException();
        }
        NofLog.init();

        NofLog.logDebug("com.quamera.nofsdk.o.b", "deriving cryptogram...");

        Map<TlvTag, TlvElement> tlvMap = sessionWrapper.tlvs;
        transactionCounter = tlvMap.get(TlvTag.APPLICATION_TRANSACTION_COUNTER);

        if (transactionCounter == null) {
            NofLog.logDebug("com.quamera.nofsdk.o.b",
                    "ATC is missing");
            throw new InvalidDataException("A0003");
        }

        TlvElement iccSesssionKey = tlvMap.get(TlvTag.ICC_SESSION_KEY);
        if (iccSesssionKey == null) {
            NofLog.logDebug("com.quamera.nofsdk.o.b",
                    "ICC session key is missing");
            throw new InvalidDataException("A0004");
        }

        String atc = transactionCounter.getValueHex();
        NofLog.logDebug("com.quamera.nofsdk.o.b", "hex:" + Integer.toHexString(commandCode));
        if (atcHex != null && !"".equalsIgnoreCase(atcHex)) {
            atc = atcHex;
        }
        NofLog.logDebug("com.quamera.nofsdk.o.b", "atcNew:" + atc);
        // Stores the chosen ATC back into the shared TLV element, so the session keeps the counter
        // the MAC was computed over.
        transactionCounter.value = ByteUtils.hexToBytes(atc);
        String dd = getDerivationData();
        String dataStr = atc + dd +
                ttqHex + transactionTypeHex + amountAuthorizedHex +
                amountOtherHex + foreignCardholderHex + terminalCountryHex + TVR + tranCurrencyHex + tranDate + terminalType;
        NofLog.logDebug("com.quamera.nofsdk.o.b", "dataStr:" + atc + "\n" + dd + "\n" + ttqHex
                + "\n" + transactionTypeHex + "\n" + amountAuthorizedHex +
                "\n" + amountOtherHex + "\n" + foreignCardholderHex + "\n" + terminalCountryHex + "\n" + TVR
                + "\n" + tranCurrencyHex + "\n" + tranDate + "\n" + terminalType);
        NofLog.logDebug("com.quamera.nofsdk.o.b", "dataStr:" + dataStr + "\n");
        String iccSessionKeyHex = iccSesssionKey.getValueHex();
        return computeMac(dataStr, iccSessionKeyHex);
    }

    public TlvElement getTransactionCounter() {
        return transactionCounter;
    }

    /**
     * Returns null for an odd number of hex characters. Padding adds one 80 byte and then 00 bytes
     * up to a multiple of eight bytes, and input already on a boundary gets a whole extra block:
     * 20 hex characters become 22 with 80 and then 32 with three 00 bytes, while 16 become 32. All
     * blocks but the last are chained through single DES under the key's first eight bytes, and
     * the final XOR result is triple-DES encrypted under the whole key.
     */
    public final String computeMac(String dataStr, String iccSessionKeyHex) {

        if ((dataStr.length() % 2) != 0) {
            return null;
        }

        String paddedHex;
        String extra16Bytes = "8000000000000000";
        if (dataStr.length() % 16 == 0) {
            paddedHex = dataStr + extra16Bytes;
        } else {
            paddedHex = dataStr + "80";
            while (paddedHex.length() % 16 != 0) {
                paddedHex = paddedHex + "00";
            }
        }
        boolean isFirstInput = true;
        String encK1String = "";
        String xorPadded8Bytes = "";
        String lastPadded8Bytes = "";

        // Left half of the session key, so the key needs at least 16 hex characters.
        String q = iccSessionKeyHex.substring(0, 16);

        // chain the blocks with the left half of the key, the last block uses the full key
        while (paddedHex.length() != 0) {
            String input;
            if (isFirstInput) {
                input = paddedHex.substring(0, 16);
                paddedHex = paddedHex.substring(16, paddedHex.length());
                isFirstInput = false;
            } else {
                input = ByteUtils.xorHex(encK1String, xorPadded8Bytes);
            }

            encK1String = CardDataCipher.desEncryptBlock(q, input);

            // Trace with blocks B1, B2, B3: the first pass encrypts B1 and holds B2, the next
            // encrypts E(B1) xor B2 and holds B3, and the loop ends with B3 pending for the final
            // XOR. This needs at least two padded blocks, which a dataStr of 16 or more hex
            // characters gives.
            xorPadded8Bytes = paddedHex.substring(0, 16);
            paddedHex = paddedHex.substring(16, paddedHex.length());
        }

        lastPadded8Bytes = ByteUtils.xorHex(encK1String, xorPadded8Bytes);

        String macKT1KT2 = CardDataCipher.tripleDesEncrypt(iccSessionKeyHex, lastPadded8Bytes);

        NofLog.logDebug("com.quamera.nofsdk.o.b", "AC  : " + macKT1KT2);
        return macKT1KT2;
    }

    /**
     * Assumes the session's TLV map holds a DERIVATION_DATA entry and returns its value as hex.
     */
    public String getDerivationData() {
        return sessionWrapper.tlvs.get(TlvTag.DERIVATION_DATA).getValueHex();
    }
}
