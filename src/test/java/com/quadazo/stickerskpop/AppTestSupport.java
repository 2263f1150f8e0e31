package com.quadazo.stickerskpop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.quadazo.stickerskpop.activities.MainActivity;
import com.quadazo.stickerskpop.activities.StickerPackDetailsActivity;
import com.quadazo.stickerskpop.base.StickerPackApi;
import com.quadazo.stickerskpop.downloader.StickerBook;
import com.quadazo.stickerskpop.fragments.ImagesFragment;
import com.quadazo.stickerskpop.utils.AdManager;
import com.whatsapp.StickerPackAddActivity;
import com.whatsapp.WhitelistProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Shared by the tests: the content server stand-in, the app's start, and waiting on the main looper
 * while the app's background work and image loads finish.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        MainApplication.serverUrl = server.url();
    }

    /** The app's static state outlives a test in Robolectric's class loader: back to a new process's. */
    @After
    public void resetProcessState() throws Exception {
        Glide.tearDown();
        MainApplication.ImagenApi = false;
        MainApplication.StickersApi = false;
        MainApplication.apiStickerFile = "contents";
        ImagesFragment.apiFileRequest = "main_images";
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (StickerPackApi pack : StickerBook.getAllStickerPacks()) {
            StickerBook.deleteStickerPackById(pack.getIdentifier());
        }
    }

    /** Starts the app as its launcher does and waits until the fetch is done and the pages are built. */
    protected static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager2 pager = activity.findViewById(R.id.fragmentsView);
        waitFor(() -> pager.getAdapter() != null);
        idle(300);
        return activity;
    }

    /** Lets the main looper's clock run for millis, the real clock too, so that other threads move on. */
    protected static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(5);
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000; i++) {
            if (condition.getAsBoolean()) return;
            idle(10);
        }
        fail("timed out");
    }

    /** Waits until Glide has put a decoded picture into view, in place of the grey placeholder. */
    protected static void waitForImage(ImageView view) {
        waitFor(() -> {
            if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) != 0xFFBDBDBD;
        });
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews below view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The row at position of list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row " + position);
        return holder.itemView;
    }

    /** Taps row position of the Stickers page and opens the details screen that it asks for. */
    protected static ActivityController<StickerPackDetailsActivity> openPack(MainActivity activity, int position) {
        row(activity.findViewById(R.id.sticker_packs_list_view), position).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<StickerPackDetailsActivity> details = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup();
        idle(500);
        return details;
    }

    /** Taps the add button and returns the intent that the screen sent for a result, if any. */
    protected static Intent tapAdd(Activity details) {
        details.findViewById(R.id.Whatsapp).performClick();
        idle(200);
        ShadowActivity.IntentForResult sent = shadowOf(details).getNextStartedActivityForResult();
        return sent == null ? null : sent.intent;
    }

    /** Hands the app's request to the WhatsApp stand-in and its answer back to the screen. */
    protected static int handToWhatsApp(Activity details, Intent request) {
        StickerPackAddActivity whatsApp = Robolectric.buildActivity(StickerPackAddActivity.class, new Intent(request)).setup().get();
        int result = shadowOf(whatsApp).getResultCode();
        shadowOf(details).receiveResult(request, result, shadowOf(whatsApp).getResultIntent());
        return result;
    }

    /** Pulls the list of swipe down far enough to refresh it. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Installs the WhatsApp stand-in of stubs/whatsapp as package com.whatsapp. */
    protected static void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        ProviderInfo info = new ProviderInfo();
        info.authority = WhitelistProvider.AUTHORITY;
        info.packageName = "com.whatsapp";
        Robolectric.buildContentProvider(WhitelistProvider.class).create(info);
    }

}
