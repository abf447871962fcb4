/*
 * Receives FCM pushes and sends each payload one of two ways. Payloads the card notification
 * handler recognizes go to it. Every other message becomes a system notification whose tap opens
 * MainActivity with an action read from the message data. channelId is read from resources in
 * onCreate, before any message arrives. Every notification is posted with the same notifyId, so a
 * new one replaces whatever this service showed before instead of stacking.
 */
package zenvoza.cloudpick.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.abl.nets.hcesdk.callback.StatusCallback
import com.abl.netspay.notification.LifeCycleNotification
import com.abl.netspay.notification.SalesNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quamera.nofsdk.card.NotificationHandler
import zenvoza.cloudpick.R
import zenvoza.cloudpick.activity.MainActivity
import zenvoza.cloudpick.utils.enums.AppActionTypes
import zenvoza.cloudpick.utils.message.AppAction

class MyFirebaseMessagingService:FirebaseMessagingService() {
    private var TAG = "MyFirebaseMessagingService"
    private var notifyId = 10086
    private lateinit var channelId:String
    private val ACTION: String = "action"
    override fun onCreate() {
        super.onCreate()
        channelId = resources.getString(R.string.default_notification_channel_id)
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // The card host's messages (the NETS SDK's message types) go to the SDK, which applies card
        // state and sales to its card database; the rest go to the notification bar.
        when (val notification = NotificationHandler.receive(remoteMessage.data)) {
            // A null result means the handler did not recognize the data map as one of its message
            // types.
            null -> sendIntent(remoteMessage)
            is LifeCycleNotification -> NotificationHandler.lifecycleNotification(notification, null)
            is SalesNotification -> NotificationHandler.salesNotification(notification,
                object : StatusCallback<SalesNotification, String> {
                    override fun success(result: SalesNotification?) { Log.e("nets", "success:[" + result + "]") }
                    override fun failure(error: String?) { Log.e("nets", "fail:[" + error + "]") }
                })
        }
    }

    private fun sendIntent(remoteMessage: RemoteMessage) {
        // A missing action key falls back to NO_ACTION's code, which clickNotificationOpened then
        // parses like any other action string.
        val action =  remoteMessage.data?.get(ACTION)
            ?: AppActionTypes.NO_ACTION.code
        val intent = clickNotificationOpened(action)

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are overwritten by the latest message's intent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            0 /* Request code */, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        sendNotification(remoteMessage, pendingIntent )
    }

    private fun sendNotification(
        remoteMessage: RemoteMessage,
        pendingIntent: PendingIntent
    ) {
        var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Data-only messages have no notification part, so the title and body become empty
        // strings.
        val title:String? = remoteMessage.notification?.title
            ?:""
        val body:String? = remoteMessage.notification?.body
            ?:""
        val mBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps that channel's importance, so changing
            // IMPORTANCE_HIGH here does not affect installs where the channel already exists.
            val channel = NotificationChannel(channelId, resources.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            Notification.Builder(this, channelId!!)
                .setChannelId(channelId)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(pendingIntent)
                .build()
        } else {
            // Below Android O the notification is marked ongoing, so the user cannot swipe it
            // away; auto-cancel still clears it when it is tapped.
            NotificationCompat.Builder(this, channelId!!)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.logo)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build()

        }
        notificationManager.notify(notifyId , mBuilder!!)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }
    /** * 点击通知栏打开指定页面 */
    private fun clickNotificationOpened(action: String): Intent {
        var userListActionAction: AppAction
        try {
            // The action is matched against enum constant names after upper-casing, so it is
            // case-insensitive. An unknown name makes valueOf throw IllegalArgumentException,
            // which the catch turns into NO_ACTION.
            val uppercase = action.uppercase()
            val valueOf: AppActionTypes = AppActionTypes.valueOf(uppercase)
            userListActionAction = AppAction(valueOf)
        } catch (e: Exception) {
            userListActionAction = AppAction(AppActionTypes.NO_ACTION)
            e.printStackTrace()
        }

        return MainActivity.newIntent(this, false, userListActionAction)
    }
}
