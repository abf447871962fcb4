/*
 * Fetches the Firebase Cloud Messaging registration token and stores it in shared preferences,
 * then uploads it to the server with the current user's id. Call getToken and let it finish before
 * updateDeviceId. The upload reads only the stored token, so run too early it sends whatever token
 * was saved before, or an empty string if none was saved. Both calls run asynchronously and report
 * failures only to the log.
 */
package zenvoza.cloudpick.firebase

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import zenvoza.cloudpick.model.BaseBean
import zenvoza.cloudpick.model.User
import zenvoza.cloudpick.utils.Constants
import zenvoza.cloudpick.utils.SpUtils
import zenvoza.cloudpick.utils.http.Callback
import zenvoza.cloudpick.utils.http.Requests

object FirebaseTools{
    private var TAG:String
    init{
        TAG = javaClass.simpleName
    }
    @JvmStatic
    fun getToken(callback: ((token: String) -> Unit)={  }){
        // The callback runs only on success, so a caller waiting on it gets no signal when the
        // fetch fails.
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.e(TAG, "Fetching FCM registration token failed")
                        return@OnCompleteListener
                    }

                    // Get new FCM registration token
                    val token = task.result ?:""

                    Log.e(TAG, token)
                    SpUtils.putString("sp_zenvoza_data", "token",token)
                    callback(token)
                })
    }

    //上传token 到服务器
    @JvmStatic
    fun updateDeviceId(){
        val token = SpUtils.getString("sp_zenvoza_data", "token","")
        val maps= HashMap<String, String>()
        maps["userId"]=User.getUser().userId
        // The same stored token fills both the receiverId and token fields.
        maps["receiverId"]=token
        maps["appkey"]="google"
        maps["type"]="FPUSH"
        maps["token"]=token
        maps["deviceOs"]="Android"

        // A failed upload is only logged, so nothing retries it.
        Requests.postAsync(Constants.URL_SDK_INFO,maps,object : Callback<BaseBean>() {
            override fun error(e: Exception) {
                Log.e(TAG, "Uploading FCM registration token failed", e)
            }

            override fun ok(payBean: BaseBean) {

            }
        })
    }
}
