/*
 * Wraps the NotificationChannel constructor in a static factory that passes id, name and
 * importance through unchanged.
 */
package com.quadazo.stickerskpop.base;

import android.app.NotificationChannel;

public final class NotificationChannels {
    public static NotificationChannel newChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
