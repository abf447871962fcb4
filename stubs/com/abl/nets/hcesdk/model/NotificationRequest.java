// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): notification message with named parameters.
package com.abl.nets.hcesdk.model;

import java.util.HashMap;
import java.util.Map;

public class NotificationRequest {
    private final String messageType;
    private final Map<String, Object> parameters = new HashMap<>();

    public NotificationRequest(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageType() {
        return messageType;
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }
}
