/*
 * Answers content queries about sticker packs. onCreate maps four path shapes under getAuthority
 * to codes, query builds a MatrixCursor of pack rows or sticker rows from getStickerPacks, and
 * openAssetFile returns a descriptor from openPackFile. A subclass changes only the authority, the
 * pack list and how a file is opened, so the routing and the column layout stay shared. onCreate
 * must register the paths before query, openAssetFile or getType can match anything, and every
 * write call is refused.
 */
package com.quadazo.stickerskpop.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quadazo.stickerskpop.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Serves sticker packs to WhatsApp and to the app's own lists, in the contract WhatsApp reads:
 * metadata (every pack), metadata/ID (one pack), stickers/ID (its stickers) and
 * stickers_asset/ID/FILE (one of its files). This one serves the bundled packs of
 * assets/contents.json, their files from the assets; StickerContentProviderApi serves the packs
 * kept in StickerBook through the same code.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Column names of the pack rows that query returns; StickerPackLoader reads them back by name.
     */
    public static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    public static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    public static final String STICKER_PACK_PUBLIC_NAME_IN_QUERY = "sticker_pack_public_name";
    public static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    public static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    public static final String ANIMATED_STICKER_PACK = "animated_sticker_pack";
    /**
     * Column names of the sticker rows; a sticker's emojis travel as one comma-joined string.
     */
    public static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    public static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";
    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Codes that matcher returns for each path shape; an unknown path gets UriMatcher.NO_MATCH
     * (-1) and falls through to the errors.
     */
    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Parsed contents.json, null until getStickerPacks first succeeds; it is read and written only
     * under that method's lock.
     */
    private List<StickerPack> bundledPacks;

    protected String getAuthority() {
        return BuildConfig.CONTENT_PROVIDER_AUTHORITY;
    }

    @Override
    public boolean onCreate() {
        // getAuthority is overridable, so a subclass's authority is the one registered here; "*"
        // matches exactly one segment, so metadata/a/b matches nothing.
        matcher.addURI(getAuthority(), METADATA, METADATA_CODE);
        matcher.addURI(getAuthority(), METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        matcher.addURI(getAuthority(), STICKERS + "/*", STICKERS_CODE);
        matcher.addURI(getAuthority(), STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
        return true;
    }

    /**
     * The packs served: here the bundled ones, read from assets/contents.json on the first call.
     */
    protected synchronized List<StickerPack> getStickerPacks() {
        if (bundledPacks != null) {
            return bundledPacks;
        }
        List<StickerPack> packs = new ArrayList<>();
        try (InputStream in = getContext().getAssets().open("contents.json")) {
            // The \\A delimiter (start of input) makes next() return the whole stream as one
            // token; an empty file makes next() throw NoSuchElementException, which is not one of
            // the types caught below.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONArray array = new JSONObject(json).getJSONArray("sticker_packs");
            for (int i = 0; i < array.length(); i++) {
                JSONObject pack = array.getJSONObject(i);
                List<Sticker> stickers = new ArrayList<>();
                JSONArray stickerArray = pack.getJSONArray("stickers");
                for (int j = 0; j < stickerArray.length(); j++) {
                    JSONObject sticker = stickerArray.getJSONObject(j);
                    List<String> emojis = new ArrayList<>();
                    // emojis is optional and a missing array leaves an empty list, while
                    // image_file is required and getString throws JSONException when it is absent.
                    JSONArray emojiArray = sticker.optJSONArray("emojis");
                    for (int k = 0; emojiArray != null && k < emojiArray.length(); k++) {
                        emojis.add(emojiArray.getString(k));
                    }
                    stickers.add(new Sticker(sticker.getString("image_file"), emojis));
                }
                String name = pack.getString("name");
                // public_name falls back to name, and animated_sticker_pack defaults to false; any
                // missing required key aborts the whole read.
                packs.add(new StickerPack(pack.getString("identifier"), name, pack.optString("public_name", name),
                        pack.getString("publisher"), pack.getString("tray_image_file"),
                        pack.optBoolean("animated_sticker_pack"), stickers));
            }
        } catch (IOException | JSONException e) {
            // query cannot throw checked exceptions, so the failure is rethrown unchecked;
            // bundledPacks stays null, so the next call tries the read again.
            throw new IllegalStateException("contents.json cannot be read", e);
        }
        bundledPacks = packs;
        return packs;
    }

    /**
     * A file of a pack: here an asset under the pack's identifier.
     */
    protected AssetFileDescriptor openPackFile(String identifier, String fileName) throws IOException {
        // Assets are laid out as identifier/fileName; openFd fails on a compressed asset, and that
        // surfaces as an IOException.
        return getContext().getAssets().openFd(identifier + "/" + fileName);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = matcher.match(uri);
        // Only the three query codes pass; an asset Uri or an unmatched one is rejected here.
        if (code != METADATA_CODE && code != METADATA_CODE_FOR_SINGLE_PACK && code != STICKERS_CODE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        String identifier = code == METADATA_CODE ? null : uri.getLastPathSegment();
        // Sticker rows have two columns and pack rows six; each row array built below must follow
        // this column order.
        MatrixCursor cursor = code == STICKERS_CODE
                ? new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY})
                : new MatrixCursor(new String[]{STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY,
                STICKER_PACK_PUBLIC_NAME_IN_QUERY, STICKER_PACK_PUBLISHER_IN_QUERY, STICKER_PACK_ICON_IN_QUERY,
                ANIMATED_STICKER_PACK});
        for (StickerPack pack : getStickerPacks()) {
            // An identifier that matches no pack yields an empty cursor, not an error, and two
            // packs sharing an identifier both add rows.
            if (identifier != null && !identifier.equals(pack.identifier)) continue;
            if (code == STICKERS_CODE) {
                for (Sticker sticker : pack.getStickers()) {
                    // An empty emoji list becomes an empty string, which StickerPackLoader turns
                    // back into an empty list.
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            } else {
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publicname, pack.publisher,
                        pack.trayImageFile, pack.animatedStickerPack ? 1 : 0});
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Segments are stickers_asset, identifier and file name, so once the match check below
        // passes, indices 1 and 2 exist.
        List<String> segments = uri.getPathSegments();
        if (matcher.match(uri) != STICKERS_ASSET_CODE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        try {
            return openPackFile(segments.get(1), segments.get(2));
        } catch (IOException e) {
            // openAssetFile may throw only FileNotFoundException, so any other I/O error is
            // converted and the Uri is kept in the message.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA_CODE:
                return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + getAuthority() + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + getAuthority() + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // The type is chosen by extension alone: tray.png gives image/png, while 01.webp
                // or 01.gif gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only, and insert, delete and update all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
