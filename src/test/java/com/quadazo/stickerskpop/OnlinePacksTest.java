/*
 * Covers the online sticker packs on the stickers page. The category chips switch between bundled
 * and server packs, chip taps are guarded, and the chips are hidden when the configuration lists
 * one tab. It also checks the details screen of an online pack and adding one: its stickers are
 * downloaded, stored as WebP and read by StickerPackAddActivity through the API content provider.
 * Failure paths are no network, no receiving app, an unwritable sticker directory and a sticker
 * that fails to download. Tests read the static StickerBook and MainApplication.apiStickerFile,
 * and most reach a pack through showOnlinePacks and then openPack.
 */
package com.quadazo.stickerskpop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quadazo.stickerskpop.activities.MainActivity;
import com.quadazo.stickerskpop.activities.StickerPackDetailsActivity;
import com.quadazo.stickerskpop.base.StickerDTO;
import com.quadazo.stickerskpop.base.StickerPackApi;
import com.quadazo.stickerskpop.downloader.StickerBook;
import com.quadazo.stickerskpop.fragments.FragmentControlHolder;
import com.quadazo.stickerskpop.fragments.StickersFragment;
import com.whatsapp.StickerPackAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlinePacksTest extends AppTestSupport {

    /**
     * The stickers fragment sits at index 0 of FragmentControlHolder's list.
     */
    private static View stickersPage() {
        return FragmentControlHolder.getFragmentList().get(0).getView();
    }

    /** Taps a category chip, as a user would more than a second after the last accepted tap unless soon. */
    private static void tapChip(int position, boolean soon) {
        // lastStickerClickTime is static. Setting it 500 ms back puts the tap within a second of
        // the last accepted one, and 2000 ms back puts it outside, before the click and a 1 s
        // wait.
        StickersFragment.lastStickerClickTime = System.currentTimeMillis() - (soon ? 500 : 2000);
        row(stickersPage().findViewById(R.id.menuRecyclerView), position).findViewById(R.id.menu_view).performClick();
        idle(1000);
    }

    private static void showOnlinePacks(RecyclerView list) {
        // Chip 1 selects the online file. The list fills asynchronously, so waitFor polls until
        // "Dance Party" appears.
        tapChip(1, false);
        waitFor(() -> texts(list).contains("Dance Party"));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The first text of each row is the pack's title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(texts(row(list, i)).get(0));
        return titles;
    }

    @Test
    public void theOnlineChipListsTheServersPacksAndContentsBringsBackTheBundledOnes() {
        launch();
        View page = stickersPage();
        RecyclerView list = page.findViewById(R.id.sticker_packs_list_view);
        // With two configured tabs, the chip row is visible and holds both names.
        assertEquals(View.VISIBLE, page.findViewById(R.id.menuStickerLayout).getVisibility());
        assertEquals(Arrays.asList("Classics", "New"), texts(page.findViewById(R.id.menuRecyclerView)));

        showOnlinePacks(list);
        assertEquals("online_packs", MainApplication.apiStickerFile);
        // A row shows the title and its count out of 30, and only the animated pack adds "•" and
        // "Animated".
        assertEquals(Arrays.asList("Online & Hearts", "3/30"), texts(row(list, 0)));
        assertEquals(Arrays.asList("Dance Party", "•", "Animated", "4/30"), texts(row(list, 1)));
        LinearLayout thumbnails = row(list, 1).findViewById(R.id.sticker_packs_list_item_image_list);
        assertEquals(4, thumbnails.getChildCount());
        // Row 1 has one thumbnail per sticker, 4 in all, and the test waits for the last one to
        // load.
        waitForImage(thumbnails.getChildAt(3).findViewById(R.id.sticker_pack_list_item_image));

        // A tap on chip 0 only 500 ms after the last one leaves apiStickerFile at online_packs.
        tapChip(0, true);
        assertEquals("a tap within a second does nothing", "online_packs", MainApplication.apiStickerFile);
        // A second tap on the already selected chip leaves the online titles unchanged. Chip 0
        // after the guard window brings back the bundled packs.
        tapChip(1, false);
        assertEquals("nor one on the selected chip", Arrays.asList("Online & Hearts", "Dance Party"), titles(list));
        tapChip(0, false);
        assertEquals(Arrays.asList("KPop Hearts", "KPop Stars"), titles(list));
    }

    @Test
    public void withOneStickersTabTheChipsAreHidden() throws Exception {
        MainActivity activity = launch();
        File config = new File(activity.getFilesDir(), "config_apps_stickers.json");
        // Writes a configuration with a single stickers tab for this app id. callApi then makes
        // the fragment reread it, which must hide the chip layout.
        Files.writeString(config.toPath(), "{\"configs\":[{\"app_id\":\"com.quadazo.stickerskpop\",\"stickers_tabs\":"
                + "[{\"jsonFile\":\"contents\",\"nameEN\":\"Classics\",\"nameES\":\"Clásicos\"}]}]}");
        StickersFragment fragment = (StickersFragment) FragmentControlHolder.getFragmentList().get(0);
        fragment.callApi(fragment.getView());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.menuStickerLayout).getVisibility());
    }

    /**
     * Launches, shows the online list and opens the pack at the given row on the details screen.
     */
    private static StickerPackDetailsActivity openOnlinePack(int position) {
        MainActivity activity = launch();
        showOnlinePacks(activity.findViewById(R.id.sticker_packs_list_view));
        return openPack(activity, position).get();
    }

    @Test
    public void anOnlineRowOpensItsPackWithItsPreviewGrid() {
        // Row 1 is "Dance Party": 4 stickers, an animated indicator shown and a 4-cell preview
        // grid.
        StickerPackDetailsActivity details = openOnlinePack(1);
        assertEquals("Dance Party", texts(details.findViewById(R.id.pack_name)).get(0));
        assertEquals("Stickers: 4", texts(details.findViewById(R.id.pack_Stickers)).get(0));
        assertEquals(View.VISIBLE, details.findViewById(R.id.sticker_pack_animation_indicator).getVisibility());
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        ImageView cell = row(grid, 0).findViewById(R.id.sticker_preview);
        waitForImage(cell);
        assertEquals(View.VISIBLE, cell.getVisibility());
    }

    @Test
    public void addingAnOnlinePackDownloadsAndConvertsItThenWhatsAppReadsIt() throws Exception {
        installWhatsApp();
        StickerPackDetailsActivity details = openOnlinePack(0);
        // Registers a pack with the same identifier beforehand, so the add must replace it. The
        // later check wants a different object and a single pack in the book.
        StickerPackApi older = new StickerPackApi("online_hearts", "Older", "SampleStudio", null, "", new ArrayList<StickerDTO>(), details, true, false);
        StickerBook.addStickerPackExisting(older);

        details.findViewById(R.id.Whatsapp).performClick();
        // The add runs in the background, so the test polls until an activity has been started for
        // a result.
        waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(details).getNextStartedActivityForResult().intent;
        // The last shown dialog must be a ProgressDialog that is already dismissed once the
        // request goes out.
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals(BuildConfig.CONTENT_PROVIDER_AUTHORITY_API, request.getStringExtra("sticker_pack_authority"));
        assertEquals("online_hearts", request.getStringExtra("sticker_pack_id"));
        // The list shows "Online & Hearts", but the intent carries the name with the ampersand
        // dropped, leaving two spaces.
        assertEquals("Online  Hearts", request.getStringExtra("sticker_pack_name"));

        StickerPackApi kept = StickerBook.getStickerPackById("online_hearts", details);
        assertTrue("replaced", kept != older && StickerBook.getAllStickerPacks().size() == 1);
        assertEquals(3, kept.getStickers().size());
        // Each stored sticker must start with "RIFF" and have "WEBP" at bytes 8 to 11, the RIFF
        // WebP header, so the downloaded PNGs were converted.
        for (StickerDTO sticker : kept.getStickers()) {
            byte[] file = Files.readAllBytes(new File(sticker.getUriAsUri().getPath()).toPath());
            assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(file, 4));
            assertArrayEquals("WEBP".getBytes(), Arrays.copyOfRange(file, 8, 12));
        }

        // READ_FILES is static, so it is cleared first. The 4 reads are the tray plus 3 stickers,
        // and the tray URI under stickers_asset comes first.
        StickerPackAddActivity.READ_FILES.clear();
        assertEquals(Activity.RESULT_OK, handToWhatsApp(details, request));
        assertEquals(4, StickerPackAddActivity.READ_FILES.size());
        assertEquals(Uri.parse("content://" + BuildConfig.CONTENT_PROVIDER_AUTHORITY_API + "/stickers_asset/online_hearts/trayImage.webp"),
                StickerPackAddActivity.READ_FILES.get(0));
    }

    @Test
    public void offlineAddingAnOnlinePackDoesNothing() {
        StickerPackDetailsActivity details = openOnlinePack(0);
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline: tapAdd starts nothing, nothing starts
        // later, and StickerBook stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(tapAdd(details));
        idle(1000);
        assertNull(shadowOf(details).getNextStartedActivityForResult());
        assertTrue(StickerBook.getAllStickerPacks().isEmpty());
    }

    @Test
    public void withoutWhatsAppADownloadedPackAsksToUpdateIt() {
        StickerPackDetailsActivity details = openOnlinePack(0);
        // checkActivities(true) makes Robolectric refuse intents no installed activity handles, so
        // the add ends in the update prompt toast.
        shadowOf(details.getApplication()).checkActivities(true);
        details.findViewById(R.id.Whatsapp).performClick();
        waitFor(() -> details.getString(R.string.add_pack_fail_prompt_update_whatsapp).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The add must return no request intent, and the ProgressDialog must end dismissed. A further
     * second must pass without any activity started.
     */
    private static void assertAbandoned(StickerPackDetailsActivity details) {
        assertNull(tapAdd(details));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        assertNull(shadowOf(details).getNextStartedActivityForResult());
    }

    @Test
    public void aPackWhoseTrayCannotBeStoredOrWhoseStickerFailsToDownloadIsNotSent() throws Exception {
        MainActivity activity = launch();
        File packs = new File(activity.getFilesDir(), "online_packs.json");
        // Points one online_hearts sticker at a missing file in the fetched online_packs.json
        // before the list is shown.
        Files.writeString(packs.toPath(), Files.readString(packs.toPath()).replace("online_hearts/01.png", "online_hearts/missing.png"));
        showOnlinePacks(activity.findViewById(R.id.sticker_packs_list_view));

        // Replaces the TempAllSticker directory with a plain file of the same name, so writes into
        // it fail and pack 1 is abandoned. Deleting the file afterwards lets pack 0 reach the
        // download, which fails on the missing sticker with error_to_download.
        File stored = activity.getDir("TempAllSticker", Context.MODE_PRIVATE);
        assertTrue(stored.delete() && stored.createNewFile());
        assertAbandoned(openPack(activity, 1).get());
        assertTrue(stored.delete());

        StickerPackDetailsActivity details = openPack(activity, 0).get();
        assertAbandoned(details);
        assertEquals(details.getString(R.string.error_to_download), ShadowToast.getTextOfLatestToast());
    }
}
