package com.caldefen.android;

import android.content.Context;
import android.content.Intent;

import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Process check of the package scan: when EnvironmentChecker finds the app's process outside its
 * own sandbox (a cloned or virtual-space copy), VGUARD_VIRTUAL_SPACE_DETECTED is broadcast. It
 * adds no entry to the threat list.
 */
public final class ProcessScanner implements ThreatDetector2 {

    public final Context context;

    public ProcessScanner(Context context) {
        this.context = context;
    }

    @Override
    public List<ThreatSignature> detect() {
        boolean virtualSpace;
        try {
            virtualSpace = new EnvironmentChecker(context).isInVirtualSpace();
        } catch (RuntimeException e) {
            // no process or storage information to judge by
            virtualSpace = false;
        }
        if (virtualSpace) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent(VGuardBroadcastReceiver.VGUARD_VIRTUAL_SPACE_DETECTED));
        }
        return new ArrayList<>();
    }
}
