/*
 * Holds one sticker pack's fields as read from a response and is Serializable, so instances can go
 * through Java serialization. Only some fields have accessors. MappingDTO reads the identifier,
 * name, publisher, trayImageUri, stickers and animated values through the getters to build a
 * StickerPackApi. The fields without accessors can only be seen through toString.
 */
package com.quadazo.stickerskpop.base;

import java.io.Serializable;
import java.util.List;

public class ResponseDTO implements Serializable {

    /**
     * trayImageFile, publisherEmail and the three website strings have no getter or setter here.
     */
    private String  identifier,
            name,
            publisher,
            trayImageFile,
            publisherEmail,
            publisherWebsite,
            privacyPolicyWebsite,
            licenseAgreementWebsite;

    /**
     * As a primitive, animated reads false when it was never set.
     */
    private boolean animated;

    /**
     * trayImageUri is the string that MappingDTO parses into the tray Uri, and null there means no
     * tray image. isWhitelisted and totalSize are kept as strings and have no accessors.
     */
    private String  trayImageUri,
            isWhitelisted,
            totalSize;

    /**
     * May be null; in that case mappingStickerToList returns an empty list.
     */
    private List<StickersDTO> stickers;

    /**
     * Kept as a string and exposed only through toString.
     */
    private String  stickersAddedIndex;

    public boolean getAnimated() {
        return animated;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    public String getIdentifier() {
        return identifier;
    }

    public String getTrayImageUri() {
        return trayImageUri;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    public String getPublisher() {
        return publisher;
    }


    public void setStickers(List<StickersDTO> stickers) {
        this.stickers = stickers;
    }

    public List<StickersDTO> getStickers() {
        return stickers;
    }


    /**
     * Quotes every field, including those without accessors. Null values print as null, and the
     * stickers list is rendered by its own toString.
     */
    @Override
    public String toString() {
        return "ResponseDTO{" +
                "identifier = '" + identifier + '\'' +
                ",name = '" + name + '\'' +
                ",publisher = '" + publisher + '\'' +
                ",trayImageFile = '" + trayImageFile + '\'' +
                ",publisherEmail = '" + publisherEmail + '\'' +
                ",publisherWebsite = '" + publisherWebsite + '\'' +
                ",privacyPolicyWebsite = '" + privacyPolicyWebsite + '\'' +
                ",licenseAgreementWebsite = '" + licenseAgreementWebsite + '\'' +
                ",animated = '" + animated + '\'' +
                ",trayImageUri = '" + trayImageUri + '\'' +
                ",isWhitelisted = '" + isWhitelisted + '\'' +
                ",totalSize = '" + totalSize + '\'' +
                ",stickers = '" + stickers + '\'' +
                ",stickersAddedIndex = '" + stickersAddedIndex + '\'' +
                "}";
    }
}
