/*
 * Covers the bundled sticker packs. It checks list rows with titles, counts and thumbnails, pull
 * to refresh, a very narrow screen, and the details screen with its tray, author and grid. It also
 * runs each pack's add through to StickerPackAddActivity, a cancelled add, the add with no
 * receiving app, and the link sheet opened from the details screen. tapAdd returns the outgoing
 * add request, or null when none was sent, and handToWhatsApp returns the result code that comes
 * back.
 */
package com.quadazo.stickerskpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadazo.stickerskpop.activities.MainActivity;
import com.quadazo.stickerskpop.activities.StickerPackDetailsActivity;
import com.whatsapp.StickerPackAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksTest extends AppTestSupport {

    @Test
    public void theBundledPacksAreListedWithThumbnailsFromTheProviderAndRefreshKeepsThem() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.sticker_packs_list_view);
        // Row 0 is a 4-sticker static pack; row 1 is animated with 3 stickers.
        assertEquals(Arrays.asList("KPop Hearts", "4/30"), texts(row(list, 0)));
        assertEquals(Arrays.asList("KPop Stars", "•", "Animated", "3/30"), texts(row(list, 1)));
        LinearLayout thumbnails = row(list, 0).findViewById(R.id.sticker_packs_list_item_image_list);
        assertEquals(4, thumbnails.getChildCount());
        ImageView first = thumbnails.getChildAt(0).findViewById(R.id.sticker_pack_list_item_image);
        waitForImage(first);
        assertEquals(View.VISIBLE, first.getVisibility());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeList);
        // Right after the pull the loading view shows. After 700 ms the list is back, and both
        // titles are compared as a set since a refresh may reorder them.
        pullToRefresh(swipe);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        idle(700);
        assertEquals(View.VISIBLE, swipe.getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("KPop Hearts", "KPop Stars")),
                new HashSet<>(Arrays.asList(texts(row(list, 0)).get(0), texts(row(list, 1)).get(0))));
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void aRowNarrowerThanTwoThumbnailsStillShowsItsPack() {
        RecyclerView list = launch().findViewById(R.id.sticker_packs_list_view);
        assertEquals(Arrays.asList("KPop Hearts", "4/30"), texts(row(list, 0)));
    }

    @Test
    public void aRowOpensItsPackOnTheDetailsScreen() {
        MainActivity activity = launch();
        StickerPackDetailsActivity details = openPack(activity, 0).get();
        assertEquals("KPop Hearts", texts(details.findViewById(R.id.pack_name)).get(0));
        assertEquals("Stickers: 4", texts(details.findViewById(R.id.pack_Stickers)).get(0));
        assertEquals("By SampleStudio", texts(details.findViewById(R.id.pack_author)).get(0));
        ImageView tray = details.findViewById(R.id.pack_Icon);
        waitForImage(tray);
        assertEquals(View.VISIBLE, tray.getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.sticker_pack_animation_indicator).getVisibility());
        RecyclerView grid = details.findViewById(R.id.sticker_list);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The span count must equal the grid width divided by the cell size in pixels, rounded
        // down, so 1080 / 300 gives 3.
        int columns = grid.getWidth() / details.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void addingAPackGoesThroughTheAdToWhatsAppWhichReadsItAndShowsItAdded() {
        installWhatsApp();
        MainActivity activity = launch();
        // Both bundled packs go through the add; their intent must carry the bundled provider's
        // authority, not the API one.
        for (int position = 0; position < 2; position++) {
            ActivityController<StickerPackDetailsActivity> controller = openPack(activity, position);
            Activity details = controller.get();
            Intent request = tapAdd(details);
            assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", request.getAction());
            String identifier = position == 0 ? "kpop_hearts" : "kpop_stars";
            assertEquals(identifier, request.getStringExtra("sticker_pack_id"));
            assertEquals(position == 0 ? "KPop Hearts" : "KPop Stars", request.getStringExtra("sticker_pack_name"));
            assertEquals(BuildConfig.CONTENT_PROVIDER_AUTHORITY, request.getStringExtra("sticker_pack_authority"));

            StickerPackAddActivity.READ_FILES.clear();
            assertEquals(Activity.RESULT_OK, handToWhatsApp(details, request));
            // The receiver reads the tray plus every sticker: 1 + 4 = 5 for the first pack and 1 +
            // 3 = 4 for the second.
            assertEquals("tray and every sticker", position == 0 ? 5 : 4, StickerPackAddActivity.READ_FILES.size());
            // Pausing and resuming makes the details screen show add_text and hide the add
            // container once the pack counts as added.
            controller.pause().resume();
            waitFor(() -> details.findViewById(R.id.add_text).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, details.findViewById(R.id.WhatsappAdd_Conteinter).getVisibility());
        }
    }

    @Test
    public void aCancelWithoutDataSaysThePackWasNotAdded() {
        MainActivity activity = launch();
        Activity details = openPack(activity, 0).get();
        Intent request = tapAdd(details);
        assertNotNull(request);
        // A cancel with null data must produce the cancel_add_pack toast.
        shadowOf(details).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(details.getString(R.string.cancel_add_pack), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWhatsAppAddingAPackAsksToUpdateIt() {
        Activity details = openPack(launch(), 0).get();
        // With unresolvable intents refused, tapAdd returns null and the update prompt appears.
        shadowOf(details.getApplication()).checkActivities(true);
        assertNull(tapAdd(details));
        assertEquals(details.getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInstagramIconOpensTheLinkSheet() {
        MainActivity activity = launch();
        Activity details = openPack(activity, 1).get();
        // The second pack's contact icon opens a showing sheet with the open-link button.
        details.findViewById(R.id.contactoIG).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.abrirEnlaceWeb));
    }
}
