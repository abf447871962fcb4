/*
 * Holds a list of candidate digits that the numeric key shuffle draws from and removes, one per
 * key.
 */
package com.caldefen.android;

import java.util.ArrayList;

public final class DigitPool {
	public ArrayList digits;

	public DigitPool() {
		digits = new ArrayList();
	}
}
