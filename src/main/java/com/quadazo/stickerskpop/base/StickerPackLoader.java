/*
 * Reads the bundled packs back from StickerContentProvider through the ContentResolver, using the
 * same Uris WhatsApp queries. fetchStickerPacks walks the metadata rows and runs a second query
 * for each pack's stickers, so one list costs one query plus one per pack. providerUri builds
 * every Uri on the bundled authority, and columns are looked up by name, so their order in the
 * provider does not matter.
 */
package com.quadazo.stickerskpop.base;

import static com.quadazo.stickerskpop.base.StickerContentProvider.ANIMATED_STICKER_PACK;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_FILE_EMOJI_IN_QUERY;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_FILE_NAME_IN_QUERY;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_PACK_ICON_IN_QUERY;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_PACK_IDENTIFIER_IN_QUERY;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_PACK_NAME_IN_QUERY;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_PACK_PUBLIC_NAME_IN_QUERY;
import static com.quadazo.stickerskpop.base.StickerContentProvider.STICKER_PACK_PUBLISHER_IN_QUERY;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadazo.stickerskpop.BuildConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the bundled packs through StickerContentProvider, the way WhatsApp reads them.
 */
public class StickerPackLoader {

    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        ArrayList<StickerPack> packs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // A null cursor gives an empty list instead of an exception.
        try (Cursor cursor = resolver.query(providerUri(StickerContentProvider.METADATA), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String identifier = text(cursor, STICKER_PACK_IDENTIFIER_IN_QUERY);
                // The animated column holds 1 or 0, and only exactly 1 counts as animated.
                packs.add(new StickerPack(identifier, text(cursor, STICKER_PACK_NAME_IN_QUERY),
                        text(cursor, STICKER_PACK_PUBLIC_NAME_IN_QUERY), text(cursor, STICKER_PACK_PUBLISHER_IN_QUERY),
                        text(cursor, STICKER_PACK_ICON_IN_QUERY),
                        cursor.getInt(cursor.getColumnIndexOrThrow(ANIMATED_STICKER_PACK)) == 1,
                        fetchStickers(resolver, identifier)));
            }
        }
        return packs;
    }

    private static List<Sticker> fetchStickers(ContentResolver resolver, String identifier) {
        List<Sticker> stickers = new ArrayList<>();
        try (Cursor cursor = resolver.query(providerUri(StickerContentProvider.STICKERS, identifier), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String emojis = text(cursor, STICKER_FILE_EMOJI_IN_QUERY);
                // Reverses the provider's comma join: "a,b" becomes two entries, and an empty or
                // null string becomes an empty list rather than a list holding one empty entry.
                stickers.add(new Sticker(text(cursor, STICKER_FILE_NAME_IN_QUERY),
                        TextUtils.isEmpty(emojis) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(emojis.split(",")))));
            }
        }
        return stickers;
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * appendPath encodes each segment, so an identifier that contains a slash stays one segment
     * instead of splitting the path.
     */
    private static Uri providerUri(String... segments) {
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY);
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /**
     * The content:// Uri of a bundled pack's file, served by StickerContentProvider.
     */
    public static Uri getStickerAssetUri(String identifier, String stickerName) {
        return providerUri(StickerContentProvider.STICKERS_ASSET, identifier, stickerName);
    }
}
