// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): a registered NOF card row: ids, counters and its encrypted key data.
package com.abl.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@DatabaseTable(tableName = "nof_card")
public class NOFCardData extends CardData {
    @DatabaseField
    private String aid;
    @DatabaseField
    private String mid;
    @DatabaseField
    private String muid;
    @DatabaseField
    private String uuid;
    @DatabaseField
    private int sdkTxnCounter;
    @DatabaseField
    private int sdkMaxCounter;
    /** Lists of hex strings, kept comma-joined in one column. */
    @DatabaseField
    private String wbkEncryptedTlv;
    @DatabaseField
    private String tokenDataEncryptedTlv;

    public NOFCardData() {
    }

    public NOFCardData(String issuerID, String cardID, String aid, String mid, String muid, String uuid,
                       int numberOfTokenPerDownload) {
        this.issuerID = issuerID;
        this.cardID = cardID;
        this.tokenID = "0";
        this.cardState = "active";
        this.aid = aid;
        this.mid = mid;
        this.muid = muid;
        this.uuid = uuid;
        this.numberOfTokenPerDownload = numberOfTokenPerDownload;
        this.sdkMaxCounter = 1;
    }

    public String getAid() {
        return aid;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public int getSdkTxnCounter() {
        return sdkTxnCounter;
    }

    public void setSdkTxnCounter(int sdkTxnCounter) {
        this.sdkTxnCounter = sdkTxnCounter;
    }

    public int getSdkMaxCounter() {
        return sdkMaxCounter;
    }

    public void setSdkMaxCounter(int sdkMaxCounter) {
        this.sdkMaxCounter = sdkMaxCounter;
    }

    public List<String> getWbkEncryptedTlv() {
        return split(wbkEncryptedTlv);
    }

    public void setWbkEncryptedTlv(List<String> list) {
        wbkEncryptedTlv = join(list);
    }

    public List<String> getTokenDataEncryptedTlv() {
        return split(tokenDataEncryptedTlv);
    }

    public void setTokenDataEncryptedTlv(List<String> list) {
        tokenDataEncryptedTlv = join(list);
    }

    private static List<String> split(String s) {
        return s == null || s.isEmpty() ? null : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    private static String join(List<String> list) {
        return list == null ? null : String.join(",", list);
    }

    public String toDebugString() {
        return "NOFCardData{issuerID=" + issuerID + ", cardID=" + cardID + ", tokenID=" + tokenID
                + ", cardState=" + cardState + ", sdkTxnCounter=" + sdkTxnCounter + ", sdkMaxCounter="
                + sdkMaxCounter + ", tokensPerDownload=" + numberOfTokenPerDownload + "}";
    }
}
