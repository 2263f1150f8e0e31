/*
 * Caches the views of one sticker pack list row, looked up once by id when StickerPackListAdapter
 * creates the holder, so each bind reuses them instead of searching the layout again. container is
 * the row's root view and receives the click listener, while imageRowView receives the inflated
 * preview images.
 */
package com.quadazo.stickerskpop.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadazo.stickerskpop.R;

public class StickerPackListItemViewHolder extends RecyclerView.ViewHolder {

    final View container;
    final TextView titleView;
    final TextView animatedDot;
    final TextView animatedIndicator;
    final TextView stickerSizeText;


    public final LinearLayout imageRowView;

    StickerPackListItemViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        animatedDot = itemView.findViewById(R.id.animated_point);
        animatedIndicator = itemView.findViewById(R.id.animated_indicator);
        stickerSizeText = itemView.findViewById(R.id.stickersSize_Text);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list);
    }

}
