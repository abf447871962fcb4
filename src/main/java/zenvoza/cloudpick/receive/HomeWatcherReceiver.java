package zenvoza.cloudpick.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zenvoza.cloudpick.App;

/**
 * Watches the system dialogs being closed, which is how pressing Home (reason "homekey") or the
 * recent-apps key (reason "recentapps") shows itself.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeWatcherReceiver";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            Log.i(TAG, "system dialogs closed, reason: " + reason);
            if ("homekey".equals(reason) || "recentapps".equals(reason))
                App.isHomeKey = true;
        }
    }
}
