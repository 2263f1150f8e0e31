package com.quadazo.stickerskpop.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quadazo.stickerskpop.R;

/**
 * One cell of a preview grid (layout sticker_preview_item): the sticker and its loading spinner.
 */
public class StickerPreviewViewHolder extends RecyclerView.ViewHolder {

    public final ImageView stickerPreviewView;
    public final ProgressBar progressLoad;

    StickerPreviewViewHolder(View itemView) {
        super(itemView);
        stickerPreviewView = itemView.findViewById(R.id.sticker_preview);
        progressLoad = itemView.findViewById(R.id.sticker_preview_loading);
    }
}
