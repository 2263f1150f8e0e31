/*
 * Describes one sticker of a StickerPackApi and carries it through a Parcel. The three-argument
 * constructor holds a downloaded sticker, the six-argument one sets every field, and the Parcel
 * constructor reads back exactly what writeToParcel writes, in the same order. getUriAsUri returns
 * the local file Uri, not the remote address, which is reached only through getUrlPath.
 */
package com.quadazo.stickerskpop.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One sticker of a StickerPackApi: an online one (uri is its address) or a downloaded one (uriLocal
 * is its WebP file). The no-argument form is an empty slot, with no file name.
 */
public class StickerDTO implements Parcelable {
    private List<String> emojis;
    private String imageFileName;
    /**
     * Sizes of the remote file and the local file; the first two constructors leave both at 0.
     */
    private long size;
    private long sizeLocal;
    private String uri;
    private Uri uriLocal;

    public StickerDTO() {
        this.emojis = new ArrayList<>();
    }

    /**
     * Leaves uri null, so getUrlPath returns null for a sticker built this way.
     */
    public StickerDTO(String imageFileName, Uri uriLocal, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.uriLocal = uriLocal;
        this.emojis = emojis;
    }

    public StickerDTO(List<String> emojis, String imageFileName, long size, long sizeLocal, String uri, Uri uriLocal) {
        this.emojis = emojis;
        this.imageFileName = imageFileName;
        this.size = size;
        this.sizeLocal = sizeLocal;
        this.uri = uri;
        this.uriLocal = uriLocal;
    }

    /**
     * The field order must mirror writeToParcel exactly; uriLocal is a nested Parcelable and is
     * read with Uri's class loader.
     */
    protected StickerDTO(Parcel in) {
        emojis = in.createStringArrayList();
        imageFileName = in.readString();
        size = in.readLong();
        sizeLocal = in.readLong();
        uri = in.readString();
        uriLocal = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<StickerDTO> CREATOR = new Creator<StickerDTO>() {
        @Override
        public StickerDTO createFromParcel(Parcel in) {
            return new StickerDTO(in);
        }

        @Override
        public StickerDTO[] newArray(int size) {
            return new StickerDTO[size];
        }
    };

    public List<String> getEmojis() {
        return emojis;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public Uri getUriAsUri() {
        return uriLocal;
    }

    /**
     * The address with its spaces encoded, as StickerPackApi.getTrayImageUrlPath does.
     */
    public String getUrlPath() {
        // Only spaces are encoded, so a/b c.webp becomes a/b%20c.webp and other reserved
        // characters pass through unchanged.
        return uri == null ? null : uri.replaceAll(" ", "%20");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(emojis);
        dest.writeString(imageFileName);
        dest.writeLong(size);
        dest.writeLong(sizeLocal);
        dest.writeString(uri);
        dest.writeParcelable(uriLocal, flags);
    }
}
