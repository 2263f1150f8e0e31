package com.quadazo.stickerskpop.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadazo.stickerskpop.BuildConfig;

/**
 * Asks WhatsApp's whitelist provider whether it has added a pack. False when WhatsApp cannot be
 * asked.
 */
public class WhitelistCheck {
    private static final String WHITELIST_PROVIDER = "com.whatsapp.provider.sticker_whitelist_check";

    public static boolean isWhitelisted(Context context, String identifier) {
        return isWhitelisted(context, identifier, BuildConfig.CONTENT_PROVIDER_AUTHORITY);
    }

    /**
     * The pack is named by the authority of the provider that serves it and its identifier.
     */
    static boolean isWhitelisted(Context context, String identifier, String authority) {
        Uri uri = new Uri.Builder().scheme("content").authority(WHITELIST_PROVIDER).appendPath("is_whitelisted")
                .appendQueryParameter("authority", authority)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
