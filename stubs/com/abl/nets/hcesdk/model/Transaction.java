// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): one NOF transaction of the history.
package com.abl.nets.hcesdk.model;

public class Transaction {
    public String cardID;
    public String amount;
    public String transDate;
    public String transTime;
    public String cardAcceptorName;
    public String status;
    public String approvalCode;
}
