package com.caldefen.android;

import java.util.List;

/**
 * Outcome of a file task: the last error met (null when every file went through) and the
 * {@link ResultItem}s of the files that did.
 */
public final class CallbackResult {
    public final Exception error;
    public final List entries;

    public CallbackResult(Exception error, List entries) {
        this.error = error;
        this.entries = entries;
    }
}
