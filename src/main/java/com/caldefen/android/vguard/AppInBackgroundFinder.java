/*
 * Tracks whether the app went to the background between an activity pause and the next resume,
 * through one lazily built shared instance that observers can watch. A pause starts a 500 ms Timer
 * running a BackgroundCheckTask bound to this instance. markInBackground sets the flag, and
 * stopActivityTransitionTimer cancels the pending check, clears the flag and notifies observers
 * with false.
 */
package com.caldefen.android.vguard;

import com.caldefen.android.BackgroundCheckTask;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public final class AppInBackgroundFinder extends Observable {
    public static volatile AppInBackgroundFinder instance;

    public boolean inBackground = false;
    public BackgroundCheckTask timerTask;
    public Timer activityTransitionTimer;

    public static boolean isInBackground(AppInBackgroundFinder finder) {
        return finder.inBackground;
    }

    public static void notifyBackgroundState(AppInBackgroundFinder finder, boolean inBackground) {
        // Observable only notifies when its changed mark is set, so setChanged must come first.
        finder.setChanged();
        finder.notifyObservers(inBackground);
    }

    public static AppInBackgroundFinder getInstance() {
        // Double-checked locking: the volatile field makes the built instance visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (AppInBackgroundFinder.class) {
                if (instance == null) {
                    instance = new AppInBackgroundFinder();
                }
            }
        }
        return instance;
    }

    public final void destroy() {
        stopActivityTransitionTimer();
        deleteObservers();
        // Clearing the shared reference makes the next getInstance build a fresh finder with no
        // observers.
        instance = null;
    }

    public final void startActivityTransitionTimer() {
        activityTransitionTimer = new Timer();
        timerTask = new BackgroundCheckTask(this);
        activityTransitionTimer.schedule(timerTask, 500);
    }
    
    public final void stopActivityTransitionTimer() {
        TimerTask task = timerTask;
        if (task != null) {
            task.cancel();
        }
        
        if (activityTransitionTimer != null) {
            activityTransitionTimer.cancel();
        }
        
        inBackground = false;
        setChanged();
        notifyObservers(false);
    }
    
    public final boolean wasInBackground() {
        return inBackground;
    }

    // the flag argument is ignored; the state is always set to background
    public static boolean markInBackground(AppInBackgroundFinder finder, boolean inBackground) {
        finder.inBackground = true;
        return true;
    }
}
