// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): card lifecycle request sent to the card host.
package com.abl.nets.hcesdk.model;

public class LifecycleManagementRequest {
    private final String messageType = "lifecycleManagementRequest";
    private final CardAction action;
    private final String issuerID;
    private final String cardID;

    public LifecycleManagementRequest(CardAction action, String issuerID, String cardID) {
        this.action = action;
        this.issuerID = issuerID;
        this.cardID = cardID;
    }

    public CardAction getAction() {
        return action;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getCardID() {
        return cardID;
    }
}
