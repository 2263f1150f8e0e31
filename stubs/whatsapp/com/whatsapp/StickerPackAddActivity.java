/*
 * Stand-in for WhatsApp's side of adding a sticker pack (named in the README): it answers
 * com.whatsapp.intent.action.ENABLE_STICKER_PACK. It reads the named pack through the provider
 * authority of the intent, as WhatsApp does: the pack's row, its sticker list and every file, the
 * tray included. A pack it cannot read, or with fewer than 3 stickers, is refused with
 * RESULT_CANCELED and a validation_error; otherwise it keeps the pack for WhitelistProvider and
 * answers RESULT_OK.
 */
package com.whatsapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerPackAddActivity extends Activity {
    /** Files read while checking packs, as provider Uris, for whoever drives this stand-in. */
    public static final List<Uri> READ_FILES = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String authority = getIntent().getStringExtra("sticker_pack_authority");
        String identifier = getIntent().getStringExtra("sticker_pack_id");
        try {
            check(authority, identifier);
            WhitelistProvider.added(authority, identifier);
            setResult(RESULT_OK);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED, new Intent().putExtra("validation_error", String.valueOf(e.getMessage())));
        }
        finish();
    }

    private void check(String authority, String identifier) throws IOException {
        ContentResolver resolver = getContentResolver();
        Uri base = new Uri.Builder().scheme("content").authority(authority).build();
        List<String> files = new ArrayList<>();
        try (Cursor pack = resolver.query(base.buildUpon().appendPath("metadata").appendPath(identifier).build(), null, null, null, null)) {
            if (pack == null || !pack.moveToFirst()) throw new IOException("pack " + identifier + " not found");
            files.add(pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath(identifier).build(), null, null, null, null)) {
            while (stickers != null && stickers.moveToNext()) {
                files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            }
        }
        if (files.size() < 4) throw new IOException("a pack needs at least 3 stickers");
        for (String file : files) {
            Uri uri = base.buildUpon().appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
            try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
                 InputStream in = descriptor.createInputStream()) {
                if (in.read() < 0) throw new IOException(file + " is empty");
            }
            READ_FILES.add(uri);
        }
    }
}
