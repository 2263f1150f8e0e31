package com.quadazo.stickerskpop.base;

import android.content.Context;

import com.quadazo.stickerskpop.BuildConfig;

/**
 * WhitelistCheck for the downloaded packs that StickerContentProviderApi serves.
 */
public class WhitelistCheckApi {

    public static boolean isWhitelisted(Context context, String identifier) {
        return WhitelistCheck.isWhitelisted(context, identifier, BuildConfig.CONTENT_PROVIDER_AUTHORITY_API);
    }
}
