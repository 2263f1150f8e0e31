/*
 * Shows one sticker pack, either bundled locally or described by an online API, and lets the user
 * add it to an external sticker app, usually after an ad. onCreate reads the pack from the
 * launching intent, fills the header views, loads the tray icon with Glide and builds a preview
 * grid whose column count follows the list width. The add button puts installPack behind a
 * rewarded or interstitial ad, and vioPubilicad records that an ad was already seen so later taps
 * install directly. installPack sends local packs straight to the external app, while online packs
 * are first downloaded into StickerBook. onResume starts a background whitelist check and onPause
 * cancels it; the result switches between the add button and an already-added message.
 */
package com.quadazo.stickerskpop.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.base.StickerPack;
import com.quadazo.stickerskpop.base.StickerPackApi;
import com.quadazo.stickerskpop.base.StickerPackLoader;
import com.quadazo.stickerskpop.base.StickerPreviewAdapter;
import com.quadazo.stickerskpop.base.StickerPreviewAdapterApi;
import com.quadazo.stickerskpop.base.WhitelistCheck;
import com.quadazo.stickerskpop.base.WhitelistCheckApi;
import com.quadazo.stickerskpop.downloader.DownloadStickerPackOnline;
import com.quadazo.stickerskpop.downloader.GlobalFun;
import com.quadazo.stickerskpop.downloader.OnImageDownloadTaskComplite;
import com.quadazo.stickerskpop.downloader.StickerBook;
import com.quadazo.stickerskpop.utils.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class StickerPackDetailsActivity extends AddStickerPackActivity {
    /**
     * Log tag used by onActivityResult; its text differs from the class name, so filter logs by
     * this value.
     */
    private static final String TAG = "AddStickerPackActivity";
    /**
     * Request code for the ENABLE_STICKER_PACK intent; onActivityResult only reacts to results
     * that carry this code.
     */
    private static final int ADD_PACK = 200;
    public static final String EXTRA_SHOW_UP_BUTTON = "show_up_button";
    public static final String EXTRA_STICKER_PACK_DATA = "sticker_pack";
    public static final String EXTRA_STICKER_PACK_DATA_ONLINE = "sticker_pack_online";
    /**
     * Key of the boolean extra that picks the data source: true means a local StickerPack under
     * EXTRA_STICKER_PACK_DATA, false or absent means a StickerPackApi under
     * EXTRA_STICKER_PACK_DATA_ONLINE.
     */
    public static final String EXTRA_STICKER_PACK_LOCAL = "sticker_pack_type";
    /**
     * This key and the id and name keys are also the extra keys placed on the intent sent to the
     * external sticker app.
     */
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    /**
     * Spinner dialog shared by showDialog, updateProgressDialogMessage and hideDialog during
     * online downloads; it is null until showDialog first runs.
     */
    private ProgressDialog mProgressDialog;
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private StickerPreviewAdapter stickerPreviewAdapter;
    private View divider;
    /**
     * Current span count; it starts at 0, so the first layout pass always applies a value.
     */
    private int numColumns;
    /**
     * Copied from EXTRA_STICKER_PACK_LOCAL before any early return. Every later branch uses it to
     * decide whether stickerPackData or stickerPackDataOnline is the live pack.
     */
    private Boolean stickerPackType;
    private StickerPack stickerPackData;
    private StickerPackApi stickerPackDataOnline;
    private StickerPreviewAdapterApi stickerPreviewAdapterApi;
    private TextView packName, packPublisher, packStickers;
    private ShapeableImageView packIcon;
    private ImageView volverICO, animatedIcon;
    private CardView Add_Whatsapp;
    private ProgressBar logoProgress;
    private View packDivider;
    private ImageView contactoIG;
    private LinearLayout normalWapp, WApp_Conteiner, addText_Conteiner, bannerConteiner;

    private WhiteListCheckAsyncTaskLocal whiteListCheckAsyncTaskLocal;
    private WhiteListCheckAsyncTaskOnline whiteListCheckAsyncTaskOnline;
    private AdView adViewBanner;
    private AdManager adManagerController;
    private InterstitialAd mInterstitialAd;
    /**
     * Becomes true once an ad has been dismissed, rewarded or failed to show. From then on the add
     * button calls installPack without any ad.
     */
    private boolean vioPubilicad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pack_details);
        // Edge-to-edge drawing lets content run under the system bars, so the root view is padded
        // by the bar insets to keep its content visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.packDetailsActivity), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        hideSystemUI(getWindow());

        Intent intent = getIntent();
        stickerPackType = intent.getBooleanExtra(EXTRA_STICKER_PACK_LOCAL, false);
        this.stickerPackData = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_DATA);
        this.stickerPackDataOnline = getIntent().getParcelableExtra(EXTRA_STICKER_PACK_DATA_ONLINE);
        int numberStickers;
        // When the expected parcelable is missing, onCreate returns after the layout is set,
        // leaving the views unbound and no listeners installed.
        if (stickerPackType) {
            if (this.stickerPackData == null) {
                return;
            }
            // The sticker count is taken from the pack's list size and is only used for the header
            // text below.
            numberStickers = this.stickerPackData.getStickers().size();

        } else {
            if (this.stickerPackDataOnline == null) {
                return;
            }
            numberStickers = this.stickerPackDataOnline.getStickers().size();
        }

        // Preloads both ad kinds on entry so one is likely ready when the add button is tapped. If
        // neither is ready, the button loads an interstitial on demand.
        adManagerController = MainApplication.getAppInstance().getAdManagerInstance();

        if (!adManagerController.isStickerAdLoaded()) {
            adManagerController.loadInterstitialSticker();
        }

        if (!adManagerController.isRewardedStickerAdLoaded()) {
            adManagerController.loadRewardedSticker();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide(); // 👈 esto oculta la ActionBar
        }

        bannerConteiner = findViewById(R.id.bannerConteiner);
        bannerConteiner.setVisibility(View.VISIBLE);

        normalWapp = findViewById(R.id.addToWapp_Normal);
        packName = findViewById(R.id.pack_name);
        packPublisher = findViewById(R.id.pack_author);
        packStickers = findViewById(R.id.pack_Stickers);
        packIcon = findViewById(R.id.pack_Icon);
        WApp_Conteiner = findViewById(R.id.WhatsappAdd_Conteinter);
        addText_Conteiner = findViewById(R.id.add_text);
        Add_Whatsapp = findViewById(R.id.Whatsapp);
        volverICO = findViewById(R.id.volverIcono);
        animatedIcon = findViewById(R.id.sticker_pack_animation_indicator);
        logoProgress = findViewById(R.id.progressLogo);
        contactoIG = findViewById(R.id.contactoIG);
        adViewBanner = findViewById(R.id.adViewBanner);

        // Html.fromHtml renders markup and entities in the name, so "A &amp; B" displays as "A &
        // B". Local packs use publicname, online packs use getName().
        Spanned spanned = Html.fromHtml(stickerPackType ? this.stickerPackData.publicname : this.stickerPackDataOnline.getName());
        packName.setText(spanned);
        // The publisher line is a resource label plus a fixed suffix, the same for every pack.
        packPublisher.setText(getResources().getText(R.string.pack_Autor
        ) + " SampleStudio");
        // Label, a space and the count, for example the label followed by " 12" for a pack of
        // twelve stickers.
        packStickers.setText(getResources().getText(R.string.pack_Stickers) + " " + numberStickers);
        // The icon stays hidden behind a spinner until Glide reports success or failure.
        packIcon.setVisibility(View.INVISIBLE);
        logoProgress.setVisibility(View.VISIBLE);
        // Local packs resolve the tray image through StickerPackLoader's asset URI, built from the
        // identifier and tray file name. Online packs load trayImageFile directly.
        Glide.with(this)
                .load(stickerPackType ? StickerPackLoader.getStickerAssetUri(stickerPackData.identifier, stickerPackData.trayImageFile) : stickerPackDataOnline.trayImageFile)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        packIcon.setVisibility(View.VISIBLE);
                        logoProgress.setVisibility(View.GONE);

                        // Returning false lets Glide carry on with its default handling; the
                        // listener only swaps the spinner for the icon.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        packIcon.setVisibility(View.VISIBLE);
                        logoProgress.setVisibility(View.GONE);

                        return false;
                    }

                }).into(packIcon);

        // Starts with a single span; pageLayoutListener replaces it with a width-based count once
        // the list has been measured.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.sticker_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(pageLayoutListener);
        recyclerView.addOnScrollListener(dividerScrollListener);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        divider = findViewById(R.id.pack_divider);
        // Only the adapter matching the pack type is built, and its null check means it is built
        // once per activity instance.
        if (stickerPackType) {
            animatedIcon.setVisibility(stickerPackData.getIsAnimated() ? View.VISIBLE : View.GONE);
            if (stickerPreviewAdapter == null) {
                stickerPreviewAdapter = new StickerPreviewAdapter(
                        getLayoutInflater(),
                        R.drawable.placeholder,
                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size_layout_width),
                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                        stickerPackData,
                        clickListener);
                recyclerView.setAdapter(stickerPreviewAdapter);
            }
        } else {
            animatedIcon.setVisibility(stickerPackDataOnline.getAnimatedPack() ? View.VISIBLE : View.GONE);
            if (stickerPreviewAdapterApi == null) {
                stickerPreviewAdapterApi = new StickerPreviewAdapterApi(
                        getLayoutInflater(),
                        R.drawable.placeholder,
                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size_layout_width),
                        getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                        stickerPackDataOnline,
                        clickListener);
                recyclerView.setAdapter(stickerPreviewAdapterApi);
            }
        }

        Add_Whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once an ad has been seen in this activity, taps install immediately.
                if (vioPubilicad) {
                    installPack();
                } else {
                    if (stickerPackType) {
                        // With ads disabled globally, the pack installs without any ad.
                        if (MainApplication.ads_actives) {
                            Log.e("StickerPackDetailsActivity", "adCheckerStatus: " + adManagerController.adCheckerStatus());
                            // Animated packs first try the rewarded ad, then a preloaded
                            // interstitial, then an interstitial loaded on demand. Static packs
                            // skip the rewarded step.
                            if (stickerPackData.animatedStickerPack) {
                                // A single-element array lets the anonymous reward callback set a
                                // flag that the dismiss callback can read; a new one is made on
                                // every tap.
                                final boolean[] isRewarded = {false};
                                if (adManagerController.isRewardedStickerAdLoaded()) {
                                    adManagerController.showStickerRewardedAd(StickerPackDetailsActivity.this, new AdManager.RewardStickerAdCallback() {
                                        @Override
                                        public void onRewardEarned(RewardItem rewardItem) {
                                            isRewarded[0] = true;
                                            vioPubilicad = true;
                                        }
                                    }, new AdManager.RewardStickerAdDismissedCallback() {
                                        @Override
                                        public void onAdDismissed(RewardItem rewardItem) {
                                            // Install only happens if the reward callback fired
                                            // before dismissal. Closing the rewarded ad early
                                            // installs nothing and leaves vioPubilicad false, so
                                            // the next tap shows an ad again.
                                            if (isRewarded[0]) {
                                                vioPubilicad = true;
                                                installPack();
                                            }
                                        }
                                    });
                                } else if (adManagerController.isStickerAdLoaded()) {
                                    adManagerController.showStickerInterstitialAd(StickerPackDetailsActivity.this, new AdManager.IntertitialStickerCallback() {
                                        @Override
                                        public void onAdDismissed() {
                                            vioPubilicad = true;
                                            installPack();
                                        }
                                    });
                                } else
                                    loadAndShowIntertitialSticker();
                            } else {
                                if (adManagerController.isStickerAdLoaded())
                                    adManagerController.showStickerInterstitialAd(StickerPackDetailsActivity.this, new AdManager.IntertitialStickerCallback() {
                                        @Override
                                        public void onAdDismissed() {
                                            vioPubilicad = true;
                                            installPack();
                                        }
                                    });
                                else
                                    loadAndShowIntertitialSticker();
                            }


                        } else {
                            installPack();
                        }
                    } else {
                        // Same ad gating as the local branch, but keyed on the online pack's
                        // animated field.
                        if (MainApplication.ads_actives) {
                            Log.e("StickerPackDetailsActivity", "adCheckerStatus: " + adManagerController.adCheckerStatus());
                            if (stickerPackDataOnline.animated) {
                                final boolean[] isRewarded = {false};
                                if (adManagerController.isRewardedStickerAdLoaded()) {
                                    adManagerController.showStickerRewardedAd(StickerPackDetailsActivity.this, new AdManager.RewardStickerAdCallback() {
                                        @Override
                                        public void onRewardEarned(RewardItem rewardItem) {
                                            isRewarded[0] = true;
                                            vioPubilicad = true;
                                        }
                                    }, new AdManager.RewardStickerAdDismissedCallback() {
                                        @Override
                                        public void onAdDismissed(RewardItem rewardItem) {
                                            if (isRewarded[0]) {
                                                vioPubilicad = true;
                                                installPack();
                                            }
                                        }
                                    });
                                } else if (adManagerController.isStickerAdLoaded()) {
                                    adManagerController.showStickerInterstitialAd(StickerPackDetailsActivity.this, new AdManager.IntertitialStickerCallback() {
                                        @Override
                                        public void onAdDismissed() {
                                            vioPubilicad = true;
                                            installPack();
                                        }
                                    });
                                } else
                                    loadAndShowIntertitialSticker();
                            } else {
                                if (adManagerController.isStickerAdLoaded())
                                    adManagerController.showStickerInterstitialAd(StickerPackDetailsActivity.this, new AdManager.IntertitialStickerCallback() {
                                        @Override
                                        public void onAdDismissed() {
                                            vioPubilicad = true;
                                            installPack();
                                        }
                                    });
                                else {
                                    loadAndShowIntertitialSticker();
                                }

                            }


                        } else {
                            installPack();
                        }
                    }

                }


            }
        });


        volverICO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        contactoIG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed external profile link through MainApplication.openLink, passing
                // the root view and this activity.
                MainApplication.openLink("https://www.instagram.com/example.creator/", contactoIG.getRootView(), StickerPackDetailsActivity.this);
            }
        });


        // The banner is requested only when ads are active; otherwise the ad view is removed from
        // the layout.
        if (MainApplication.ads_actives) {
            Log.e("ImagesActivity", "adCheckerStatus: " + adManagerController.adCheckerStatus());
            loadBanner();
        } else {
            adViewBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the banner visible before the request, so it holds its space while the ad loads.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBanner.setVisibility(View.VISIBLE);
        adViewBanner.loadAd(adRequest);
    }


    /**
     * Single entry point after the ad gating. Local packs are handed over at once, while online
     * packs are downloaded first and handed over once every sticker has arrived.
     */
    private void installPack() {
        if (stickerPackType) {
            addStickerPackToWhatsAppLocal(stickerPackData);
        } else {
            descargandoPack(stickerPackDataOnline);
        }

    }

    /**
     * Builds the ENABLE_STICKER_PACK intent with the pack identifier, the local content provider
     * authority and the pack name. The external app reads the pack through that provider and
     * answers in onActivityResult with ADD_PACK.
     */
    private void addStickerPackToWhatsAppLocal(StickerPack stickerPack) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_ID, stickerPack.identifier);
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_AUTHORITY, "com.quadazo.stickerskpop.base.StickerContentProvider");
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_NAME, stickerPack.name);

        try {
            startActivityForResult(intent, StickerPackDetailsActivity.ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.add_pack_fail_prompt_update_whatsapp), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Online counterpart: a null pack is ignored, a null name gets a fixed fallback, and the
     * authority names the API-backed provider.
     */
    private void addStickerPackToWhatsAppOnline(StickerPackApi stickerPackApi) {
        if (stickerPackApi == null) return;
        String name = stickerPackApi.getName();
        if (name == null) {
            name = "SampleStudio";
        }
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_ID, stickerPackApi.getIdentifier());
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_AUTHORITY, "com.quadazo.stickerskpop.base.StickerContentProviderApi");
        // The regex removes every shortest run from '&' to the next ';', so HTML entities vanish
        // rather than decode: "Kim &amp; Lee" becomes "Kim  Lee".
        intent.putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_NAME, name.replaceAll("&.*?;", ""));

        try {
            startActivityForResult(intent, StickerPackDetailsActivity.ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.add_pack_fail_prompt_update_whatsapp), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads an online pack into StickerBook and then hands it to the external app; when there
     * is no connection it does nothing. The tray image is fetched first, and only after it arrives
     * is the local StickerPackApi created and every sticker download started.
     */
    private void descargandoPack(StickerPackApi stickerPackOnline) {
        if (GlobalFun.isInternetConnected(this)) {

            // The dialog is shown before the null check, so that path has to dismiss it again.
            showDialog(getString(R.string.labal_downloading_sticker));

            if (stickerPackOnline == null) {
                hideDialog();
                return;
            }

            // A stored pack with the same identifier is deleted first, so the download replaces it
            // instead of adding a second entry.
            if (StickerBook.getStickerPackById(stickerPackOnline.getIdentifier(), this) != null) {
                StickerBook.deleteStickerPackById(stickerPackOnline.getIdentifier());
            }

            DownloadStickerPackOnline.download(this, stickerPackOnline.trayImageFile, new OnImageDownloadTaskComplite() {
                @Override
                public void onFinish(String url, File file) {
                    // A failed tray download closes the dialog and abandons the whole pack.
                    if (file == null) {
                        hideDialog();
                        return;
                    }

                    String stickerpackName = stickerPackOnline.getName();
                    if (stickerpackName == null) {
                        stickerpackName = "SampleStudio";
                    }

                    // The new pack points at the downloaded tray file. Its name has entities
                    // stripped, matching the name later sent by addStickerPackToWhatsAppOnline.
                    final StickerPackApi stickerPack = new StickerPackApi(stickerPackOnline.getIdentifier(), stickerpackName.replaceAll("&.*?;", ""), stickerPackOnline.getPublisher(), Uri.fromFile(file), StickerPackDetailsActivity.this, true, stickerPackOnline.getAnimatedPack());
                    // Registered while it still has no stickers; addSticker below fills it in by
                    // index as each file arrives.
                    StickerBook.addStickerPackExisting(stickerPack);

                    // All sticker downloads start together. finalI captures each index, because
                    // each callback runs after the loop has moved on; downloaded counts the
                    // stickers that have arrived, in whatever order they do.
                    final int[] downloaded = {0};
                    for (int i = 0; i < stickerPackOnline.getStickers().size(); i++) {
                        final int finalI = i;
                        DownloadStickerPackOnline.download(StickerPackDetailsActivity.this, stickerPackOnline.getSticker(i).getUrlPath(), new OnImageDownloadTaskComplite() {
                            @Override
                            public void onFinish(String url, File file) {
                                // A failed sticker download closes the dialog with an error, and
                                // the pack, which then never gets all its stickers, is not sent.
                                if (file == null) {
                                    hideDialog();
                                    Toast.makeText(StickerPackDetailsActivity.this, getString(R.string.error_to_download), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                try {
                                    // Progress comes from the count of stickers downloaded so far.
                                    // With 4 stickers, the second gives 2*100/4 = 50; integer
                                    // division makes the first of 3 give 33.
                                    int progress = ++downloaded[0] * 100 / stickerPackOnline.getStickers().size();
                                    updateProgressDialogMessage(getString(R.string.labal_downloading_sticker) + " : " + progress + "%");

                                    stickerPack.addSticker(Uri.fromFile(file), StickerPackDetailsActivity.this, finalI);

                                    // The dialog closes and the pack goes to the external app once
                                    // every sticker has arrived. The identifier and name come from
                                    // the original stickerPackOnline.
                                    if (downloaded[0] == stickerPackOnline.getStickers().size()) {
                                        hideDialog();
                                        addStickerPackToWhatsAppOnline(stickerPackOnline);
                                    }

                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();

                                    Toast.makeText(StickerPackDetailsActivity.this, getString(R.string.error_to_download), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                }
            });


        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public void hideDialog() {
        if (isShowingProgressDialog()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A dialog that is already showing is reused and only its message changes. Otherwise a new
     * spinner dialog is built that the back key can cancel but outside touches cannot.
     */
    public void showDialog(String message) {
        if (!isShowingProgressDialog()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);

        mProgressDialog.show();
    }

    /**
     * Needs showDialog to have run at least once, because mProgressDialog is used without a null
     * check.
     */
    public void updateProgressDialogMessage(String message) {
        mProgressDialog.setMessage(message);
    }

    public boolean isShowingProgressDialog() {
        if (mProgressDialog == null) return false;

        return mProgressDialog.isShowing();
    }

    /**
     * Handles the external app's reply to ADD_PACK. A cancel with data logs any validation_error
     * extra, a cancel without data also shows a toast, and success only logs the returned data
     * URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    final String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e(TAG, "Validation failed: " + validationError);
                    }
                } else {
                    Log.e(TAG, "Sticker pack not added: Data is null");
                    Toast.makeText(this, getString(R.string.cancel_add_pack), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (resultCode == RESULT_OK) {
                    // Sticker pack was successfully added
                    if (data != null) {
                        Log.e(TAG, "Sticker pack added: " + data.getData());
                    }
                }
            }
        }
    }

    /**
     * Runs WhitelistCheck.isWhitelisted for one local pack off the main thread and passes the
     * result to updateAddUIDetails. The weak reference keeps the task from holding the activity
     * alive, and a collected activity yields false.
     */
    static class WhiteListCheckAsyncTaskLocal extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<StickerPackDetailsActivity> stickerPackDetailsActivityWeakReferenceLocal;

        WhiteListCheckAsyncTaskLocal(StickerPackDetailsActivity stickerPackDetailsActivity) {
            this.stickerPackDetailsActivityWeakReferenceLocal = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... stickerPackList) {
            assert stickerPackList.length == 1;
            StickerPack stickerPack = stickerPackList[0];
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReferenceLocal.get();
            if (stickerPackDetailsActivity == null) {
                return false;
            }

            return WhitelistCheck.isWhitelisted(stickerPackDetailsActivity, stickerPack.identifier);
        }

        @Override
        protected void onPostExecute(Boolean isWhitelisted) {
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReferenceLocal.get();
            // Views are left alone when the activity was collected or is finishing.
            if (stickerPackDetailsActivity != null && !stickerPackDetailsActivity.isFinishing()) {
                stickerPackDetailsActivity.updateAddUIDetails(isWhitelisted);
            }
        }
    }

    /**
     * Same as the local task, but the check goes through WhitelistCheckApi with the online pack's
     * identifier.
     */
    static class WhiteListCheckAsyncTaskOnline extends AsyncTask<StickerPackApi, Void, Boolean> {
        private final WeakReference<StickerPackDetailsActivity> stickerPackDetailsActivityWeakReferenceOnline;

        WhiteListCheckAsyncTaskOnline(StickerPackDetailsActivity stickerPackDetailsActivity) {
            this.stickerPackDetailsActivityWeakReferenceOnline = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        protected final Boolean doInBackground(StickerPackApi... stickerPackList) {
            assert stickerPackList.length == 1;
            StickerPackApi stickerPackApi = stickerPackList[0];
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReferenceOnline.get();
            if (stickerPackDetailsActivity == null) {
                return false;
            }
            return WhitelistCheckApi.isWhitelisted(stickerPackDetailsActivity, stickerPackApi.identifier);
        }

        @Override
        protected void onPostExecute(Boolean isWhitelisted) {
            StickerPackDetailsActivity stickerPackDetailsActivity = stickerPackDetailsActivityWeakReferenceOnline.get();
            if (stickerPackDetailsActivity != null && !stickerPackDetailsActivity.isFinishing()) {
                stickerPackDetailsActivity.updateAddUIDetails(isWhitelisted);
            }
        }
    }


    /**
     * Handed to whichever preview adapter onCreate builds, as its item click handler.
     */
    private View.OnClickListener clickListener;

    /**
     * Runs on every layout pass while registered. The list width divided by
     * sticker_pack_details_image_size, truncated, gives the span count: a 1080 px list with 300 px
     * cells gets 3 columns.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener pageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            setNumColumns(recyclerView.getWidth() / recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size));
        }
    };


    /**
     * Acts only on a change, so repeated layout passes at the same width cost nothing.
     */
    private void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            layoutManager.setSpanCount(numColumns);
            this.numColumns = numColumns;
            if (stickerPreviewAdapter != null) {
                stickerPreviewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the divider once the list is scrolled away from the top and hides it again at offset
     * 0. It is re-evaluated on every scroll and state change, and nothing happens while divider is
     * null.
     */
    private final RecyclerView.OnScrollListener dividerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDivider(recyclerView);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateDivider(recyclerView);
        }


        private void updateDivider(RecyclerView recyclerView) {
            boolean showDivider = recyclerView.computeVerticalScrollOffset() > 0;
            if (divider != null) {
                divider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    /**
     * Whitelisted means the external app already has this pack, so the add container is hidden and
     * the added text shown; otherwise it is the reverse.
     */
    private void updateAddUIDetails(Boolean isWhiteListed) {
        // Ver si ya se agrago los Stickers a la App
        if (isWhiteListed) {
            WApp_Conteiner.setVisibility(View.GONE);
            addText_Conteiner.setVisibility(View.VISIBLE);
        } else {
            WApp_Conteiner.setVisibility(View.VISIBLE);
            addText_Conteiner.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh whitelist check each time the activity comes to the foreground, so the button
     * state updates after the user returns from the external app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (stickerPackType) {
            whiteListCheckAsyncTaskLocal = new WhiteListCheckAsyncTaskLocal(this);
            whiteListCheckAsyncTaskLocal.execute(stickerPackData);
        } else {
            whiteListCheckAsyncTaskOnline = new WhiteListCheckAsyncTaskOnline(this);
            whiteListCheckAsyncTaskOnline.execute(stickerPackDataOnline);
        }
    }

    /**
     * A cancelled AsyncTask skips onPostExecute, so a late result never reaches the views of a
     * paused activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (stickerPackType) {
            if (whiteListCheckAsyncTaskLocal != null && !whiteListCheckAsyncTaskLocal.isCancelled()) {
                whiteListCheckAsyncTaskLocal.cancel(true);
            }
        } else {
            if (whiteListCheckAsyncTaskOnline != null && !whiteListCheckAsyncTaskOnline.isCancelled()) {
                whiteListCheckAsyncTaskOnline.cancel(true);
            }
        }
    }

    /**
     * Closes with a slide transition; calling overridePendingTransition right after finish applies
     * these animations to this exit.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void hideSystemUI(Window window) {
        // Night mode is read from the night bits of the configuration's uiMode.
        boolean isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                // The mask covers both light flags. Passing 0 clears them, giving light icons for
                // dark mode; passing both sets them, giving dark icons for light mode.
                int barAppearance = isDarkMode
                        ? 0 // íconos claros en modo oscuro
                        : WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
                insetsController.setSystemBarsAppearance(
                        barAppearance,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS |
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
            // Transparent bars let the edge-to-edge content show behind them.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            // Before Android 11 the legacy flags lay content out behind the status and navigation
            // bars. Only light mode adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status icons.
            int flags = isDarkMode ?
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
                    :
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Used when no preloaded interstitial exists. It loads one now behind a non-cancelable loading
     * dialog and installs the pack whether the ad shows, fails to show or fails to load.
     */
    private void loadAndShowIntertitialSticker() {

        // Show loading dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The content view is set after show() so it replaces the default layout the dialog builds
        // when first shown; the transparent background leaves only the custom layout visible.
        progressDialog.setContentView(R.layout.loading_ads_preview);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Load an interstitial and show it as soon as it is ready
        InterstitialAd.load(
                this, getString(R.string.Intertital_Shared), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        mInterstitialAd = interstitialAd;
                        progressDialog.dismiss();

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Install the pack once the ad is closed
                                super.onAdDismissedFullScreenContent();
                                // Clearing the reference drops the used ad, since an interstitial
                                // can only be shown once.
                                mInterstitialAd = null;

                                vioPubilicad = true;
                                installPack();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                mInterstitialAd = null;

                                // A failed show still counts as seen, so later taps skip ads.
                                vioPubilicad = true;
                                installPack();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();

                            }

                        });

                        // Shown as soon as it loads, which works only while this activity is in
                        // front.
                        mInterstitialAd.show(StickerPackDetailsActivity.this);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After a load failure vioPubilicad stays false, so the next tap tries ads
                        // again, but this tap still installs.
                        Log.d(TAG, loadAdError.toString());
                        mInterstitialAd = null;

                        progressDialog.dismiss();

                        // Descargar Sticker
                        installPack();
                    }
                });
    }
}
