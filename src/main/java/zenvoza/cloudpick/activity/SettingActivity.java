package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

import zenvoza.cloudpick.BuildConfig;
import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;

/**
 * Settings: notifications, payment methods, version, cache, language and the app lock. Views and
 * clicks are bound by SettingActivity_ViewBinding.
 */
public class SettingActivity extends BaseActivity {

    TextView tv_version;
    Switch sw_notification;
    LinearLayout ll_notification;
    TextView new_version_mark;
    TextView tvCacheSize;
    LinearLayout layoutLock;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tv_version.setText("V" + BuildConfig.VERSION_NAME);
        gone(new_version_mark);
        showCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the system settings shows what the user chose there.
        sw_notification.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }

    /**
     * An app cannot switch its own notifications: the system page for this app is opened instead.
     */
    void toggleNotificationStatus(View view) {
        sw_notification.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        }
        startActivity(intent);
    }

    void goBack(View view) {
        finish();
    }

    void btnPaymentConfigClick(View view) {
        startActivity(WalletActivity.newIntent(this));
    }

    /**
     * Opens the app's page in the store, where a newer version can be installed.
     */
    void updateVersion(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
        if (intent.resolveActivity(getPackageManager()) == null)
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        startActivity(intent);
    }

    /**
     * Deletes the files of the app's caches (internal and external) and Glide's memory cache, then
     * shows the new size. Glide's disk cache lives in the internal cache directory.
     */
    void clearCache(View view) {
        Glide.get(this).clearMemory();
        deleteContents(getCacheDir());
        deleteContents(getExternalCacheDir());
        showCacheSize();
    }

    void changeLanguage(View view) {
        startActivity(new Intent(this, LanguageSettingActivity.class));
    }

    /**
     * Sets a new lock pattern (LockActivity status 2 = set).
     */
    void updateLock(View view) {
        Intent intent = new Intent(this, LockActivity.class);
        intent.putExtra("status", 2);
        startActivity(intent);
    }

    private void showCacheSize() {
        long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        tvCacheSize.setText(String.format(Locale.ENGLISH, "%.2f MB", size / 1024f / 1024f));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                size += sizeOf(child);
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null)
            return;
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory())
                deleteContents(child);
            child.delete();
        }
    }
}
