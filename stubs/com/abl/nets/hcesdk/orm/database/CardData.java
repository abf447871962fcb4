// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the columns every stored card has (kept in the NOF card table by DB).
package com.abl.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;

public class CardData {
    @DatabaseField(generatedId = true)
    protected long id;
    @DatabaseField
    protected String issuerID;
    @DatabaseField
    protected String cardID;
    @DatabaseField
    protected String tokenID;
    @DatabaseField
    protected String cardState;
    @DatabaseField
    protected int numberOfTokenPerDownload;
    @DatabaseField
    protected String hashHex;
    @DatabaseField
    protected String saltHex;
    @DatabaseField
    protected String encryptedTLVs;
    @DatabaseField
    protected String track2DiscretionaryData;

    public String getIssuerID() {
        return issuerID;
    }

    public String getCardID() {
        return cardID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public int getNumberOfTokenPerDownload() {
        return numberOfTokenPerDownload;
    }

    public String getHashHex() {
        return hashHex;
    }

    public void setHashHex(String hashHex) {
        this.hashHex = hashHex;
    }

    public String getSaltHex() {
        return saltHex;
    }

    public void setSaltHex(String saltHex) {
        this.saltHex = saltHex;
    }

    public String getEncryptedTLVs() {
        return encryptedTLVs;
    }

    public void setEncryptedTLVs(String encryptedTLVs) {
        this.encryptedTLVs = encryptedTLVs;
    }

    public String getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }
}
