// Stand-in for the Firebase Cloud Messaging client: the service that receives push messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that apps extend to handle push messages. Nothing delivers messages here; callers
 * (such as tests) call onMessageReceived themselves.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called for each received message. Does nothing unless overridden.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
