// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the card host's answer to an application login.
package com.abl.netspay.host.message;

public class MAPApplicationLoginResponse {
    String messageType;
    String version;
    String applicationID;
    String respCode;
    String error;
    String sessionID;
    String mac;
    String encKey;
    String macKey;
    String axwayAPIID;
    String axwaySecret;
    String qrCVMLimit;
    String sdkPrimaryPublicIp;
    String sdkSecondaryPublicIp;
    Integer dbReEncryptInterval;
    Integer cdcvmScreenTimeout;
    Integer cdcvmValidInterval;
    Integer cdcvmUnlockEffectiveInterval;
    Integer housekeepingInterval;
    Integer maxTransForKeys;
    Integer maxTTLForKeys;
    Integer cummulativeAmtForKeys;
    Integer minTokens;
    Integer retryInterval;
    Integer retryDuration;
    Integer pinTryLimit;
    String newWrappedTK;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getAxwayAPIID() {
        return axwayAPIID;
    }

    public void setAxwayAPIID(String axwayAPIID) {
        this.axwayAPIID = axwayAPIID;
    }

    public String getAxwaySecret() {
        return axwaySecret;
    }

    public void setAxwaySecret(String axwaySecret) {
        this.axwaySecret = axwaySecret;
    }

    public String getQrCVMLimit() {
        return qrCVMLimit;
    }

    public void setQrCVMLimit(String qrCVMLimit) {
        this.qrCVMLimit = qrCVMLimit;
    }

    public String getSdkPrimaryPublicIp() {
        return sdkPrimaryPublicIp;
    }

    public String getSdkSecondaryPublicIp() {
        return sdkSecondaryPublicIp;
    }

    public Integer getDbReEncryptInterval() {
        return dbReEncryptInterval;
    }

    public void setDbReEncryptInterval(Integer dbReEncryptInterval) {
        this.dbReEncryptInterval = dbReEncryptInterval;
    }

    public Integer getCdcvmScreenTimeout() {
        return cdcvmScreenTimeout;
    }

    public void setCdcvmScreenTimeout(Integer cdcvmScreenTimeout) {
        this.cdcvmScreenTimeout = cdcvmScreenTimeout;
    }

    public Integer getCdcvmValidInterval() {
        return cdcvmValidInterval;
    }

    public void setCdcvmValidInterval(Integer cdcvmValidInterval) {
        this.cdcvmValidInterval = cdcvmValidInterval;
    }

    public Integer getCdcvmUnlockEffectiveInterval() {
        return cdcvmUnlockEffectiveInterval;
    }

    public void setCdcvmUnlockEffectiveInterval(Integer cdcvmUnlockEffectiveInterval) {
        this.cdcvmUnlockEffectiveInterval = cdcvmUnlockEffectiveInterval;
    }

    public Integer getHousekeepingInterval() {
        return housekeepingInterval;
    }

    public void setHousekeepingInterval(Integer housekeepingInterval) {
        this.housekeepingInterval = housekeepingInterval;
    }

    public Integer getMaxTransForKeys() {
        return maxTransForKeys;
    }

    public void setMaxTransForKeys(Integer maxTransForKeys) {
        this.maxTransForKeys = maxTransForKeys;
    }

    public Integer getMaxTTLForKeys() {
        return maxTTLForKeys;
    }

    public void setMaxTTLForKeys(Integer maxTTLForKeys) {
        this.maxTTLForKeys = maxTTLForKeys;
    }

    public Integer getCummulativeAmtForKeys() {
        return cummulativeAmtForKeys;
    }

    public void setCummulativeAmtForKeys(Integer cummulativeAmtForKeys) {
        this.cummulativeAmtForKeys = cummulativeAmtForKeys;
    }

    public Integer getMinTokens() {
        return minTokens;
    }

    public void setMinTokens(Integer minTokens) {
        this.minTokens = minTokens;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    public Integer getRetryDuration() {
        return retryDuration;
    }

    public void setRetryDuration(Integer retryDuration) {
        this.retryDuration = retryDuration;
    }

    public Integer getPinTryLimit() {
        return pinTryLimit;
    }

    public void setPinTryLimit(Integer pinTryLimit) {
        this.pinTryLimit = pinTryLimit;
    }

    public String getNewWrappedTK() {
        return newWrappedTK;
    }

    public boolean isSuccessful() {
        return "00".equals(respCode);
    }
}
