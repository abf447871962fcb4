// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): host notification of changed card details.
package com.abl.netspay.notification;

public class UpdateCardNotification extends HostNotification {
}
