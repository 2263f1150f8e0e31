/*
 * Binds RecyclerView rows to one of two sources, locally loaded StickerPack objects or online
 * ResponseDTO items. updateStickerList and updateResponseDTOList each clear both lists before
 * filling one, and getItemCount and onBindViewHolder read the StickerPack list whenever it is
 * non-empty, so the two sources never mix. Each bound row shows the title parsed as HTML, a
 * sticker count label, the animated markers and a strip of previews loaded with Glide. Tapping a
 * row opens StickerPackDetailsActivity with the pack as an extra; a ResponseDTO is first mapped to
 * a StickerPackApi through MappingDTO.
 */
package com.quadazo.stickerskpop.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.activities.StickerPackDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the list of sticker packs.
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<StickerPackListItemViewHolder> {

    /**
     * Only one of these two lists holds items at a time.
     */
    private List<StickerPack> stickerPacks;
    private List<ResponseDTO>  responseDTOPacks;

    /**
     * Must be an Activity: both click handlers cast it to call overridePendingTransition.
     */
    private Context context;
    /**
     * Caps previews only in the ResponseDTO branch; the StickerPack branch uses a fixed 5.
     */
    private int maxNumberOfStickersInARow = 6;
    private int minMarginBetweenImages = 6;

    public StickerPackListAdapter(Context context) {
        this.context = context;
        stickerPacks = new ArrayList<>();
        responseDTOPacks = new ArrayList<>();
    }

    @Override
    public StickerPackListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_packs_list_item_holder, parent, false);
        return new StickerPackListItemViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final StickerPackListItemViewHolder holder, int position) {

        // Rows are recycled, so the previews and title of the pack previously bound to this holder
        // are cleared first.
        holder.imageRowView.removeAllViews();
        holder.titleView.setText("");
        Log.e("StickerPackListAdapter", "index: " +   position);

        // Same choice as getItemCount: a non-empty StickerPack list wins, and otherwise position
        // indexes the ResponseDTO list.
        if(!this.stickerPacks.isEmpty()){
            final StickerPack stickerPack = stickerPacks.get(position);
            Log.e("StickerPackListAdapter", "StickerPack: " + stickerPack.publicname + " | " +  stickerPack.name);
            // With a null name the title stays empty from the reset above; otherwise HTML tags and
            // entities in it are rendered.
            if(stickerPack.publicname != null){
                Spanned publicName =  Html.fromHtml(stickerPack.publicname);
                holder.titleView.setText(publicName);
            }
            int itemSizeInt = stickerPack.getStickers().size();
            if(itemSizeInt != 0){
                // For 12 stickers the label is 12, a slash and the stickers_pack_size string; an
                // empty pack hides the label.
                String itemSize = String.valueOf(itemSizeInt) + "/" + context.getString(R.string.stickers_pack_size);
                holder.stickerSizeText.setText(itemSize);
                holder.stickerSizeText.setVisibility(View.VISIBLE);
            }else{
                holder.stickerSizeText.setVisibility(View.GONE);
            }

            holder.animatedDot.setVisibility(stickerPack.animatedStickerPack ?  View.VISIBLE : View.GONE);
            holder.animatedIndicator.setVisibility(stickerPack.animatedStickerPack ?  View.VISIBLE : View.GONE);
            // At most 5 previews: a pack of 3 stickers shows 3, and a pack of 30 shows 5.
            int stickersToShow = Math.min(5, stickerPack.getStickers().size());

            for(int i = 0; i < stickersToShow; i++){
                View imageRowView = LayoutInflater.from(context).inflate(R.layout.sticker_packs_list_image_item_holder, holder.imageRowView, false);
                final ImageView imageItemView = imageRowView.findViewById(R.id.sticker_pack_list_item_image);
                // Hidden until Glide reports success or failure. Both listeners make it visible,
                // and returning false lets Glide still update the view itself.
                imageItemView.setVisibility(View.INVISIBLE);
                String name =  stickerPack.getStickers().get(i).imageFileName;
                final Uri uri = StickerPackLoader.getStickerAssetUri(stickerPack.identifier, name);
                // Decodes at 236 by 236 pixels rather than the source size.
                Glide.with(context).asBitmap().load(uri).override(236, 236).
                        placeholder(R.drawable.placeholder).
                        listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                imageItemView.setImageResource(R.drawable.placeholder);
                                imageItemView.setVisibility(View.VISIBLE);
                                return false;

                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                imageItemView.setVisibility(View.VISIBLE);

                                return false;

                            }
                        }).into(imageItemView);

                holder.imageRowView.addView(imageRowView);
            }

                // Set on every bind so a recycled row opens the pack bound now; sticker_pack_type
                // true goes with the sticker_pack extra, while the ResponseDTO branch sends false
                // with sticker_pack_online.
                holder.container.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
                    intent.putExtra("show_up_button", true);
                    intent.putExtra("sticker_pack_type", true);
                    intent.putExtra("sticker_pack", stickerPack);
                    view.getContext().startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                });
            }else if(!responseDTOPacks.isEmpty()){
                ResponseDTO item = responseDTOPacks.get(position);

            Log.e("StickerPackListAdapter", "ResponseDTO: " + item.getIdentifier());
            if(item.getName() != null){
                Spanned publicName =  Html.fromHtml(item.getName());
                holder.titleView.setText(publicName);
            }
            int itemSizeInt = item.getStickers().size();
            if(itemSizeInt != 0){
                String itemSize = String.valueOf(itemSizeInt) + "/" + context.getString(R.string.stickers_pack_size);
                holder.stickerSizeText.setText(itemSize);
                holder.stickerSizeText.setVisibility(View.VISIBLE);
            }else{
                holder.stickerSizeText.setVisibility(View.GONE);
            }


            boolean isAnimated = item.getAnimated();


            if (isAnimated) {

                holder.animatedDot.setVisibility(View.VISIBLE);
                holder.animatedIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.animatedDot.setVisibility(View.GONE);
                holder.animatedIndicator.setVisibility(View.GONE);

            }



            // Preview count is the smaller of maxNumberOfStickersInARow and the list size: with
            // the default 6 and 10 stickers, 6 previews appear.
            List<StickerDTO> stickerDTOList =  MappingDTO.mappingStickerToList(item.getStickers());
            int stickersToShow = Math.min(maxNumberOfStickersInARow, stickerDTOList.size());
            for(int i = 0; i < stickersToShow; i++){
                View imageRowView = LayoutInflater.from(context).inflate(R.layout.sticker_packs_list_image_item_holder, holder.imageRowView, false);
                final ImageView imageItemView = imageRowView.findViewById(R.id.sticker_pack_list_item_image);
                // Unlike the StickerPack branch, the view stays visible with the placeholder while
                // loading; loaded images are centre-cropped and given 5-pixel rounded corners.
                imageItemView.setImageResource(R.drawable.placeholder);
                Uri uri =   stickerDTOList.get(i).getUriAsUri();
                Glide.with(context).asBitmap().load(uri).override(236,  236).
                        placeholder(R.drawable.placeholder).
                        transform(new CenterCrop(), new RoundedCorners(5)).

                        listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                imageItemView.setImageResource(R.drawable.placeholder);
                                imageItemView.setVisibility(View.VISIBLE);
                                return false;

                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                imageItemView.setVisibility(View.VISIBLE);

                                return false;

                            }
                        }).into(imageItemView);


                holder.imageRowView.addView(imageRowView);

            }

            holder.container.setOnClickListener(view -> {
                // Mapping happens at tap time, so the conversion runs only for the row that was
                // tapped.
                StickerPackApi stickerPackOnline = MappingDTO.mappingResponseDTO(  context,  item);
                Intent intent = new Intent(view.getContext(), StickerPackDetailsActivity.class);
                intent.putExtra("show_up_button", true);
                intent.putExtra("sticker_pack_type", false);
                intent.putExtra("sticker_pack_online", stickerPackOnline);
                view.getContext().startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            });

             }
    }



    @Override
    public int getItemCount() {
        // Counts whichever list onBindViewHolder reads, so every position it receives is in range
        // of that list.
        List<?>  data = !this.stickerPacks.isEmpty() ? this.stickerPacks : this.responseDTOPacks;

        return data.size();
    }

    /**
     * Clearing the ResponseDTO list makes every row bind from the StickerPack branch; an empty
     * argument leaves no rows at all.
     */
    public void updateStickerList(List<StickerPack> packs) {
        this.responseDTOPacks.clear();
        Log.e("StickerPackListAdapter", "updateStickerList: clean");
        this.stickerPacks.clear();
        this.stickerPacks.addAll(packs);
        this.notifyDataSetChanged();
    }

    /**
     * Mirror of updateStickerList for online items; a non-empty argument makes every row bind from
     * the ResponseDTO branch.
     */
    public void updateResponseDTOList(List<ResponseDTO> packs) {
        this.stickerPacks.clear();
        Log.e("StickerPackListAdapter", "updateResponseDTOList: clean");
        this.responseDTOPacks.clear();
        this.responseDTOPacks.addAll(packs);
        this.notifyDataSetChanged();
    }

    /**
     * Redraws only when the row limit changes; changing just the margin triggers no redraw.
     */
    public void setImageRowSpec(int maxNumberOfStickersInARow, int minMarginBetweenImages) {
        this.minMarginBetweenImages = minMarginBetweenImages;
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            this.notifyDataSetChanged();
        }
    }
}
