/*
 * Sends a broadcast with the "pushy.me" action inside the running app under Robolectric. It then
 * checks that exactly one notification appears carrying the broadcast's title and message, and
 * that sending that notification's content intent starts WelcomeViewActivity. AppLauncher.start
 * runs before the broadcast so the app is up when it arrives. Delivery is not immediate, so
 * LooperIdler.await lets queued work run until the manager holds the notification.
 */
package com.renbevia.fantasysports.pushy_me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renbevia.fantasysports.AppLauncher;
import com.renbevia.fantasysports.LooperIdler;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void pushShowsANotificationThatOpensTheApp() throws Exception {
        AppLauncher.start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent("pushy.me").putExtra("title", "Contest starts").putExtra("message", "Your lineup is in"));
        LooperIdler.await("a notification", () -> shadowOf(manager).size() == 1);

        // The lookup uses id 1, so the test expects the notification to be posted under that id.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Contest starts", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your lineup is in", shadowOf(notification).getContentText().toString());
        // Its result is dropped on purpose, so that the call after the send reads the start caused
        // by the content intent rather than an earlier one.
        AppLauncher.nextStarted();
        notification.contentIntent.send();
        assertEquals(WelcomeViewActivity.class.getName(), AppLauncher.nextStarted().getComponent().getClassName());
    }
}
