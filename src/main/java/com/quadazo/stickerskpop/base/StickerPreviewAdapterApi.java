/*
 * Fills a preview grid from a StickerPackApi instead of a bundled pack. The superclass is given a
 * null pack, so this class overrides both binding and item count to read from stickerPack.
 */
package com.quadazo.stickerskpop.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * StickerPreviewAdapter's counterpart for a StickerPackApi: the same cells, each loading its
 * sticker's own Uri (an address online, a file once downloaded).
 */
public class StickerPreviewAdapterApi extends StickerPreviewAdapter {
    private final StickerPackApi stickerPack;

    public StickerPreviewAdapterApi(LayoutInflater layoutInflater, int errorResource, int cellSize, int cellPadding,
                                    StickerPackApi stickerPack, View.OnClickListener onClickListener) {
        super(layoutInflater, errorResource, cellSize, cellPadding, null, onClickListener);
        this.stickerPack = stickerPack;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPreviewViewHolder holder, int position) {
        // The cell is reset first because a recycled holder keeps its previous image and tag; the
        // tag holds the position for the shared click listener.
        holder.stickerPreviewView.setImageResource(errorResource);
        holder.stickerPreviewView.setTag(position);
        holder.stickerPreviewView.setOnClickListener(clickListener);
        // The spinner shows and the image stays hidden until the listener from revealWhenLoaded
        // reacts to the load.
        holder.progressLoad.setVisibility(View.VISIBLE);
        holder.stickerPreviewView.setVisibility(View.INVISIBLE);
        Glide.with(holder.stickerPreviewView.getContext())
                .load(stickerPack.getSticker(position).getUriAsUri())
                .override(236, 236)
                .dontAnimate()
                .error(errorResource)
                .listener(revealWhenLoaded(holder))
                .into(holder.stickerPreviewView);
    }

    @Override
    public int getItemCount() {
        return stickerPack.getStickers().size();
    }
}
