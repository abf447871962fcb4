// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): card summary built from a card row.
package com.abl.nets.hcesdk.model;

import com.abl.nets.hcesdk.orm.database.CardData;

public class Card {
    private final String issuerID;
    private final String cardID;
    private final String cardResult;

    public Card(CardData data) {
        issuerID = data.getIssuerID();
        cardID = data.getCardID();
        cardResult = data.getCardState();
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardResult() {
        return cardResult;
    }
}
