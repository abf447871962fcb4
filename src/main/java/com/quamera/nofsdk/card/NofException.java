/*
 * Checked exception that carries only a message for SDK errors.
 */
package com.quamera.nofsdk.card;

public class NofException extends Exception {

    public static final long serialVersionUID = -2740153767582114766L;

    public NofException(String message) {
        super(message);
    }

}
