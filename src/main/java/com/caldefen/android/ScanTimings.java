/*
 * Mutable holder for three long timing values, with no logic.
 */
package com.caldefen.android;

public final class ScanTimings {

    public long startMillis;
    public long endMillis;
    public long elapsedMillis;

}
