// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): thrown while the host demands an app update (response code 96).
package com.abl.netspay.exception;

public class ForceUpdateException extends Exception {
    public ForceUpdateException() {
        super("96");
    }
}
