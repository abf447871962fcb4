// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): host notification asking for new keys.
package com.abl.netspay.notification;

public class ReplenishKeyNotification extends HostNotification {
}
