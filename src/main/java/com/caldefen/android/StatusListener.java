/*
 * Callbacks reporting, by name, when an update starts, finishes, fails or is skipped.
 */
package com.caldefen.android;

public interface StatusListener {

    public void onUpdateStarted(String name);

    public void onUpdateFinished(String name);

    public void onUpdateFailed(String name);

    public void onUpdateSkipped(String name);
}
