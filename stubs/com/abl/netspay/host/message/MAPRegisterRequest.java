// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): device user registration with the card host.
package com.abl.netspay.host.message;

public class MAPRegisterRequest {
    String messageType = "registerRequest";
    String email;
    String phone;
    String instanceId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
