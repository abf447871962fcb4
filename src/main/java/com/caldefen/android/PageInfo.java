/*
 * Plain mutable holder of five int fields, a boolean and three nested objects, with no behaviour
 * of its own.
 */
package com.caldefen.android;

public final class PageInfo {
    public int start;
    public int end;
    public int count;
    public boolean enabled;
    public ScanTimings header;
    public Endpoint body;
    public TimedEntry footer;
    public int size;

    public PageInfo() {
    }
}
