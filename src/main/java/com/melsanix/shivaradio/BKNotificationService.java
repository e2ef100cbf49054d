package com.melsanix.shivaradio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MessageReceiver's alarm: posts the notification that "notificationMsg" names
 * (1 message of the day, 2 murlisaar), whose tap opens Home_Screen, then stops itself.
 */
public class BKNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int notificationMsg = intent == null ? 0 : intent.getIntExtra("notificationMsg", 0);
        if (notificationMsg == 1 || notificationMsg == 2) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, Home_Screen.class), 0);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(notificationMsg == 1 ? R.string.new_message : R.string.new_murli))
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationMsg, notification);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
