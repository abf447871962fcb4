package com.caldefen.android;

/**
 * One file handled by a file task: its name and content.
 */
public final class ResultItem {
    public final String fileName;
    public final byte[] data;

    public ResultItem(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }
}
