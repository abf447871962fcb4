/*
 * Plain data holder pairing a PageInfo with a raw item list and a cursor string.
 */
package com.caldefen.android;

import java.util.List;

public final class PageData {
    public PageInfo info;
    public List items;
    public String cursor;

    public PageData() {
    }
}
