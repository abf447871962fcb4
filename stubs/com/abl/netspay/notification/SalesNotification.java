// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): host notification of a sale or reversal.
package com.abl.netspay.notification;

public class SalesNotification extends HostNotification {
    private String amount;
    private String transDate;
    private String transTime;
    private String cardAcceptorName;
    private String cardAcceptorLocation;
    private String status;
    private String atc;
    private String approvalCode;
    private String stan;
    private String terminalID;
    private String responseCode;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getCardAcceptorName() {
        return cardAcceptorName;
    }

    public void setCardAcceptorName(String cardAcceptorName) {
        this.cardAcceptorName = cardAcceptorName;
    }

    public void setCardAcceptorLocation(String cardAcceptorLocation) {
        this.cardAcceptorLocation = cardAcceptorLocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setATC(String atc) {
        this.atc = atc;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
