package com.quadazo.stickerskpop.base;

import java.io.Serializable;
import java.util.List;

/**
 * One sticker of an online pack, as Gson reads it from the pack list's "stickers" array. uri is the
 * address of the sticker's image.
 */
public class StickersDTO implements Serializable {

    private List<String> emojis;
    private String imageFileName;
    private long size;
    private String uri;

    public List<String> getEmojis() {
        return emojis;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public long getSize() {
        return size;
    }

    public String getUri() {
        return uri;
    }
}
