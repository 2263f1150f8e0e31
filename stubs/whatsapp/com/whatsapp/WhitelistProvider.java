/*
 * Stand-in for WhatsApp's whitelist check (named in the README): content://
 * com.whatsapp.provider.sticker_whitelist_check/is_whitelisted?authority=A&identifier=I answers in
 * its "result" column 1 for a pack that StickerPackAddActivity accepted, else 0.
 */
package com.whatsapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Answers each query with one result row: 1 when StickerPackAddActivity accepted that authority
 * and identifier pair earlier in this process, kept only in a static in-memory set, else 0.
 */
public class WhitelistProvider extends ContentProvider {
    public static final String AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";
    private static final Set<String> ADDED = new HashSet<>();

    static synchronized void added(String authority, String identifier) {
        ADDED.add(authority + "/" + identifier);
    }

    private static synchronized boolean isAdded(String authority, String identifier) {
        return ADDED.contains(authority + "/" + identifier);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{isAdded(uri.getQueryParameter("authority"), uri.getQueryParameter("identifier")) ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
