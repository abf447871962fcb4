// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): one token's key data as the card host sends it.
package com.abl.netspay.host.message;

public class Token {
    String encryptedTLV;
    String tlvSign;

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public String getTLVSign() {
        return tlvSign;
    }
}
