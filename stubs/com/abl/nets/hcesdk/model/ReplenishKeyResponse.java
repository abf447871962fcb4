// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): result of a key replenishment.
package com.abl.nets.hcesdk.model;

import java.util.List;

public class ReplenishKeyResponse {
    private String respCode;
    private String issuerID;
    private String cardID;
    private String tokenID;
    private List<Token> tokenData;

    public void setRespCode(String respCode) {
        this.respCode = respCode;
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

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }
}
