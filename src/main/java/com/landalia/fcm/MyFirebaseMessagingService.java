/*
 * Receives push messages and posts each one as a notification whose text is the data payload's
 * "message" value. Tapping it opens SplashActivity on a back stack built by TaskStackBuilder. On
 * Android 8.0 and later the notification goes through NotificationHelper, which registers its
 * high-importance channel first. Earlier versions build it with NotificationCompat and post it
 * through a lazily cached NotificationManager. Both paths use the default notification sound and
 * the same vibration pattern.
 */
package com.landalia.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.landalia.R;
import com.landalia.comman.SplashActivity;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String PRIMARY_CHANNEL = "channel_01";
    /**
     * Filled on first use by getNotificationManager and reused afterwards.
     */
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // The payload is parsed only for logging. A payload that is not JSON, or none, logs a
            // stack trace and still produces a notification below.
            JSONObject obj = new JSONObject(remoteMessage.getData().get("message"));
            Log.e(TAG, "From: " + obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while posting is logged and swallowed, so a bad message does not escape
        // the service callback.
        if (remoteMessage.getData() != null) {
            try {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getData().get("message"));
                sendNotification(remoteMessage.getData().get("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * msgBody is null when the data has no message key; it is passed on unchanged as the
     * notification text.
     */
    private void sendNotification(String msgBody) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(new Intent(getApplicationContext(), SplashActivity.class));
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place rather than duplicated; all of them open the
        // same activity.
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The current millis times a random factor from 0 to 99, narrowed to int. A factor of 0
        // gives ID 0, and equal IDs replace the earlier notification.
        int notificationId = (int) (System.currentTimeMillis() * (int) (Math.random() * 100.0));
        // N_MR1 is API 25, so this branch covers API 26 and up, where channels exist and
        // NotificationHelper's API requirement holds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationHelper notificationHelper = new NotificationHelper(this);
            Notification.Builder nb = notificationHelper.getNotification1(getString(R.string.app_name), msgBody);
            if (nb != null) {
                nb.setContentIntent(resultPendingIntent)
                        .setSound(notificationSound)
                        .setVibrate(new long[]{100, 100, 200, 500});
                notificationHelper.notify(notificationId, nb);
            }
        }else{
            // With no channel on these versions, the high priority and the sound and vibration set
            // on the builder decide how intrusive the notification is.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentText(msgBody)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msgBody))
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.schl_name)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.schl_name))
                            .setContentTitle(getString(R.string.app_name))
                            .setSound(notificationSound)
                            .setVibrate(new long[]{100, 100, 200, 500});

            getNotificationManager().notify(notificationId, notificationBuilder.build());
        }
    }

    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }
}
