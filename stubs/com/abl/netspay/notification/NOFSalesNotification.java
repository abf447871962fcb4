// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): host notification of a NOF sale or reversal.
package com.abl.netspay.notification;

public class NOFSalesNotification extends SalesNotification {
}
