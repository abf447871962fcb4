// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): checked exception carrying an error code.
package com.abl.nets.hcesdk.exception;

public class InvalidDataException extends Exception {
    public InvalidDataException(String code) {
        super(code);
    }
}
