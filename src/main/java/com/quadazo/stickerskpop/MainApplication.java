/*
 * Runs once at process start: it keeps itself in a static field, creates the ad manager through
 * AdManager.getInstance and initializes Fresco. It also holds mutable static settings that other
 * code can read and change. openLink shows a bottom sheet whose card opens a URL in another app.
 */
package com.quadazo.stickerskpop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.quadazo.stickerskpop.utils.AdManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class MainApplication extends Application {

    private static MainApplication Appinstance;
    private AdManager adManagerController;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppInstance returns null until this line has run.
        Appinstance = this;
        adManagerController = AdManager.getInstance(this);
        // Fresco needs initializing before any of its views are inflated, so it is done here at
        // process start.
        Fresco.initialize(this);
    }

    public static MainApplication getAppInstance() {
        return Appinstance;
    }

    public AdManager getAdManagerInstance() {
        return adManagerController;
    }

    // Campos
    public static Boolean concentSegurity = false;

    public static Boolean ads_actives = true;

    public static Boolean adSplash = false;

    public static String serverRegion = "NA";

    // Address of the content server that the start fetches the remote files from.
    public static String serverUrl = "http://127.0.0.1:8765/";

    public static String apiStickerFile = "contents";

    public static String defaultStickerFile = "contents";

    public static Boolean OpenAd = true;

    public static Boolean ImagenApi = false;

    public static Boolean StickersApi = false;

    public static String reportType = "";

    public static void openLink(String url, View view, Activity activity){
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(view.getContext());
        // Passing the root view with attachToRoot false gives the sheet layout params without
        // adding it to the activity; the dialog takes it through setContentView.
        View sheet = LayoutInflater.from(view.getContext()).inflate(R.layout.open_link_layout, (ViewGroup) view.getRootView(),false);
        CardView abrirEnlaceWeb = sheet.findViewById(R.id.abrirEnlaceWeb);
        abrirEnlaceWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // resolveActivity returns null when no installed app handles ACTION_VIEW for this
                // Uri, and startActivity would then throw, so a toast is shown instead.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, R.string.need_permissions, Toast.LENGTH_SHORT).show();
                }
                // The sheet closes after either branch.
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(sheet);
        bottomSheetDialog.show();
    }
}
