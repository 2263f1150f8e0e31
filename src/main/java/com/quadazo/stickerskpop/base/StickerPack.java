/*
 * Holds a pack's metadata and its sticker list, and carries them through a Parcel.
 * StickerContentProvider and StickerPackLoader build it field by field from JSON or cursor rows,
 * and writeToParcel and the Parcel constructor must keep the same field order. The constructor
 * keeps the caller's sticker list itself, so later changes to that list show in the pack.
 */
package com.quadazo.stickerskpop.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A bundled sticker pack as StickerContentProvider describes it. publicname is the title shown in
 * the list, and may hold HTML.
 */
public class StickerPack implements Parcelable {
    public final String identifier;
    public final String name;
    /**
     * Kept apart from name: the provider fills it from public_name and falls back to name.
     */
    public final String publicname;
    public final String publisher;
    public final String trayImageFile;
    public final boolean animatedStickerPack;
    private final List<Sticker> stickers;

    public StickerPack(String identifier, String name, String publicname, String publisher,
                       String trayImageFile, boolean animatedStickerPack, List<Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.publicname = publicname;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.animatedStickerPack = animatedStickerPack;
        this.stickers = stickers;
    }

    protected StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publicname = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        // The flag is stored as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        animatedStickerPack = in.readByte() != 0;
        // Rebuilds each Sticker through Sticker.CREATOR, matching writeTypedList in writeToParcel.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public List<Sticker> getStickers() {
        return stickers;
    }

    public boolean getIsAnimated() {
        return animatedStickerPack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publicname);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeByte((byte) (animatedStickerPack ? 1 : 0));
        dest.writeTypedList(stickers);
    }
}
