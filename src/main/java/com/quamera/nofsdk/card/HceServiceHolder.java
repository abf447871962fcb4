package com.quamera.nofsdk.card;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.abl.nets.hcesdk.callback.StatusCallback;
import com.abl.nets.hcesdk.model.NotificationRequest;
import com.abl.nets.hcesdk.model.NotificationResponse;
import com.abl.netspay.api.HCEConfiguration;
import com.abl.netspay.task.SecureMessageAsyncTask;

import java.util.UUID;

/**
 * Holds the SDK's device, configuration and notification services once they are set up.
 * instance and INSTANCE are the same object.
 */
public class HceServiceHolder {
    public static final String ACTION_MAX_ATC_REACHED = "com.quamera.nofsdk.MAX_ATC_REACHED";

    public static final HceServiceHolder instance = new HceServiceHolder();
    public static final HceServiceHolder INSTANCE = instance;

    public Device device;
    public HCEConfiguration configurationService;
    /** Sends card notifications to the card host; init sets it up. */
    public Notifier notifier;
    private Context context;

    public interface Notifier {
        void send(NotificationRequest request, StatusCallback callback);
    }

    public static class Device {
        private final Context context;

        Device(Context context) {
            this.context = context;
        }

        /** The Android ID, or an id made once for this installation when there is none. */
        public String getDeviceID() {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                id = ByteUtils.readPreference(context, "CONFIG_SECURITY_MANAGER", "KEY_DEVICE_ID", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    ByteUtils.writePreference(context, "CONFIG_SECURITY_MANAGER", "KEY_DEVICE_ID", id);
                }
            }
            return id;
        }
    }

    public class NotificationService {
        /** Tells the app (broadcast within its package) that a card reached its maximum transaction count. */
        public void sendMaxAtcBroadcast(String nofCardId) {
            context.sendBroadcast(new Intent(ACTION_MAX_ATC_REACHED).setPackage(context.getPackageName())
                    .putExtra("nofCardID", nofCardId));
        }
    }

    public static synchronized void init(Context context) {
        instance.context = context.getApplicationContext();
        instance.device = new Device(instance.context);
        instance.configurationService = new HCEConfiguration();
        // Over the session's secure channel, on the calling thread (CardManager calls it from a background task).
        instance.notifier = (request, callback) -> {
            Object response = new SecureMessageAsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    return null;
                }
            }.sendSecureMessaging(request, NotificationResponse.class);
            if (response != null) {
                callback.success(response);
            } else {
                callback.failure("SDK_ERROR");
            }
        };
    }

    /** The holder once init has run, otherwise null. */
    public static HceServiceHolder getService() {
        return instance.context == null ? null : instance;
    }

    public NotificationService getNotificationProcessor() {
        return new NotificationService();
    }
}
