/*
 * Holds one sticker pack's metadata and sticker list as a Parcelable, so it can travel between
 * screens in an Intent, and can serialise itself to JSON with Gson. The constructors convert the
 * tray icon to WebP through ImageManipulation and copy the static Play Store link onto the pack.
 * Stickers sit in positional slots. A non-default pack starts with 30 placeholders,
 * addStickerOnSpecificPos fills a slot and deleteSticker clears it again. writeToParcel and the
 * Parcel constructor must handle fields in the same order.
 */
package com.quadazo.stickerskpop.base;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerPackApi implements Parcelable {

    /**
     * Static and shared by every pack; addPlayStoreAndAppStoreLinks copies it into each pack built
     * by the constructors while it is non-empty, and Gson leaves static fields out of tojson
     * output.
     */
    public static String AndroidPlayStore_Link = "https://play.google.com/store/apps/details?id=com.quadazo.stickerstesting";


    /**
     * Local WebP copy of the tray icon; getTrayImageUri prefers it and uses trayImageUri only when
     * this is null.
     */
    public    Uri trayImageUriLocal;


    public  String identifier;

    public  String name;

    public String publisher;

    public  String trayImageFile;
    public  String  publisherEmail;
    public  String     publisherWebsite;
    public  String   privacyPolicyWebsite;
    public  String licenseAgreementWebsite;
    public  boolean animated;
    public  String  iosAppStoreLink;
    /**
     * Slots in display order; an entry whose image file name is empty is a free slot, which
     * getActualStickers and getStickerById skip.
     */
    public List<StickerDTO> stickers;
    /**
     * totalSizeLocal travels through the parcel; totalSize below does not, and only shows up in
     * toString and the Gson output.
     */
    public long totalSizeLocal;
    public String trayImageUri;

    public String  totalSize;
    public  String androidPlayStoreLink;
    public boolean isWhitelisted;

    public boolean   isDefaultPack;

    public  StickerPackApi(){

    }

    /**
     * Stores the given metadata with an empty sticker list. The trayImageUri argument only feeds
     * the WebP conversion of the tray icon; the field of that name is set to an empty string.
     */
    public  StickerPackApi(String identifier, String name,
                      String publisher, String trayImageUri, String  publisherEmail,
                      String     publisherWebsite,
                      String   privacyPolicyWebsite, String licenseAgreementWebsite,
                      Boolean animated, String  iosAppStoreLink , String androidPlayStoreLink, Context context){
        this.trayImageUri = "";
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = "trayimage";
        this.trayImageUriLocal = ImageManipulation.convertIconTrayToWebP(trayImageUri,identifier, "trayImage", context);
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.animated = animated;
        this.stickers = new ArrayList<>();
        addPlayStoreAndAppStoreLinks();
    }


    //Initialize a new sticker pack
    public  StickerPackApi(String identifier, String name,
                      String publisher, Uri trayImage, Context context, boolean isDefaultPack, boolean animated){
        this.trayImageUri = "";
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile =  "trayimage";
        this.trayImageUriLocal = ImageManipulation.convertIconTrayToWebP(trayImage,identifier, "trayImage", context);
        this.publisherEmail = "";
        this.publisherWebsite = "";
        this.privacyPolicyWebsite = "";
        this.licenseAgreementWebsite = "";
        this.isDefaultPack = isDefaultPack;
        this.animated = animated;
        // Default packs start empty and grow by appending with addSticker; other packs get 30
        // placeholder slots, so addStickerOnSpecificPos can replace any index from 0 to 29.
        if(isDefaultPack){
            this.stickers = new ArrayList<>();
        }else{
            this.stickers = returnDefault30SizeArraty();
        }
        addPlayStoreAndAppStoreLinks();

    }

    /**
     * Takes an already converted tray image, so no image work happens here; trayImageFile and
     * trayImageUri both take the remote string, and the given list itself is stored, so later
     * changes to it show in the pack.
     */
    public  StickerPackApi(String identifier, String name,
                      String publisher, Uri trayImageUriLocal, String trayImageUri,
                      List<StickerDTO> stickers, Context context, boolean isDefaultPack, boolean  animated){
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageUri;
        this.trayImageUri =trayImageUri;
        this.trayImageUriLocal = trayImageUriLocal;
        this.publisherEmail = "";
        this.publisherWebsite = "";
        this.privacyPolicyWebsite = "";
        this.licenseAgreementWebsite = "";
        this.isDefaultPack = isDefaultPack;
        this.stickers = stickers;
        this.animated = animated;
        addPlayStoreAndAppStoreLinks();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one side must be
     * mirrored in the other. trayImageUri, trayImageUriLocal and totalSize are not in the parcel:
     * the first is reset to an empty string and the others stay null.
     */
    protected StickerPackApi(Parcel in) {
        trayImageUri = "";
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        trayImageFile = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        // Parcel has readBoolean and writeBoolean only from API 29, below the app's minimum, so
        // every flag travels as a byte.
        animated = in.readByte() != 0;
        iosAppStoreLink = in.readString();
        stickers = in.createTypedArrayList(StickerDTO.CREATOR);
        totalSizeLocal = in.readLong();
        androidPlayStoreLink = in.readString();
        isWhitelisted = in.readByte() != 0;
        isDefaultPack = in.readByte() != 0;
    }

    /**
     * Only androidPlayStoreLink is set. When the static link is empty the field keeps its current
     * value, and iosAppStoreLink is never touched.
     */
    public void addPlayStoreAndAppStoreLinks(){
        if(!TextUtils.isEmpty(AndroidPlayStore_Link)){
            this.androidPlayStoreLink =  AndroidPlayStore_Link;

        }
    }

    /**
     * Fills 30 slots with StickerDTO objects from the no-argument constructor, the same kind of
     * object deleteSticker puts back into a cleared slot.
     */
    public ArrayList returnDefault30SizeArraty(){
        ArrayList<StickerDTO>  data = new ArrayList<>();

        for(int i = 0; i < 30; i++){
            data.add(new StickerDTO());
        }
        return data;
    }





    public static final Creator<StickerPackApi> CREATOR = new Creator<StickerPackApi>() {
        @Override
        public StickerPackApi createFromParcel(Parcel in) {
            return new StickerPackApi(in);
        }

        @Override
        public StickerPackApi[] newArray(int size) {
            return new StickerPackApi[size];
        }
    };

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    public boolean isDefaultPack() {
        return isDefaultPack;
    }

    public void setDefaultPack(boolean defaultPack) {
        isDefaultPack = defaultPack;
    }

    /**
     * Converts the image to WebP under this pack's identifier, names it after pos, and appends it;
     * getStickerById matches that decimal name, so a sticker added with pos 3 is later found by
     * getStickerById(3).
     */
    public void addSticker(Uri imageUriOriginal, Context context, int pos) {

        String imageFileName = String.valueOf(pos);
        StickerDTO sticker = new StickerDTO(imageFileName, ImageManipulation.convertImageToWebP(imageUriOriginal, identifier, imageFileName,context), new ArrayList<>());
        stickers.add(sticker);
    }

    /**
     * Same conversion as addSticker, but replaces the slot at pos instead of appending; pos must
     * already exist, so with 30 slots it ranges from 0 to 29 and anything else throws
     * IndexOutOfBoundsException.
     */
    public void addStickerOnSpecificPos(Uri imageUriOriginal, Context context, int pos) {

        String imageFileName = String.valueOf(pos);
        StickerDTO sticker = new StickerDTO(imageFileName, ImageManipulation.convertImageToWebP(imageUriOriginal, identifier, imageFileName,context), new ArrayList<>());
        stickers.set(pos,sticker);

    }

    /**
     * Deletes the sticker's file, puts a fresh placeholder in its slot so later stickers keep
     * their positions, then evicts the old URI from Fresco's memory cache so the removed image is
     * not drawn from cache. An exception at any step skips the steps after it without any report.
     */
    public void deleteSticker(int pos, StickerDTO sticker) {
        try{
            File photo = new File(sticker.getUriAsUri().getPath());
            photo.delete();
            StickerDTO item = new StickerDTO();
            stickers.set(pos,item);
            Fresco.getImagePipeline().evictFromMemoryCache(sticker.getUriAsUri());

        }catch (Exception e){

        }

    }

    public  StickerDTO getSticker(int pos){
        return this.stickers.get(pos);
    }

    /**
     * Linear scan comparing each non-empty file name with the decimal form of id, so id 12 matches
     * "12"; it returns the first match, or null when there is none.
     */
    public  StickerDTO getStickerById(int id){
        for(StickerDTO sticker : this.stickers){
            if(!TextUtils.isEmpty(sticker.getImageFileName())){
                if(sticker.getImageFileName().equals(String.valueOf(id))){
                    return sticker;
                }
            }

        }

        return null;
    }


    public List<StickerDTO> getStickers(){
        return this.stickers;
    }


    /**
     * Returns a new list of the filled slots in their original order, so removing from it leaves
     * the pack unchanged; with 30 slots and 4 of them filled it returns 4 entries.
     */
    public ArrayList getActualStickers() {
        ArrayList<StickerDTO>  data = new ArrayList<>();
        for(StickerDTO sticker : this.stickers) {
            if (!TextUtils.isEmpty(sticker.getImageFileName())) {
                data.add(sticker);
            }
        }

        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; each flag is written as one byte, 1 for true
     * and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(identifier);
        parcel.writeString(name);
        parcel.writeString(publisher);
        parcel.writeString(trayImageFile);
        parcel.writeString(publisherEmail);
        parcel.writeString(publisherWebsite);
        parcel.writeString(privacyPolicyWebsite);
        parcel.writeString(licenseAgreementWebsite);
        parcel.writeByte((byte) (animated ? 1 : 0));
        parcel.writeString(iosAppStoreLink);
        parcel.writeTypedList(stickers);
        parcel.writeLong(totalSizeLocal);
        parcel.writeString(androidPlayStoreLink);
        parcel.writeByte((byte) (isWhitelisted ? 1 : 0));
        parcel.writeByte((byte) (isDefaultPack ? 1 : 0));
    }


    public String getName() {
        return this.name;
    }

    public Boolean getAnimatedPack() {
        return animated;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIdentifier() {
        return this.identifier;
    }


    /**
     * Falls back to parsing the space-escaped remote path when there is no local copy.
     */
    public Uri getTrayImageUri() {
       if(this.trayImageUriLocal == null){
           return  Uri.parse(getTrayImageUrlPath());
       }
       return this.trayImageUriLocal;
    }

    /**
     * Escapes only spaces, so "tray image.png" becomes "tray%20image.png"; when trayImageUri is
     * null, replaceAll throws and the catch returns that null.
     */
    public String getTrayImageUrlPath(){
        String url = "";
        try{
            url = this.trayImageUri.replaceAll(" ", "%20");
        }catch (Exception e){
            url = this.trayImageUri;
        }
        return url;
    }

    public void setTrayImageUriLocal(Uri trayImageUriLocal) {
        this.trayImageUriLocal = trayImageUriLocal;
    }


    /**
     * Gson serialises every non-static, non-transient field by reflection, including the sticker
     * list and the local URI.
     */
    public String tojson(){
        Gson gsonObject = new Gson();
        return  gsonObject.toJson(this);
    }


    @Override
    public String toString() {
        return "StickerPackApi{" +
                "trayImageUriLocal=" + trayImageUriLocal +
                ", identifier='" + identifier + '\'' +
                ", name='" + name + '\'' +
                ", publisher='" + publisher + '\'' +
                ", trayImageFile='" + trayImageFile + '\'' +
                ", publisherEmail='" + publisherEmail + '\'' +
                ", publisherWebsite='" + publisherWebsite + '\'' +
                ", privacyPolicyWebsite='" + privacyPolicyWebsite + '\'' +
                ", licenseAgreementWebsite='" + licenseAgreementWebsite + '\'' +
                ", animated='" + animated + '\'' +
                ", iosAppStoreLink='" + iosAppStoreLink + '\'' +
                ", stickers=" + stickers +
                ", totalSizeLocal=" + totalSizeLocal +
                ", totalSize='" + totalSize + '\'' +
                ", androidPlayStoreLink='" + androidPlayStoreLink + '\'' +
                ", isWhitelisted=" + isWhitelisted +
                ", isDefaultPack=" + isDefaultPack +
                '}';
    }
}
