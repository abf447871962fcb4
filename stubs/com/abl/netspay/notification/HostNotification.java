// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the fields every host push notification carries.
package com.abl.netspay.notification;

import com.quamera.nofsdk.card.NotificationHandler;

public class HostNotification extends NotificationHandler {
    private String messageType;
    private String version;
    private String cardID;
    private String issuerID;
    private String tokenID;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }
}
