// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): checked exception.
package com.abl.nets.hcesdk.exception;

public class DBNotInitialisedException extends Exception {
    public DBNotInitialisedException() {
        super("DBNotInitialisedException");
    }
}
