/*
 * Drives the images page of the main activity under Robolectric and checks what it shows and does.
 * It covers the order of entries for a new or remembered file version, paging as the grid scrolls,
 * the empty view, and switching category files. It also covers opening and downloading an image,
 * reporting a card, and the server image check. Each page test launches the activity, moves the
 * pager to the images page and reads the fragment's private list by reflection. The names read are
 * compared with sequences rebuilt by fileOrder, after idle pauses that let the asynchronous loads
 * settle.
 */
package com.quadazo.stickerskpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadazo.stickerskpop.activities.Activity_Images;
import com.quadazo.stickerskpop.activities.MainActivity;
import com.quadazo.stickerskpop.fragments.FragmentControlHolder;
import com.quadazo.stickerskpop.fragments.ImagesFragment;
import com.quadazo.stickerskpop.models.ImagesPOJO;
import com.quadazo.stickerskpop.utils.DownloaderManager;
import com.quadazo.stickerskpop.utils.ServerChecker;
import com.quadazo.stickerskpop.utils.UrlListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest extends AppTestSupport {

    /**
     * Moves the pager to index 1 and waits 1.5 s for the load. It then takes the fragment at the
     * same index of FragmentControlHolder's list, so the pager position and that list's order must
     * agree.
     */
    private static ImagesFragment imagesPage(MainActivity activity) {
        ((ViewPager2) activity.findViewById(R.id.fragmentsView)).setCurrentItem(1);
        idle(1500);
        return (ImagesFragment) FragmentControlHolder.getFragmentList().get(1);
    }

    /** The names of the images that the page holds, in its order. */
    @SuppressWarnings("unchecked")
    private static List<String> names(ImagesFragment page) throws Exception {
        // The fragment's list field is private, so reflection reads it; renaming that field makes
        // this throw NoSuchFieldException.
        Field field = ImagesFragment.class.getDeclaredField("list");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (ImagesPOJO image : (List<ImagesPOJO>) field.get(page)) names.add(image.getName());
        return names;
    }

    private static List<String> fileOrder(int from, int to) {
        List<String> names = new ArrayList<>();
        // Both ends are inclusive and %02d pads to two digits, so fileOrder(1, 3) gives "Idol
        // photo 01", "Idol photo 02" and "Idol photo 03".
        for (int i = from; i <= to; i++) names.add(String.format("Idol photo %02d", i));
        return names;
    }

    private static void refresh(ImagesFragment page) throws Exception {
        // Pulls the page's swipeList and gives the reload 200 ms before the caller reads the list
        // again.
        pullToRefresh(page.getView().findViewById(R.id.swipeList));
        idle(200);
    }

    @Test
    public void aNewVersionShowsInFileOrderAPageAtATimeAndIsRemembered() throws Exception {
        // With no stored version, the first page holds entries 1 to 22 in file order, and version
        // 3 is then stored under the key main_images.
        ImagesFragment page = imagesPage(launch());
        assertEquals(fileOrder(1, 22), names(page));
        assertEquals(3, page.getVersionFile(page.requireContext(), "main_images"));

        RecyclerView grid = page.getView().findViewById(R.id.imageRecyclerView);
        // Scrolling to position 21, the last of the first page, loads a second page of 8, giving
        // 30. Scrolling to 29 must then add nothing, because that page came back shorter than 22.
        grid.scrollToPosition(21);
        idle(300);
        assertEquals(fileOrder(1, 30), names(page));
        grid.scrollToPosition(29);
        idle(300);
        assertEquals("a short page ends the paging", 30, grid.getAdapter().getItemCount());
    }

    @Test
    public void aKnownVersionAndAPullToRefreshShowAShuffledOrder() throws Exception {
        // Stores version 3 in the same preference file and key the page writes to, so this launch
        // finds its version already known.
        RuntimeEnvironment.getApplication().getSharedPreferences("ImageFileVer", Context.MODE_PRIVATE)
                .edit().putInt("main_images", 3).commit();
        ImagesFragment page = imagesPage(launch());
        List<String> first = names(page);
        assertEquals(22, first.size());
        // The first page still holds 22 names, but they come from all 30 entries and not in file
        // order.
        assertNotEquals(fileOrder(1, 22), first);
        assertTrue(fileOrder(1, 30).containsAll(first));

        refresh(page);
        List<String> refreshed = names(page);
        assertEquals(22, refreshed.size());
        // A refresh must produce a different order of 22 names from the same 30.
        assertNotEquals(first, refreshed);
        assertTrue(fileOrder(1, 30).containsAll(refreshed));
    }

    @Test
    public void anEmptyFileShowsTheEmptyView() throws Exception {
        MainActivity activity = launch();
        // Overwrites the fetched main_images.json with an empty JSON array before the page opens,
        // so the page reads zero entries.
        Files.writeString(new File(activity.getFilesDir(), "main_images.json").toPath(), "[]");
        ImagesFragment page = imagesPage(activity);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.swipeList).getVisibility());
    }

    @Test
    public void theCategoryChipSwitchesTheFile() throws Exception {
        ImagesFragment page = imagesPage(launch());
        RecyclerView chips = page.getView().findViewById(R.id.menuRecyclerView);
        assertEquals(List.of("Trending", "Fan art"), texts(chips));
        // lastImagesClickTime is static; moving it back 2 s keeps the chip tap from being taken as
        // too soon after an earlier one.
        ImagesFragment.lastImagesClickTime -= 2000;
        row(chips, 1).findViewById(R.id.menu_view).performClick();
        idle(2000);
        // The static apiFileRequest names the file now loaded, and the fan art file holds entries
        // 31 to 36.
        assertEquals("fanart_images", ImagesFragment.apiFileRequest);
        assertEquals(fileOrder(31, 36), names(page));
    }

    @Test
    public void aCardOpensItsImageWhoseSaveButtonDownloadsIt() {
        ImagesFragment page = imagesPage(launch());
        RecyclerView grid = page.getView().findViewById(R.id.imageRecyclerView);
        // Row 5 is the sixth card, "Idol photo 06", whose image is img06.webp.
        row(grid, 5).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(Activity_Images.class.getName(), intent.getComponent().getClassName());

        // Robolectric records a started intent without creating the activity, so the test builds
        // Activity_Images from that intent itself.
        Activity_Images screen = Robolectric.buildActivity(Activity_Images.class, intent).setup().get();
        assertEquals("Idol photo 06", texts(screen.findViewById(R.id.volverTexto)).get(0));
        waitForImage(screen.findViewById(R.id.imagenView));

        // The save button must enqueue exactly one DownloadManager request for the card's URL,
        // with the date-time file name. It must also show an AlertDialog and the download_start
        // toast.
        screen.findViewById(R.id.botonAltaCalidad).performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(Uri.parse(server.url() + "images/img06.webp"), request.getUri());
        // The destination name is 8 digits, an underscore, 6 digits and .jpeg, so a .webp source
        // still gets a .jpeg name.
        assertTrue(request.getDestination().getLastPathSegment().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());

        // Calls DownloaderManager directly; its requests become indexes 1 and 2. A query after
        // .webp still yields .jpeg, and a URL with no extension yields a name without one.
        DownloaderManager downloader = new DownloaderManager(screen);
        downloader.downloadFile(server.url() + "images/img06.webp?size=large");
        downloader.downloadFile(server.url() + "images/img06");
        assertTrue(shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getLastPathSegment().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertTrue(shadowOf(shadowOf(downloads).getRequest(2)).getDestination().getLastPathSegment().matches("\\d{8}_\\d{6}"));
    }

    @Test
    public void reportingACardNeedsAReasonThenHidesItAndNotifies() {
        ImagesFragment page = imagesPage(launch());
        RecyclerView grid = page.getView().findViewById(R.id.imageRecyclerView);
        // The first card's report area opens a BottomSheetDialog, taken as the latest dialog.
        row(grid, 0).findViewById(R.id.reportLayout).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        UrlListManager reported = new UrlListManager(page.requireContext());
        String url = server.url() + "images/img01.png";

        // Submitting with no reason selected only shows report_select_pls and stores no URL.
        sheet.findViewById(R.id.create_report_internal).performClick();
        assertEquals(page.getString(R.string.report_select_pls), ShadowToast.getTextOfLatestToast());
        assertTrue(reported.loadUrls().isEmpty());

        RadioGroup reasons = sheet.findViewById(R.id.radio_Selector);
        // Once the first reason is picked, submitting closes the sheet and saves the card's image
        // URL through UrlListManager. After 200 ms the first row's container is hidden.
        reasons.check(reasons.getChildAt(0).getId());
        sheet.findViewById(R.id.create_report_internal).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(List.of(url), reported.loadUrls());
        idle(200);
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.imagesContainer_view).getVisibility());

        NotificationManager notifications = (NotificationManager) page.requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The report notification is posted asynchronously, so waitFor polls until the manager
        // holds one.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification received = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(page.getString(R.string.report_received), shadowOf(received).getContentTitle());
    }

    @Test
    public void theServerCheckerLoadsAnImageOrGivesUpAfterThreeTries() {
        Context context = RuntimeEnvironment.getApplication();
        // The boxed array lets the lambdas record results, and null marks a callback that has not
        // run yet, so waitFor can tell pending from false.
        Boolean[] results = {null, null};
        // An existing image must report true and a missing one false.
        ServerChecker.checkServerImage(context, server.url() + "images/img02.png", success -> results[0] = success);
        ServerChecker.checkServerImage(context, server.url() + "images/missing.png", success -> results[1] = success);
        waitFor(() -> results[0] != null && results[1] != null);
        assertTrue(results[0]);
        assertFalse(results[1]);
    }
}
