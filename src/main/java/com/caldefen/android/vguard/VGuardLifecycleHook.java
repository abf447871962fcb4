package com.caldefen.android.vguard;

/**
 * Interface class that the {@link VGuardActivity} uses to get hooked into the
 * {@link VGuardActivity#onPause()} and {@link VGuardActivity#onResume()} method.
 */
public interface VGuardLifecycleHook {

    public void onPause(AppInBackgroundFinder finder);
    public void onResume(AppInBackgroundFinder finder);
}
