/*
 * Keeps one process-wide holder for Google Mobile Ads full-screen ads: three interstitials and one
 * rewarded ad, each cached in its own field. A load method fetches asynchronously, filling its
 * field on success and nulling it on failure; an is...Loaded method only tests that field. A show
 * method attaches a content callback, shows the cached ad and clears the field once the ad makes
 * an impression or fails to show, and reloads after dismissal when a callback was given. A show
 * call with nothing cached starts a load instead (the rewarded one only logs) and never calls
 * back. admobGetConsent stores the consent information in a static field that adCheckerStatus
 * reads, and the SDK is initialized when the first instance is built.
 */
package com.quadazo.stickerskpop.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadazo.stickerskpop.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {

    /**
     * Set only by admobGetConsent; it stays null until that runs, and while it is null
     * adCheckerStatus reports false.
     */
    public static ConsentInformation adConsentStatus;
    /**
     * Created by the first getInstance call and kept in this static field from then on.
     */
    private static AdManager instance; // Singleton Instance
    /**
     * Like the three fields below, null means no ad is ready: a load callback fills it, and a
     * failed load, an impression or a failure to show sets it back to null.
     */
    private InterstitialAd interstitialImagesAD; // Images Ad interstitial
    private InterstitialAd interstitialImagesCategoriesAD; // Categories Ad interstitial
    private RewardedAd stickerRewardedAd; // Sticker Ad rewarded
    /**
     * Filled by loadInterstitialSticker from the same ad unit string resource as the images
     * interstitial, but cached and shown separately.
     */
    private InterstitialAd interstitialStickerAD; // Sticker Ad interstitial
    /**
     * Application context taken in the constructor; every ad load in this class uses it.
     */
    private Context appContext; // Context
    /**
     * getAndSet on this flag makes the check and the set one atomic step, so MobileAds.initialize
     * is reached at most once per process.
     */
    public static AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);


    /**
     * Starts loads only for the images interstitial, the rewarded sticker ad and the sticker
     * interstitial, skipping each one that is already cached; the categories interstitial is not
     * loaded here. A load still in flight leaves its field null, so a second call before it
     * finishes starts another load.
     */
    public void loadAds() {
        if (interstitialImagesAD == null) {
            loadInterstitialImages();
        }
        if (stickerRewardedAd == null) {
            loadRewardedSticker();
        }
        if (interstitialStickerAD == null) {
            loadInterstitialSticker();
        }
    }

    // Inicialización del SDK de anuncios
    private static void initSDKAd(Context context) {
        // getAndSet returns the old value, so only the first caller sees false and goes on; the
        // flag is set even when context is null, and later calls then return here without
        // initializing.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        if (context != null) {
            MobileAds.initialize(context);
        }
    }

    // Constructor privado que recibe el contexto
    private AdManager(Context context) {
        this.appContext = context.getApplicationContext(); // No almacenar Activity directamente
        // Inicializar SDK si es necesario
        initSDKAd(appContext);
    }

    // Método para obtener la instancia (singleton)
    public static synchronized AdManager getInstance(Context context) {
        // The method is synchronized, so two threads cannot both see null and build two instances;
        // the context from the first call is the one kept, and later context arguments are
        // ignored.
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Requests a consent info update for this activity, shows the consent form only when the
     * platform says one is required, and reports true exactly when the resulting status is
     * OBTAINED or NOT_REQUIRED; a failed update request reports false.
     */
    public void admobGetConsent(Activity activity, ConsentCallback callback) {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        // Stored statically before the update is requested, so adCheckerStatus can read it even
        // while the request is still running.
        adConsentStatus = UserMessagingPlatform.getConsentInformation(activity);
        adConsentStatus.requestConsentInfoUpdate(activity, params, () ->
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {

                            // Any other status, such as REQUIRED or UNKNOWN, reports false even
                            // when the form closed without an error.
                            if (adConsentStatus.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED || adConsentStatus.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                                callback.onConsentResult(true);
                            } else {
                                callback.onConsentResult(false);
                            }
                        }),
                requestConsentError -> {
                    // Both branches report false, so the error code does not change the result.
                    if (requestConsentError.getErrorCode() == 1 || requestConsentError.getErrorCode() == 3) {
                        callback.onConsentResult(false);
                    } else {
                        callback.onConsentResult(false);
                    }
                });
    }

    // Interfaz para el callback del consentimiento
    public interface ConsentCallback {
        void onConsentResult(boolean success);
    }

    // Verificar si se puede solicitar anuncios
    public boolean adCheckerStatus() {
        // canRequestAds reflects the last consent update; before admobGetConsent has run there is
        // no information, and the result is false.
        if (adConsentStatus != null) {
            Log.e("AdManager", "adCheckerStatus: " + adConsentStatus.canRequestAds());
            return adConsentStatus.canRequestAds();
        } else {
            return false;
        }
    }

    // Cargar anuncio intersticial de imágenes
    public void loadInterstitialImages() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads asynchronously; the result arrives in the callback below, so isImageAdLoaded stays
        // false until then.
        InterstitialAd.load(appContext, appContext.getResources().getString(R.string.Intertital_IA_Images), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialImagesAD = ad;
                Log.d("AdManager", "loadInterstitialImages: interstitialImagesAD");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialImagesAD = null;
                Log.e("AdManager", "Error interstitialImagesAD: " + loadAdError.getMessage());
            }
        });
    }

    // Verificar si el anuncio de imágenes está cargado
    public boolean isImageAdLoaded() {
        return interstitialImagesAD != null;
    }

    // Mostrar anuncio intersticial de imágenes
    public void showImagesInterstitialAd(@NonNull Activity context, IntertitialImagesCallback callback) {
        // With nothing cached, no ad shows and the callback is never called, so a caller that
        // waits for onAdDismissed before continuing should check isImageAdLoaded first; a load
        // starts instead.
        if (interstitialImagesAD != null) {
            Log.d("AdManager", "showImagesAd: anuncio lanzado");
            // Attached before show so that every event of this showing reaches it.
            interstitialImagesAD.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // With a null callback, neither the clear nor the reload happens here,
                    // although onAdImpression below also clears the field.
                    if (callback != null) {
                        Log.d("AdManager", "showVideoInterstitialAd:  onAdDismissed");
                        // Cleared before the callback runs, so code in onAdDismissed that asks
                        // isImageAdLoaded sees false; loadInterstitialImages then fills the field
                        // again asynchronously.
                        interstitialImagesAD = null;
                        callback.onAdDismissed();
                        loadInterstitialImages();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialImagesAD = null;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // Cleared at impression, so a second show call made during display takes the
                    // load branch instead of reusing this ad.
                    interstitialImagesAD = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            interstitialImagesAD.show(context);
        } else {
            Log.d("AdManager", "showImagesAd: anuncio no cargado");
            loadInterstitialImages();
        }
    }

    // Interfaz para callback de anuncio intersticial de imágenes
    public interface IntertitialImagesCallback {
        void onAdDismissed();
    }

    // Cargar anuncio intersticial de categorías
    public void loadInterstitialImagesCategories() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses its own ad unit resource, unlike the other two interstitials, which share one.
        InterstitialAd.load(appContext, appContext.getResources().getString(R.string.Intertital_Pack_Install), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialImagesCategoriesAD = ad;
                Log.d("AdManager", "loadInterstitialImagesCategories: interstitialImagesCategoriesAD");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialImagesCategoriesAD = null;
                Log.e("AdManager", "Error loadInterstitialImagesCategories: " + loadAdError.getMessage());
            }
        });
    }

    // Verificar si el anuncio de categorías está cargado
    public boolean isImageCategoriesAdLoaded() {
        return interstitialImagesCategoriesAD != null;
    }

    // Mostrar anuncio intersticial de categorías
    public void showImagesCategoriesInterstitialAd(@NonNull Activity context, IntertitialCategoriesCallback callback) {
        // Same flow as showImagesInterstitialAd: a missing ad starts a load of this categories
        // slot, and the callback is never called.
        if (interstitialImagesCategoriesAD != null) {
            interstitialImagesCategoriesAD.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (callback != null) {
                        Log.d("AdManager", "showVideoInterstitialAd:  onAdDismissed");
                        // Cleared before the callback, so isImageCategoriesAdLoaded reads false
                        // inside it until the reload below completes.
                        interstitialImagesCategoriesAD = null;
                        callback.onAdDismissed();
                        loadInterstitialImagesCategories();
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialImagesCategoriesAD = null;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    interstitialImagesCategoriesAD = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            Log.d("AdManager", "showImageCatAd: anuncio lanzado");
            interstitialImagesCategoriesAD.show(context);
        } else {
            Log.d("AdManager", "showImageCatAd: anuncio no cargado");
            loadInterstitialImagesCategories();
        }
    }

    // Interfaz para callback de anuncio intersticial de categorías
    public interface IntertitialCategoriesCallback {
        void onAdDismissed();
    }


    public void loadInterstitialSticker() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // Same ad unit string resource as loadInterstitialImages, but the result goes to
        // interstitialStickerAD.
        InterstitialAd.load(appContext, appContext.getResources().getString(R.string.Intertital_IA_Images), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialStickerAD = ad;
                Log.d("AdManager", "loadInterstitialImages: interstitialVideosAD");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialStickerAD = null;
                Log.e("AdManager", "Error interstitialVideosAD: " + loadAdError.getMessage());
            }
        });
    }

    // Verificar si el anuncio de stickers está cargado
    public boolean isStickerAdLoaded() {
        return interstitialStickerAD != null;
    }

    // Mostrar anuncio intersticial de stickers
    public void showStickerInterstitialAd(@NonNull Activity context, IntertitialStickerCallback callback) {
        // Mirrors the images flow on interstitialStickerAD: no cached ad means a load starts and
        // the callback never runs.
        if (interstitialStickerAD != null) {
            Log.d("AdManager", "showImagesAd: anuncio lanzado");
            interstitialStickerAD.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (callback != null) {
                        Log.d("AdManager", "showVideoInterstitialAd:  onAdDismissed");
                        interstitialStickerAD = null;
                        callback.onAdDismissed();
                        loadInterstitialSticker();
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialStickerAD = null;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    interstitialStickerAD = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            interstitialStickerAD.show(context);
        } else {
            Log.d("AdManager", "showImagesAd: anuncio no cargado");
            loadInterstitialSticker();
        }
    }

    // Interface para manejar el cierre del anuncio intersticial de stickers
    public interface IntertitialStickerCallback {
        void onAdDismissed();
    }

    // Cargar anuncio recompensado de stickers
    public void loadRewardedSticker() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Rewarded ads use their own unit resource; on failure the details of LoadAdError are
        // logged and the field stays null until another load.
        RewardedAd.load(appContext, appContext.getResources().getString(R.string.Bonificado_Pack_List), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadError) {
                stickerRewardedAd = null;
                Log.e("AdManager", "loadRewardedVideos error: " + loadError.getResponseInfo());
                Log.e("AdManager", "loadRewardedVideos error: " + loadError.getDomain());
                Log.e("AdManager", "loadRewardedVideos error: " + loadError.getMessage());
                Log.e("AdManager", "loadRewardedVideos error: " + loadError.getCode());
                Log.e("AdManager", "loadRewardedVideos error: " + loadError.getClass());
                Log.e("AdManager", "loadRewardedVideos error: " + loadError.getCode());
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                stickerRewardedAd = rewardedAd;
                Log.d("AdManager", "videosRewardedAd LOAD");
            }
        });
    }

    // Verificar si el anuncio recompensado está cargado
    public boolean isRewardedStickerAdLoaded() {
        Log.d("AdManager", "isRewardedVideosAdLoaded: " + stickerRewardedAd);
        return stickerRewardedAd != null;
    }

    // Interfaz para manejar la recompensa del anuncio recompensado
    public interface RewardStickerAdCallback {
        void onRewardEarned(RewardItem item);
    }

    // Mostrar anuncio recompensado de stickers
    public void showStickerRewardedAd(
            @NonNull Activity context,
            @Nullable RewardStickerAdCallback rewardCallback, RewardStickerAdDismissedCallback dismissedCallback
    ) {
        // rewardCallback may be null and runs when the SDK reports the reward earned;
        // dismissedCallback runs on close with a null item, so the reward reaches the caller only
        // through rewardCallback. With nothing cached, only a log line is written: no load starts
        // and neither callback runs, unlike the interstitial show methods.
        Log.d("AdManager", "videosRewardedAd.call");
        if (stickerRewardedAd != null) {
            // Set the fullscreen content callback for rewarded ads, before the show, so that no
            // event of the show comes before it
            stickerRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("AdManager", "showVideosRewardedAd: Ad dismissed fullscreen content.");
                    // As with the interstitials, the clear and the reload depend on
                    // dismissedCallback being non-null.
                    if (dismissedCallback != null) {
                        stickerRewardedAd = null;
                        // Always passes null; the RewardItem is delivered only to rewardCallback.
                        dismissedCallback.onAdDismissed(null);
                        loadRewardedSticker();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("AdManager", "showVideosRewardedAd: Called when ad fails to show.");
                    stickerRewardedAd = null;
                }

                @Override
                public void onAdImpression() {
                    Log.d("AdManager", "showVideosRewardedAd: Ad recorded an impression.");
                    // Cleared at impression, so this field never hands the same rewarded ad to a
                    // second show call.
                    stickerRewardedAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
// Called when ad is shown.
                    Log.d("AdManager", "showVideosRewardedAd: Ad showed fullscreen content.");
                }

                @Override
                public void onAdClicked() {
// Called when a click is recorded for an ad.
                    Log.d("AdManager", "showVideosRewardedAd: Ad was clicked.");

                }
            });

            // The listener is where the reward arrives; with a null rewardCallback the reward is
            // only logged.
            stickerRewardedAd.show(
                    context,
                    item -> {
                        Log.d("AdManager", "videosRewardedAd.show");
                        if (rewardCallback != null) {
                            Log.d("AdManager", "videosRewardedAd.rewardCallback: " + item);
                            rewardCallback.onRewardEarned(item);
                        }
                    }
            );
        } else {
            // No reload starts here, so another rewarded ad needs loadRewardedSticker or loadAds.
            Log.d("AdManager", "showVideosRewardedAd:  Rewarded ad is not loaded.");
        }
    }

    // Interface para manejar el cierre del anuncio recompensado de stickers
    public interface RewardStickerAdDismissedCallback {
        /**
         * showStickerRewardedAd always passes null here.
         */
        void onAdDismissed(RewardItem item);
    }

}
