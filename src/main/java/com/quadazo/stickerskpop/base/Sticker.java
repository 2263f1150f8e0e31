/*
 * Holds one sticker's file name and emoji list and carries them across a Parcel: writeToParcel
 * writes the name and then the list, and the Parcel constructor, reached through CREATOR, reads
 * them back in that order.
 */
package com.quadazo.stickerskpop.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a bundled pack: its file name inside the pack's asset folder and its emojis.
 */
public class Sticker implements Parcelable {
    public final String imageFileName;
    public final List<String> emojis;

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; if either side changes its order,
     * the name and the list are misread.
     */
    protected Sticker(Parcel in) {
        imageFileName = in.readString();
        emojis = in.createStringArrayList();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
    }
}
