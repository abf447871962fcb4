// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): card lifecycle actions.
package com.abl.nets.hcesdk.model;

public enum CardAction {
    resume, suspend, delete
}
