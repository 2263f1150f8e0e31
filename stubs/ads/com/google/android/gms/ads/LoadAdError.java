/* Stand-in for Google Mobile Ads (not served by the registry): only what the app calls, named in the README. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public Object getResponseInfo() {
        return null;
    }
}
