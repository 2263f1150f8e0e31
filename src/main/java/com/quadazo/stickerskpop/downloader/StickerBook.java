package com.quadazo.stickerskpop.downloader;

import android.content.Context;

import com.quadazo.stickerskpop.base.StickerPackApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded online packs, which StickerContentProviderApi serves to WhatsApp. They are kept in
 * memory for the life of the process, one per identifier.
 */
public class StickerBook {
    private static final List<StickerPackApi> stickerPacks = new ArrayList<>();

    public static synchronized StickerPackApi getStickerPackById(String identifier, Context context) {
        for (StickerPackApi pack : stickerPacks) {
            if (pack.getIdentifier().equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    public static synchronized void deleteStickerPackById(String identifier) {
        stickerPacks.removeIf(pack -> pack.getIdentifier().equals(identifier));
    }

    public static synchronized void addStickerPackExisting(StickerPackApi stickerPack) {
        stickerPacks.add(stickerPack);
    }

    public static synchronized List<StickerPackApi> getAllStickerPacks() {
        return new ArrayList<>(stickerPacks);
    }
}
