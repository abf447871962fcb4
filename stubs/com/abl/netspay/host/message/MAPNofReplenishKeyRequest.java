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

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setNumTokenData(int numTokenData) {
        this.numTokenData = numTokenData;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setMapPubKeyId(String mapPubKeyId) {
        this.mapPubKeyId = mapPubKeyId;
    }
}
