/* Stand-in for Google Mobile Ads (not served by the registry): only what the app calls, named in the README. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * What the interstitial and the rewarded ad share: a load answers with an ad on the main thread, and
 * show() returns at once, then runs showed, impression, the reward and dismissed, posted on the main
 * thread as a real ad would, with the callback set at that time.
 */
public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    protected static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (callback != null) callback.onAdImpression();
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
