package com.quadazo.stickerskpop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadazo.stickerskpop";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 450;
  public static final String VERSION_NAME = "450.0";
  public static final String CONTENT_PROVIDER_AUTHORITY = BuildConfig.APPLICATION_ID + ".base.StickerContentProvider";
  public static final String CONTENT_PROVIDER_AUTHORITY_API = BuildConfig.APPLICATION_ID + ".base.StickerContentProviderApi";
}
