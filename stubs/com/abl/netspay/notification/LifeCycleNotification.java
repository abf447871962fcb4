// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): host notification of a card lifecycle action.
package com.abl.netspay.notification;

public class LifeCycleNotification extends HostNotification {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
