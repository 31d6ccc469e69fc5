/*
 * Turns each incoming push broadcast into a system notification. It takes the title and message
 * extras when they are present and sets up a builder with an icon, lights, vibration and the
 * default notification sound. It then picks where a tap leads: the class of the active activity
 * when the app is in the foreground, otherwise the welcome screen in a fresh task. The Pushy SDK
 * attaches a channel before the notification manager posts the notification.
 */
package com.renbevia.fantasysports.pushy_me;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.utils.UtilsDevice;

import me.pushy.sdk.Pushy;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fall back to default texts when the push carries none
        String notificationTitle = "MyApp";
        String notificationText = "Test notification";

        // Each extra is checked on its own, so a push with only a message keeps the default title;
        // an empty string is not null and replaces the default.
        if (intent.getStringExtra("title") != null)
            notificationTitle = intent.getStringExtra("title");

        if (intent.getStringExtra("message") != null)
            notificationText = intent.getStringExtra("message");

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // The vibration pattern waits 0 ms, vibrates 400 ms, pauses 250 ms and vibrates 400 ms
        // again; the red light stays on and off for 1000 ms each.
        builder.setAutoCancel(true).setSmallIcon(android.R.drawable.ic_dialog_info).
                setContentTitle(notificationTitle).setContentText(notificationText)
                .setLights(Color.RED, 1000, 1000).setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        new Intent(context, WelcomeViewActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        Activity activeActivity = (Activity) ViewController.getViewController().getActiveActivity();

        if (activeActivity != null && UtilsDevice.isAppInForeground(context.getApplicationContext())) {
            Intent notificationIntent = new Intent(context, activeActivity.getClass());
            builder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 0));
        } else {
            Intent notificationIntent = new Intent(context, WelcomeViewActivity.class);
            // NEW_TASK with CLEAR_TASK discards the app's existing task, so the welcome screen
            // starts as its only activity.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Create a notification channel where the platform requires one
        Pushy.setNotificationChannel(builder, context);

        // Get an instance of the NotificationManager service
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed ID, so a new push replaces the previous notification
        int notificationId = 1;

        // Build the notification and display it
        notificationManager.notify(notificationId, builder.build());
    }
}
