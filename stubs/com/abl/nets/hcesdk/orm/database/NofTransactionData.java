// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): a NOF sale or reversal reported by the host.
package com.abl.nets.hcesdk.orm.database;

import com.abl.netspay.notification.NOFSalesNotification;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "nof_transaction")
public class NofTransactionData {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    String messageType;
    @DatabaseField
    String cardID;
    @DatabaseField
    String amount;
    @DatabaseField
    String transDate;
    @DatabaseField
    String transTime;
    @DatabaseField
    String cardAcceptorName;
    @DatabaseField
    String status;
    @DatabaseField
    String approvalCode;
    @DatabaseField
    String stan;

    public NofTransactionData() {
    }

    public NofTransactionData(NOFSalesNotification n) {
        messageType = n.getMessageType();
        cardID = n.getCardID();
        amount = n.getAmount();
        transDate = n.getTransDate();
        transTime = n.getTransTime();
        cardAcceptorName = n.getCardAcceptorName();
        status = n.getStatus();
        approvalCode = n.getApprovalCode();
        stan = n.getStan();
    }

    public String getCardID() {
        return cardID;
    }

    public String getAmount() {
        return amount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getCardAcceptorName() {
        return cardAcceptorName;
    }

    public String getStatus() {
        return status;
    }

    public String getApprovalCode() {
        return approvalCode;
    }
}
