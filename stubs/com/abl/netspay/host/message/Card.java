// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): one card's provisioning result.
package com.abl.netspay.host.message;

public class Card {
    String issuerID;
    String cardID;
    String cardResult;

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }
}
