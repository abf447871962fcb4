// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): one card token (its key data, encrypted).
package com.abl.nets.hcesdk.model;

public class Token {
    private String issuerID;
    private String cardID;
    private String tokenID;
    private String encryptedTLV;
    private String tlvSign;

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getEncryptedTLV() {
        return encryptedTLV;
    }

    public void setEncryptedTLV(String encryptedTLV) {
        this.encryptedTLV = encryptedTLV;
    }

    public void setTlvSigm(String tlvSign) {
        this.tlvSign = tlvSign;
    }
}
