/*
 * Starts the app: onCreate asks for ad consent and, on one background thread, downloads the remote
 * config and tab files when online, loads the sticker packs, then posts showPages to the UI
 * thread. The downloads set MainApplication's ImagenApi and StickersApi flags and leave files in
 * app storage for the fragments, so they finish before any page exists. showPages builds the three
 * fragments, shares the list through FragmentControlHolder and keeps the pager and the bottom bar
 * in step.
 */
package com.quadazo.stickerskpop.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.adapters.FragmentsAdapter;
import com.quadazo.stickerskpop.base.StickerPack;
import com.quadazo.stickerskpop.base.StickerPackLoader;
import com.quadazo.stickerskpop.downloader.GlobalFun;
import com.quadazo.stickerskpop.fragments.FragmentControlHolder;
import com.quadazo.stickerskpop.fragments.ImagesFragment;
import com.quadazo.stickerskpop.fragments.SettingsFragment;
import com.quadazo.stickerskpop.fragments.StickersFragment;
import com.quadazo.stickerskpop.utils.AdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;

/**
 * The launcher: asks for ad consent, fetches the remote files, then shows the Stickers, Images and
 * Settings pages in a pager that the bottom bar follows and switches.
 */
public class MainActivity extends AppCompatActivity implements ViewPagerSwipeController {
    private static final String CONFIG_FILE = "config_apps_stickers.json";
    private ViewPager2 viewPager;
    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.fragmentsView);
        bottomNavigation = findViewById(R.id.bottomButtonNav);

        AdManager adManager = MainApplication.getAppInstance().getAdManagerInstance();
        adManager.admobGetConsent(this, success -> {
            // Stored on MainApplication for other code to read; ads load only after consent
            // succeeded.
            MainApplication.concentSegurity = success;
            if (success) {
                adManager.loadAds();
            }
        });

        // The network and the provider are read off the main thread; the pages are built after.
        Executors.newSingleThreadExecutor().execute(() -> {
            if (GlobalFun.isInternetConnected(this)) {
                fetchRemoteFiles();
            }
            ArrayList<StickerPack> stickerPacks = StickerPackLoader.fetchStickerPacks(this);
            runOnUiThread(() -> showPages(stickerPacks));
        });
    }

    /**
     * Downloads the configuration and the files of this app's images and stickers tabs into app
     * storage, where the fragments read them. Each API is turned on when a file of its tabs arrived.
     */
    private void fetchRemoteFiles() {
        // Without a fresh config the API flags keep their current values.
        if (!download(CONFIG_FILE)) {
            return;
        }
        try (InputStream in = openFileInput(CONFIG_FILE)) {
            // The "\A" delimiter makes next() return the whole file as one token.
            JSONArray configs = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("configs");
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);
                // Only the first config whose app_id equals this package applies; when none
                // matches, the flags stay unchanged.
                if (getPackageName().equals(config.optString("app_id"))) {
                    MainApplication.ImagenApi = downloadTabs(config.optJSONArray("images_tabs"));
                    MainApplication.StickersApi = downloadTabs(config.optJSONArray("stickers_tabs"));
                    return;
                }
            }
        } catch (IOException | JSONException e) {
            Log.e("MainActivity", "Cannot read " + CONFIG_FILE, e);
        }
    }

    // The bundled list (defaultStickerFile) is not fetched: it comes from the app's own provider.
    private boolean downloadTabs(JSONArray tabs) throws JSONException {
        boolean arrived = false;
        // A missing tabs key gives null from optJSONArray, so the loop does not run and the result
        // is false.
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            // A tab without jsonFile throws, ending the config read in the catch; a jsonFile of
            // "kpop" fetches and stores "kpop.json".
            String jsonFile = tabs.getJSONObject(i).getString("jsonFile");
            if (!jsonFile.equals(MainApplication.defaultStickerFile) && download(jsonFile + ".json")) {
                arrived = true;
            }
        }
        return arrived;
    }

    private boolean download(String fileName) {
        try {
            // The file name is appended to serverUrl as it stands and is also the name used in app
            // storage.
            HttpURLConnection connection = (HttpURLConnection) new URL(MainApplication.serverUrl + fileName).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status other than 200 returns before openFileOutput, so an earlier copy of the
            // file stays.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // MODE_PRIVATE replaces an existing file of that name.
            try (InputStream in = connection.getInputStream(); OutputStream out = openFileOutput(fileName, MODE_PRIVATE)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("MainActivity", "Cannot fetch " + fileName, e);
            return false;
        }
    }

    private void showPages(ArrayList<StickerPack> stickerPacks) {
        StickersFragment stickersFragment = new StickersFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(StickersFragment.EXTRA_STICKER_PACK_LIST_DATA, stickerPacks);
        stickersFragment.setArguments(arguments);
        List<Fragment> fragments = new ArrayList<>(Arrays.asList(stickersFragment, new ImagesFragment(), new SettingsFragment()));
        // FragmentControlHolder gets the same list the adapter shows.
        FragmentControlHolder.setFragmentList(fragments);
        viewPager.setAdapter(new FragmentsAdapter(this, fragments));

        Menu menu = bottomNavigation.getMenu();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page positions and menu items share one order, so the page index checks the
                // matching item.
                menu.getItem(position).setChecked(true);
            }
        });
        // The tapped item's index in the menu becomes the page to show; returning true marks the
        // item selected.
        bottomNavigation.setOnItemSelectedListener(item -> {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item) {
                    viewPager.setCurrentItem(i);
                }
            }
            return true;
        });
    }

    @Override
    public void setViewPagerSwipeEnabled(boolean enabled) {
        // Only the user's swiping is turned off; setCurrentItem from the bottom bar still changes
        // pages.
        viewPager.setUserInputEnabled(enabled);
    }
}
