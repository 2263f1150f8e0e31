package com.quadazo.stickerskpop.base;

import android.app.NotificationChannel;

public final class StickerPackApi$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds a NotificationChannel. That class exists only from API 26, so callers must check the
     * SDK level.
     */
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
