package zenvoza.cloudpick.utils

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.zxy.zxydialog.TToast

object DBSTools {
    @JvmStatic
    fun toPayLah(activity: AppCompatActivity,params: String) {
        if (checkAppInstalled(activity)) {
            val uri = Uri.parse("dbspaylah://com.dbs.paylah$params")
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } else {
            TToast.show("未安装DBS PayLah")
        }
    }
    /**
     * Same linear scan as the activity's own copy; a null or empty name returns false.
     */
    private fun checkAppInstalled(activity: AppCompatActivity,pkgName: String? = "com.dbs.dbspaylah"): Boolean {
        if (pkgName.isNullOrEmpty()) {
            return false
        }
        val pm: PackageManager = activity.packageManager
        var packageInfo: PackageInfo
        var packageInfos: List<PackageInfo>? = pm.getInstalledPackages(0)
        if (packageInfos == null) {
            packageInfos = ArrayList()
        }
        for (i in packageInfos.indices) {
            packageInfo = packageInfos[i]
            if (pkgName == packageInfo.packageName){
                return true
            }
        }
        return false
    }
}
