package com.quadazo.stickerskpop.base;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * StickerPreviewAdapter's counterpart for a StickerPackApi: the same cells, each loading its
 * sticker's own Uri (an address online, a file once downloaded).
 */
public class StickerPreviewAdapterApi extends StickerPreviewAdapter {
    private final StickerPackApi stickerPack;
    private final int errorResource;

    public StickerPreviewAdapterApi(LayoutInflater layoutInflater, int errorResource, int cellSize, int cellPadding,
                                    StickerPackApi stickerPack, View.OnClickListener onClickListener) {
        super(layoutInflater, errorResource, cellSize, cellPadding, null, onClickListener);
        this.stickerPack = stickerPack;
        this.errorResource = errorResource;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPreviewViewHolder holder, int position) {
        holder.stickerPreviewView.setImageResource(errorResource);
        holder.stickerPreviewView.setTag(position);
        holder.stickerPreviewView.setOnClickListener(clickListener);
        holder.progressLoad.setVisibility(View.VISIBLE);
        holder.stickerPreviewView.setVisibility(View.INVISIBLE);
        Glide.with(holder.stickerPreviewView.getContext())
                .load(stickerPack.getSticker(position).getUriAsUri())
                .override(236, 236)
                .dontAnimate()
                .error(errorResource)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressLoad.setVisibility(View.GONE);
                        holder.stickerPreviewView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressLoad.setVisibility(View.GONE);
                        holder.stickerPreviewView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(holder.stickerPreviewView);
    }

    @Override
    public int getItemCount() {
        return stickerPack.getStickers().size();
    }
}
