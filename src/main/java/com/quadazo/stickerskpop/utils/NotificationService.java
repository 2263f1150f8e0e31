/*
 * Posts a simple auto-dismissing notification with a caller-given title and body, first
 * registering the app's notification channel on Android 8.0 and newer so that the builder's
 * channel ID resolves. Every call reuses the same notification ID, so a new notification replaces
 * the previous one instead of stacking.
 */
package com.quadazo.stickerskpop.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quadazo.stickerskpop.R;

public class NotificationService {

    /**
     * Used by both the channel registration and the builder. The two must match, or on API 26+ the
     * notification has no channel to post to.
     */
    private static final String CHANNEL_ID = "sticker-app"; // ID único para el canal

    // Crear y mostrar la notificación
    public static void showNotification(Context context, String title, String body) {
        // Para Android 8.0 y superior (API 26), necesitas crear un canal de notificación
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "App Notify",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Notifications from BoxAI");

            // Registra el canal en el sistema
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Registering on every call is harmless, because creating a channel with an ID that
            // already exists does not add a second channel.
            notificationManager.createNotificationChannel(channel);
        }

        // Crear la notificación
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        // Mostrar notificación
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Because this ID is fixed, showing a second message replaces the first one rather than
        // adding a new entry.
        int notificationId = 1;
        notificationManager.notify(notificationId, builder.build());
    }
}
