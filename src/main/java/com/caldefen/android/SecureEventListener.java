/*
 * Callbacks for a task's start, its integer progress updates and its finish.
 */
package com.caldefen.android;

public interface SecureEventListener
{
    void onFinish();
    
    void onProgress(final int p0);
    
    void onStart();
}
