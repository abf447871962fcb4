// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the card host's answer to a provisioning result.
package com.abl.netspay.host.message;

public class MAPAccountProvisionResultResponse {
    String respCode;
    String error;

    public String getRespCode() {
        return respCode;
    }

    public String getError() {
        return error;
    }
}
