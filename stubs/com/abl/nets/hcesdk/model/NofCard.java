// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): NOF card summary built from a NOF card row.
package com.abl.nets.hcesdk.model;

import com.abl.nets.hcesdk.orm.database.NOFCardData;

public class NofCard {
    private final NOFCardData data;

    public NofCard(NOFCardData data) {
        this.data = data;
    }

    public String getAid() {
        return data.getAid();
    }

    public String getMid() {
        return data.getMid();
    }

    public String getMuid() {
        return data.getMuid();
    }

    public String getUuid() {
        return data.getUuid();
    }
}
