// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the service push messages are handed to.
// With no push service in this build nothing delivers messages; subclasses keep their handlers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
