// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): a stored token row (one limited-use key, encrypted).
package com.abl.nets.hcesdk.orm.database;

import com.abl.nets.hcesdk.model.Token;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "token")
public class TokenData {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String issuerID;
    @DatabaseField
    private String cardID;
    @DatabaseField
    private String tokenID;
    @DatabaseField
    private String encryptedTLVs;
    @DatabaseField
    private String saltHex;
    @DatabaseField
    private String hashHex;

    public TokenData() {
    }

    public TokenData(Token token) {
        issuerID = token.getIssuerID();
        cardID = token.getCardID();
        tokenID = token.getTokenID();
        encryptedTLVs = token.getEncryptedTLV();
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getEncryptedTLVs() {
        return encryptedTLVs;
    }

    public void setEncryptedTLVs(String encryptedTLVs) {
        this.encryptedTLVs = encryptedTLVs;
    }

    public String getSaltHex() {
        return saltHex;
    }

    public void setSaltHex(String saltHex) {
        this.saltHex = saltHex;
    }

    public String getHashHex() {
        return hashHex;
    }

    public void setHashHex(String hashHex) {
        this.hashHex = hashHex;
    }

    @Override
    public String toString() {
        return "TokenData{issuerID=" + issuerID + ", cardID=" + cardID + ", tokenID=" + tokenID + "}";
    }
}
