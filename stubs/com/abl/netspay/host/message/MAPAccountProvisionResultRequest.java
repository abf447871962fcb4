// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): result of an account provisioning, sent to the card host.
package com.abl.netspay.host.message;

import java.util.List;

public class MAPAccountProvisionResultRequest {
    String messageType;
    List<Card> cards;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }
}
