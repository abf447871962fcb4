// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): device user registration with the card host.
package com.abl.netspay.host.message;

public class MAPRegisterRequest {
    String messageType = "registerRequest";
    String email;
    String phone;
    String instanceId;

    public String getMessageType() {
        return messageType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
