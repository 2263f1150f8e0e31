package com.quadazo.stickerskpop.models;

import java.io.Serializable;

/**
 * One image of an images file: its address and its name. Serializable, so that it travels as the
 * "pojo" extra to Activity_Images.
 */
public class ImagesPOJO implements Serializable {

    private final String url;
    private final String name;

    public ImagesPOJO(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
