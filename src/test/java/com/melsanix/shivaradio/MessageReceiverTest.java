package com.melsanix.shivaradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private HttpServer server;
    private Application app;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(8080);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("BkAppPreferences", Context.MODE_PRIVATE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void bootCompleted() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the alarm that the broadcast set and runs the service it starts. */
    private Notification notificationOfAlarm(int notificationMsg) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BKNotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals(notificationMsg, started.getIntExtra("notificationMsg", 0));
        ServiceController<BKNotificationService> service =
                Robolectric.buildService(BKNotificationService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(notificationMsg);
    }

    @Test
    public void newMessageOfTheDayEndsInNotification() {
        prefs.edit().putInt("msg_number", 122).putInt("murli_number", 456).commit();
        bootCompleted();
        assertEquals(123, prefs.getInt("msg_number", 0));
        Notification notification = notificationOfAlarm(1);
        assertEquals("A new message of the day has come", shadowOf(notification).getContentText().toString());
        assertEquals(Home_Screen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newMessageAndMurlisaarInOneBroadcastBothNotify() {
        prefs.edit().putInt("msg_number", 122).putInt("murli_number", 455).commit();
        bootCompleted();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals("A new message of the day has come", shadowOf(notificationOfAlarm(1)).getContentText().toString());
        assertEquals("A new murlisaar has come", shadowOf(notificationOfAlarm(2)).getContentText().toString());
    }

    @Test
    public void murliFlagAloneReadsOnlyMurlisaar() {
        prefs.edit().putLong("tr_flags", 0x400).commit();
        bootCompleted();
        assertEquals(0, prefs.getInt("msg_number", 0));
        assertEquals(456, prefs.getInt("murli_number", 0));
        Notification notification = notificationOfAlarm(2);
        assertEquals("A new murlisaar has come", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void sameNumberAgainOrOfflineSetsNoAlarm() {
        prefs.edit().putInt("murli_number", 456).commit();
        bootCompleted();
        alarms.getNextScheduledAlarm();
        bootCompleted();
        assertNull(alarms.peekNextScheduledAlarm());

        prefs.edit().putInt("msg_number", 0).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        bootCompleted();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, prefs.getInt("msg_number", 0));
    }
}
