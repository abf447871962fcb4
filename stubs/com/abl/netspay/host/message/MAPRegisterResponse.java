// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the card host's answer to a user registration.
package com.abl.netspay.host.message;

public class MAPRegisterResponse {
    String respCode;
    String uid;

    public String getRespCode() {
        return respCode;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSuccessful() {
        return "00".equals(respCode);
    }

    @Override
    public String toString() {
        return "MAPRegisterResponse{respCode=" + respCode + ", uid=" + uid + "}";
    }
}
