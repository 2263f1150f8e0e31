/*
 * Checks the main activity's start and its shared screens. Launch fetches the configuration and
 * content files and sets the API flags, and the bottom bar and three-page pager follow each other.
 * An offline start keeps the flags off and lists the bundled packs. The settings page shows its
 * texts and a privacy sheet whose button depends on whether a browser resolves the link, and ads
 * load after consent and run their callbacks. Each test launches a fresh activity and reads static
 * flags on MainApplication.
 */
package com.quadazo.stickerskpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadazo.stickerskpop.activities.MainActivity;
import com.quadazo.stickerskpop.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startFetchesTheFilesAndTheBottomBarAndPagerFollowEachOther() {
        MainActivity activity = launch();
        File files = activity.getFilesDir();
        // File.length returns 0 for a missing file, so one check requires each file to exist and
        // be non-empty.
        for (String name : Arrays.asList("config_apps_stickers.json", "main_images.json", "fanart_images.json", "online_packs.json")) {
            assertTrue(name, new File(files, name).length() > 0);
        }
        assertTrue(MainApplication.ImagenApi);
        assertTrue(MainApplication.StickersApi);

        ViewPager2 pager = activity.findViewById(R.id.fragmentsView);
        BottomNavigationView bottomBar = activity.findViewById(R.id.bottomButtonNav);
        assertEquals(3, pager.getAdapter().getItemCount());
        // Selecting the settings item must move the pager to 2, and moving the pager to 1 must
        // select the images item, so the sync runs both ways.
        bottomBar.setSelectedItemId(R.id.item_menu_settings);
        idle(100);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        idle(100);
        assertEquals(R.id.item_menu_images, bottomBar.getSelectedItemId());

        // setViewPagerSwipeEnabled switches the pager's user input on and off.
        activity.setViewPagerSwipeEnabled(false);
        assertFalse(pager.isUserInputEnabled());
        activity.setViewPagerSwipeEnabled(true);
        assertTrue(pager.isUserInputEnabled());
    }

    @Test
    public void offlineTheApisStayOffAndTheBundledPacksShow() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before launch makes start see no connection. The flags then
        // stay false, no config file is written, and the list shows both bundled rows' texts in a
        // row.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        assertFalse(MainApplication.ImagenApi);
        assertFalse(MainApplication.StickersApi);
        assertFalse(new File(activity.getFilesDir(), "config_apps_stickers.json").exists());
        assertEquals(Arrays.asList("KPop Hearts", "4/30", "KPop Stars", "•", "Animated", "3/30"),
                texts(activity.findViewById(R.id.sticker_packs_list_view)));
    }

    @Test
    public void settingsShowsServerAndVersionAndItsPrivacyButtonOpensTheLinkSheet() {
        MainActivity activity = launch();
        ((ViewPager2) activity.findViewById(R.id.fragmentsView)).setCurrentItem(2);
        idle(200);
        // With no server value the text reads "Server: NA".
        assertEquals("Server: NA", texts(activity.findViewById(R.id.serverText)).get(0));
        assertEquals("Version: 450.0", texts(activity.findViewById(R.id.versionText)).get(0));

        // Nothing opens links yet: the sheet's button says so and closes the sheet.
        activity.findViewById(R.id.politicasClic).performClick();
        // No activity resolves the view intent yet, so the sheet's button shows need_permissions
        // and closes the sheet.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.abrirEnlaceWeb).performClick();
        assertEquals(activity.getString(R.string.need_permissions), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // With a browser, the button opens the privacy policy.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-developer.example/p/privacy-policies.html"));
        // Registers a browser ResolveInfo for exactly the privacy intent, so the same button now
        // starts ACTION_VIEW with that URI.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        activity.findViewById(R.id.politicasClic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.abrirEnlaceWeb).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(view.getData(), started.getData());
    }

    @Test
    public void consentLetsTheAdsLoadAndShownAdsCallBack() {
        MainActivity activity = launch();
        // After consent, the ad manager reports its checker on and the image, sticker and rewarded
        // sticker ads all loaded.
        assertTrue(MainApplication.concentSegurity);
        AdManager ads = MainApplication.getAppInstance().getAdManagerInstance();
        assertTrue(ads.adCheckerStatus());
        assertTrue(ads.isImageAdLoaded());
        assertTrue(ads.isStickerAdLoaded());
        assertTrue(ads.isRewardedStickerAdLoaded());

        boolean[] dismissed = {false};
        // The dismiss callback does not run during the show call but after 50 ms of idling, and
        // the image ad is loaded again afterwards.
        ads.showImagesInterstitialAd(activity, () -> dismissed[0] = true);
        assertFalse(dismissed[0]);
        idle(50);
        assertTrue(dismissed[0]);
        assertTrue("reloaded after the show", ads.isImageAdLoaded());

        // Slot 0 receives the rewarded item and slot 1 marks the dismiss, both after 50 ms.
        Object[] rewarded = {null, null};
        ads.showStickerRewardedAd(activity, item -> rewarded[0] = item, item -> rewarded[1] = "dismissed");
        idle(50);
        assertTrue(rewarded[0] != null);
        assertEquals("dismissed", rewarded[1]);
    }
}
