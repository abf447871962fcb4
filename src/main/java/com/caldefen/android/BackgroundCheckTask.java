/*
 * Timer job that, each time it fires, marks the held AppInBackgroundFinder as in the background
 * and then passes that finder's current background state to its notification routine.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.AppInBackgroundFinder;

import java.util.TimerTask;

public final class BackgroundCheckTask extends TimerTask {
    public AppInBackgroundFinder finder;

    public BackgroundCheckTask(AppInBackgroundFinder appInBackgroundFinder) {
        this.finder = appInBackgroundFinder;
    }

    @Override
    public final void run() {
        AppInBackgroundFinder.markInBackground(this.finder, true);
        AppInBackgroundFinder appInBackgroundFinder = this.finder;
        AppInBackgroundFinder.notifyBackgroundState(appInBackgroundFinder, AppInBackgroundFinder.isInBackground(appInBackgroundFinder));
    }
}
