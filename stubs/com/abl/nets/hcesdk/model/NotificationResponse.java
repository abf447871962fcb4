// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): result of a notification.
package com.abl.nets.hcesdk.model;

public class NotificationResponse {
    private String respCode;
    private String error;

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
