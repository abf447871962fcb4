// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): checked exception.
package com.abl.nets.hcesdk.exception;

public class NoMoreTokenException extends Exception {
    public NoMoreTokenException() {
        super("NoMoreTokenException");
    }
}
