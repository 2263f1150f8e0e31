/*
 * Serves the packs held in StickerBook through the inherited query and file routing, under its own
 * authority. getStickerPacks rebuilds the list from StickerBook on every call, so packs added or
 * removed there show up on the next query. openPackFile reads the sticker files from app storage
 * rather than from the assets.
 */
package com.quadazo.stickerskpop.base;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.quadazo.stickerskpop.BuildConfig;
import com.quadazo.stickerskpop.downloader.StickerBook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * StickerContentProvider's contract for the online packs kept in StickerBook: their tray and
 * stickers are the WebP files that ImageManipulation wrote in app storage.
 */
public class StickerContentProviderApi extends StickerContentProvider {

    @Override
    protected String getAuthority() {
        return BuildConfig.CONTENT_PROVIDER_AUTHORITY_API;
    }

    @Override
    protected List<StickerPack> getStickerPacks() {
        List<StickerPack> packs = new ArrayList<>();
        for (StickerPackApi pack : StickerBook.getAllStickerPacks()) {
            List<Sticker> stickers = new ArrayList<>();
            for (StickerDTO sticker : pack.getStickers()) {
                // Stickers with no file name or no local Uri are left out; the served file name is
                // the last segment of the local Uri, which openPackFile later resolves.
                if (!TextUtils.isEmpty(sticker.getImageFileName()) && sticker.getUriAsUri() != null) {
                    stickers.add(new Sticker(sticker.getUriAsUri().getLastPathSegment(), sticker.getEmojis()));
                }
            }
            Uri tray = pack.getTrayImageUri();
            // The pack's name is used for the public name as well.
            packs.add(new StickerPack(pack.getIdentifier(), pack.getName(), pack.getName(), pack.getPublisher(),
                    tray.getLastPathSegment(), pack.getAnimatedPack(), stickers));
        }
        return packs;
    }

    @Override
    protected AssetFileDescriptor openPackFile(String identifier, String fileName) throws IOException {
        ParcelFileDescriptor file = ParcelFileDescriptor.open(ImageManipulation.packFile(getContext(), identifier, fileName),
                ParcelFileDescriptor.MODE_READ_ONLY);
        // An offset of 0 with UNKNOWN_LENGTH serves the whole file.
        return new AssetFileDescriptor(file, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }
}
