/*
 * Sets up process-wide state when the application starts. onCreate does its setup only when
 * NofService reports the main process. In that case it stores the application as the static
 * context, runs initApp and sets the NofService debug flag from BuildConfig.isDebug. initApp
 * starts crash reporting and then, unless the process name ends in ":pushcore", initialises
 * AppData, NotificationHelper and MultiLanguageUtil. In any other process the static context is
 * never assigned, so getInstance and getContext return null there.
 */
package zenvoza.cloudpick;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.quamera.nofsdk.request.NofService;
import com.tencent.bugly.crashreport.CrashReport;

import zenvoza.cloudpick.utils.AppData;
import zenvoza.cloudpick.utils.NotificationHelper;
import zenvoza.cloudpick.utils.OSUtil;
import zenvoza.cloudpick.utils.language.MultiLanguageUtil;

public class App extends Application {
    public static boolean isHomeKey;
    static Context mContext;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (NofService.isMainProcess(getApplicationContext())) {
            Log.d("+_", "onCreate: on Main");
            // The context is stored before initApp runs, so any code reached from initApp that
            // reads getContext finds it already set.
            mContext = this;
            initApp();
            NofService.setSdkDebuggable(BuildConfig.isDebug);
        } else {
            Log.d("+_", "onCreate: on Else");
        }
    }

    public static Context getInstance() {
        return mContext;
    }

    /**
     * Initializes crash reporting and, outside the push process, the app-wide helpers
     */
    private void initApp() {
//初始化crashlog
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        String processName = OSUtil.getProcessName(this);
        Log.d("Cloudpick", "pid name " + processName);

        // Crash reporting starts in every process that reaches initApp, but the three helpers are
        // skipped in a process whose name ends with ":pushcore".
        if (!processName.endsWith(":pushcore")) {
            AppData.getAppData().init(getApplicationContext());
            NotificationHelper.getInstance().init(getApplicationContext());
            MultiLanguageUtil.init(this);
        }
    }

    public static Context getContext() {
        return mContext;
    }
}
