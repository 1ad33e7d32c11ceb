package com.garsavan.spap_meeting.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.garsavan.spap_meeting.R;

/**
 * The notification a background service shows while it runs in the foreground.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "sync_data";
    private static final int NOTIFICATION_ID = 1001;

    public static void startForeground(Service service, Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.sync_channel_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        service.startForeground(NOTIFICATION_ID, builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.sync_channel_name))
                .build());
    }
}
