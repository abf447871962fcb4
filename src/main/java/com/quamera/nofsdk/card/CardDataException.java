/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.quamera.nofsdk.card;

public class CardDataException extends Exception {
	public static final long serialVersionUID = -2740153767582114766L;

	public CardDataException(String message) {
		super(message);
	}
}
