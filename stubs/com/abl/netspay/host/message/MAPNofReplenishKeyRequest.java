// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): request for new token keys of a NOF card.
package com.abl.netspay.host.message;

public class MAPNofReplenishKeyRequest {
    String messageType = "nofReplenishKeyRequest";
    String aid;
    String deviceInfo;
    String instanceID;
    int numTokenData;
    String nofCardID;
    String mid;
    String muid;
    String uuid;
    String encryptedDEK;
    String kcv;
    String mapPubKeyId;

    public String getMessageType() {
        return messageType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public int getNumTokenData() {
        return numTokenData;
    }

    public void setNumTokenData(int numTokenData) {
        this.numTokenData = numTokenData;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMuid() {
        return muid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEncryptedDEK() {
        return encryptedDEK;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public String getKcv() {
        return kcv;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public String getMapPubKeyId() {
        return mapPubKeyId;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }
}
