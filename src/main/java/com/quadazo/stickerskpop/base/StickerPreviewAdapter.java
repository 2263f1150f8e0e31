/*
 * A RecyclerView adapter that shows each sticker of one pack as a square cell. onCreateViewHolder
 * inflates a cell and fixes its size and padding. onBindViewHolder shows the error image and a
 * progress bar, then asks Glide to load the sticker's asset URI. The listener from
 * revealWhenLoaded swaps the progress bar for the image when the load ends. Each view type is its
 * own position, so cells are never shared between positions.
 */
package com.quadazo.stickerskpop.base;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadazo.stickerskpop.R;

/**
 * Adapter que se utiliza en las vistas previas de los What's App
 */
public class StickerPreviewAdapter extends RecyclerView.Adapter<StickerPreviewViewHolder> {
    /**
     * The pack whose sticker list drives both the item count and binding, so both read the same
     * list.
     */
    private final StickerPack stickerPack;

    /**
     * Valor para ajustar el tamaño de la imagen
     */
    private final int cellSize;
    private final int cellPadding;
    /**
     * Drawable resource id shown before loading and by Glide when a load fails.
     */
    final int errorResource;

    private final LayoutInflater layoutInflater;
    /**
     * A single listener shared by every cell; it tells cells apart by the position stored as the
     * view's tag.
     */
    final View.OnClickListener clickListener;

    public StickerPreviewAdapter(
            final LayoutInflater layoutInflater,
            int errorResource,
            int cellSize,
            int cellPadding,
            StickerPack stickerPack,
            View.OnClickListener onClickListener
    ) {
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.layoutInflater = layoutInflater;
        this.errorResource = errorResource;
        this.stickerPack = stickerPack;
        this.clickListener = onClickListener;
    }

    @NonNull
    @Override
    public StickerPreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(
                R.layout.sticker_preview_item, parent, false);
        StickerPreviewViewHolder holder = new StickerPreviewViewHolder(itemView);
        // Forces the image to a cellSize by cellSize square; for example, cellSize 200 and
        // cellPadding 10 leaves 180 pixels for the picture.
        ViewGroup.LayoutParams layoutParams = holder.stickerPreviewView.getLayoutParams();
        layoutParams.height = cellSize;
        layoutParams.width = cellSize;
        holder.stickerPreviewView.setLayoutParams(layoutParams);
        holder.stickerPreviewView.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPreviewViewHolder stickerPreviewViewHolder, final int position) {
        final Sticker sticker = stickerPack.getStickers().get(position);

        // Starts from the error image, so a cell with no file name still shows something.
        stickerPreviewViewHolder.stickerPreviewView.setImageResource(errorResource);
        // Stores the adapter position on the view, where the click listener can read it.
        stickerPreviewViewHolder.stickerPreviewView.setTag(position);
        stickerPreviewViewHolder.stickerPreviewView.setOnClickListener(clickListener);

        stickerPreviewViewHolder.progressLoad.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the cell's size while the progress bar shows.
        stickerPreviewViewHolder.stickerPreviewView.setVisibility(View.INVISIBLE);

        // With an empty file name no load starts, so the progress bar stays visible and the image
        // stays invisible.
        if (!TextUtils.isEmpty(sticker.imageFileName)) {
            final Uri imageUri = StickerPackLoader.
                    getStickerAssetUri(stickerPack.identifier, sticker.imageFileName);

            // On API 28 and up the image is decoded at a fixed 236 by 236 and without animation;
            // older versions let Glide size it to the view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Glide.with(stickerPreviewViewHolder.stickerPreviewView.getContext())
                        .load(imageUri)
                        .override(236, 236)
                        .dontAnimate()
                        .error(errorResource)
                        //permitir hacer algo cuando termine el proceso de cargado de la url
                        .listener(revealWhenLoaded(stickerPreviewViewHolder))
                        .into(stickerPreviewViewHolder.stickerPreviewView);
            } else {
                Glide.with(stickerPreviewViewHolder.stickerPreviewView.getContext())
                        .load(imageUri)
                        .error(errorResource)
                        .listener(revealWhenLoaded(stickerPreviewViewHolder))
                        .into(stickerPreviewViewHolder.stickerPreviewView);
            }
        }
    }

    /**
     * Swaps the cell's progress bar for its image once Glide reports either result.
     */
    RequestListener<Drawable> revealWhenLoaded(StickerPreviewViewHolder holder) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                //Cancelar la barra de carga
                holder.progressLoad.setVisibility(View.GONE);
                holder.stickerPreviewView.setVisibility(View.VISIBLE);
                // Returning false leaves Glide's default handling in place, so it
                // still applies its failure result, errorResource, to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                //Cancelar la barra de carga
                holder.progressLoad.setVisibility(View.GONE);
                holder.stickerPreviewView.setVisibility(View.VISIBLE);
                // Returning false lets Glide put the loaded drawable into the view as usual.
                return false;
            }
        };
    }

    @Override
    public int getItemCount() {
        // Must match the list indexed in onBindViewHolder, or binding goes out of range.
        return stickerPack.getStickers().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so RecyclerView only
        // reuses a holder for the same position.
        return position;
    }
}
