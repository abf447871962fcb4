// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): checked exception.
package com.abl.nets.hcesdk.exception;

public class NoActiveCardException extends Exception {
    public NoActiveCardException() {
        super("NoActiveCardException");
    }
}
