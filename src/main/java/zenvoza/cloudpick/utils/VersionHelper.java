package zenvoza.cloudpick.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import zenvoza.cloudpick.BuildConfig;
import zenvoza.cloudpick.R;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Asks the server whether a newer version of the app is out and, if so, offers the upgrade. A
 * screen checks when the intent that opened it says so (extra CHECK_VERSION_KEY, set by the screens'
 * newIntent after a fresh start or login); a check the user asked for (manual) runs regardless and
 * also says when the app is up to date. A forced upgrade cannot be put off.
 */
public class VersionHelper {

    public static final String CHECK_VERSION_KEY = "com.cloudpick.zenvoza.ui.checkVersionKey";

    private final Activity activity;
    private final Intent intent;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VersionHelper(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void checkVersion(final checkVersionAction action, final boolean manual) {
        if (!manual && (intent == null || !intent.getBooleanExtra(CHECK_VERSION_KEY, false)))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("appId", BuildConfig.APPLICATION_ID);
        params.put("version", BuildConfig.VERSION_NAME);
        Requests.getAsync(Constants.URL_VERSION, params, new Callback<Response<VersionInfo>>() {
            @Override
            public void ok(Response<VersionInfo> response) {
                VersionInfo info = response.getData();
                if (!"0000".equals(response.getCode()) || info == null)
                    return;
                handler.post(() -> {
                    if (activity.isFinishing() || activity.isDestroyed())
                        return;
                    if (info.upgrade)
                        showUpgrade(info, action);
                    else if (manual)
                        Tools.ToastMessage(activity, R.string.version_latest);
                });
            }

            @Override
            public void error(Exception e) {
                if (manual)
                    handler.post(() -> Tools.ToastMessage(activity, R.string.network_error));
            }
        });
    }

    private void showUpgrade(VersionInfo info, checkVersionAction action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.version_new, info.versionName))
                .setMessage(info.description)
                .setCancelable(!info.force)
                .setPositiveButton(R.string.version_upgrade, (dialog, which) -> {
                    openDownload(info.downloadUrl);
                    action.onUpgrade();
                });
        if (!info.force)
            builder.setNegativeButton(R.string.version_later, (dialog, which) -> action.onCancel())
                    .setOnCancelListener(dialog -> action.onCancel());
        builder.show();
    }

    private void openDownload(String url) {
        if (TextUtils.isEmpty(url))
            return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Tools.ToastMessage(activity, R.string.version_no_store);
        }
    }

    public interface checkVersionAction {
        void onUpgrade();

        void onCancel();
    }

    /** The server's answer: the newest version, whether this one should (or must) be upgraded. */
    static class VersionInfo {
        String versionName;
        String description;
        String downloadUrl;
        boolean upgrade;
        boolean force;
    }
}
