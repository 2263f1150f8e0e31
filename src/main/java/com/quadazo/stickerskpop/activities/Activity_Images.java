/*
 * Shows one gallery image full screen: the ImagesPOJO from the intent supplies the name and a URL,
 * which Glide loads while a progress bar shows and which the save button hands to a
 * DownloaderManager. The manager is created in onCreate and its receiver is unregistered in
 * onDestroy, which relies on onCreate having run.
 */
package com.quadazo.stickerskpop.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.models.ImagesPOJO;
import com.quadazo.stickerskpop.utils.DownloaderManager;

/**
 * One image of the gallery (the "pojo" extra) with its name; its save button downloads it.
 */
public class Activity_Images extends AppCompatActivity {
    private DownloaderManager downloaderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The extra must be present; without it pojo is null and getName fails.
        ImagesPOJO pojo = (ImagesPOJO) getIntent().getSerializableExtra("pojo");
        TextView name = findViewById(R.id.volverTexto);
        ImageView image = findViewById(R.id.imagenView);
        ProgressBar progress = findViewById(R.id.full_progressbar);
        name.setText(pojo.getName());
        // Both callbacks only hide the progress bar and return false, so Glide still shows the
        // loaded image or its own failure handling.
        Glide.with(this).load(pojo.getUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(image);

        downloaderManager = new DownloaderManager(this);
        findViewById(R.id.botonAltaCalidad).setOnClickListener(v -> downloaderManager.downloadFile(pojo.getUrl()));
        // The back icon goes through onBackPressed, so it plays the same slide as the system back.
        findViewById(R.id.volverIcono).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after finishing, so the slide replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        downloaderManager.unregisterReceiver();
        super.onDestroy();
    }
}
