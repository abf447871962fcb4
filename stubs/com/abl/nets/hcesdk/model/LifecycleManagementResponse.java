// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): card host's answer to a lifecycle request.
package com.abl.nets.hcesdk.model;

public class LifecycleManagementResponse {
    private String respCode;

    public String getRespCode() {
        return respCode;
    }
}
