/*
 * Plain stand-in of Firebase Cloud Messaging's FirebaseMessagingService, written for this app:
 * a bound-less service whose onMessageReceived hook a caller runs with a data message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Called for each incoming message; subclasses override it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
