/*
 * Shows or updates one download progress notification, and removes it through cancel. Both steps
 * get the NotificationManager from the ContextManager context and do nothing while there is none.
 */
package com.vivo.mobilead.cache;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.ContextManager;

/** The download's progress notification: the app's name and the percent done. */
public class ProgressHelper {

    private static final ProgressHelper INSTANCE = new ProgressHelper();
    private static final String CHANNEL = "ad_download";
    /**
     * One fixed id, so each update replaces the single shown notification, and a new name
     * overwrites the previous one.
     */
    private static final int ID = 0x7d01;

    public static ProgressHelper getInstance() {
        return INSTANCE;
    }

    public void update(long percent, String name) {
        NotificationManager manager = manager();
        if (manager == null) {
            return;
        }
        Context context = ContextManager.getInstance().getContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later needs a channel before posting; creating the same channel id
            // again does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(ID, builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(name)
                .setProgress(100, (int) percent, false)
                .setOngoing(percent < 100)
                .build());
    }

    public void cancel() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(ID);
        }
    }

    private static NotificationManager manager() {
        Context context = ContextManager.getInstance().getContext();
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
