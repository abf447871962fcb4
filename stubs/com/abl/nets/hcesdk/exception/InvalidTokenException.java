// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): checked exception.
package com.abl.nets.hcesdk.exception;

public class InvalidTokenException extends Exception {
    public InvalidTokenException() {
        super("InvalidTokenException");
    }
}
