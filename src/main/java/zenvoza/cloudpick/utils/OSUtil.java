package zenvoza.cloudpick.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class OSUtil {
    /** Name of the process this code runs in, e.g. "com.cloudpick.zenvoza.sg:pushcore"; null if unknown. */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        return null;
    }
}
