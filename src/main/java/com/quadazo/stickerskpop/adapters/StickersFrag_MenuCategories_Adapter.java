/*
 * Draws the sticker category menu with the same layout and styling rules as the image menu:
 * Spanish names when the device language is Spanish, English otherwise, and one highlighted
 * position. A tap is dropped when the category's file already equals
 * MainApplication.apiStickerFile, or when less than a second has passed since
 * StickersFragment.lastStickerClickTime. An accepted tap stores the new time, moves the highlight,
 * rebinds all rows and hands the English name and file to the listener.
 */
package com.quadazo.stickerskpop.adapters;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.fragments.StickersFragment;
import com.quadazo.stickerskpop.models.MenuImagesPojo;

import java.util.List;
import java.util.Locale;

public class StickersFrag_MenuCategories_Adapter extends RecyclerView.Adapter<StickersFrag_MenuCategories_Adapter.ViewHolder> {
        private final List<MenuImagesPojo> categories;
        private final OnCategoryClickListener listener;
        /**
         * A value of 0 highlights the first category on first display; the -1 set by
         * resetSelection matches no position.
         */
        private int selectedPosition = 0;



        public StickersFrag_MenuCategories_Adapter(List<MenuImagesPojo> categories, OnCategoryClickListener listener) {
                this.categories = categories;
                this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagen_fragment_menu_item, parent, false);
                return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                MenuImagesPojo category = categories.get(position);

                String currentLanguage;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On API 24 and later the language subtag of the tag is used, for example
                        // "es" from "es-ES"; older versions read getLanguage directly.
                        currentLanguage = Locale.getDefault().toLanguageTag().split("-")[0];
                } else {
                        currentLanguage = Locale.getDefault().getLanguage();
                }

                String text;

                if(currentLanguage.equals("es")){

                        text= category.getNameES();
                }else {

                        text= category.getNameEN();
                }

                holder.menuText.setText(text);

                // Every attribute is set in both branches so a reused holder does not carry the
                // previous row's selected look.
                if (position == selectedPosition) {
                int color = ContextCompat.getColor(holder.menuText.getContext(), R.color.image_fragment_menu_text_color_selected);

                // Selected rows use the unselected text colour as their background tint, so the
                // two states mirror each other.
                int backgroundColor = ContextCompat.getColor(holder.menuItem.getContext(), R.color.image_fragment_menu_text_color_unselected);
                ColorStateList colorStateList = ColorStateList.valueOf(backgroundColor);

                holder.menuItem.setBackgroundTintList(colorStateList);
                holder.menuText.setTextColor(color);

                Typeface typeface = ResourcesCompat.getFont(holder.itemView.getContext(), R.font.font_bold);
                holder.menuText.setTypeface(typeface);

        } else {

                int color = ContextCompat.getColor(holder.menuText.getContext(), R.color.image_fragment_menu_text_color_unselected);

                int backgroundColor = ContextCompat.getColor(holder.menuItem.getContext(), R.color.image_card_holder_color_background);
                ColorStateList colorStateList = ColorStateList.valueOf(backgroundColor);

                holder.menuItem.setBackgroundTintList(colorStateList);
                holder.menuText.setTextColor(color);

                Typeface typeface = ResourcesCompat.getFont(holder.itemView.getContext(), R.font.font_medium);
                holder.menuText.setTypeface(typeface);
        }

                                        // Uses the position captured when this row was bound;
                                        // selection changes rebind all rows, so each holder gets a
                                        // current value.
                                        holder.menuItem.setOnClickListener(v -> {

                                        // Si la categoría ya está cargada, no se vuelve a pedir
                                        if(MainApplication.apiStickerFile.equals(category.getJsonFile())) {
                                        return;
                                        }

                long currentTime = System.currentTimeMillis();
                // Example: after an accepted tap at 10000 ms, a tap at 10400 ms is ignored, and
                // one at 11000 ms passes because the stored time stays at 10000. The field is
                // static, so the window covers every row.
                if (currentTime - StickersFragment.lastStickerClickTime < 1000) {
                        return; // Si el clic es muy rápido, ignóralo
                }
                StickersFragment.lastStickerClickTime = currentTime; // Actualizar el último tiempo de clic

                // Actualizamos la posición seleccionada
                selectedPosition = position;
                // Rebinds every row so both the old and the new selection are restyled.
                notifyDataSetChanged();



                // Only the English name is passed, regardless of the language shown on the label.
                listener.onCategoryClick(category.getNameEN(),category.getJsonFile());


                                        });

                Log.e("MenuCategoriesAdapter", "data: "+category.getJsonFile());
        }

        @Override
        public int getItemCount() {
                return categories.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
                CardView menuItem;
                TextView menuText;

                public ViewHolder(View itemView) {
                        super(itemView);
                        menuItem = itemView.findViewById(R.id.menu_view);
                        menuText = itemView.findViewById(R.id.text_view);
                }
        }

        public interface OnCategoryClickListener {
                void onCategoryClick(String category,String jsonFile);
        }

        static class ImageCategory {
                private final String nameEN;

        private final String nameES;
                private final String jsonFile;

                public ImageCategory(String jsonFile, String nameEN, String nameES) {
                        this.jsonFile = jsonFile;
                        this.nameEN = nameEN;
                        this.nameES = nameES;
                }



                public String getNameEN() {
                        return nameEN;
                }



        }


        /**
         * Removes the highlight from all rows until a tap selects one again.
         */
        public void resetSelection() {

                // Resetear la posición seleccionada a -1 (ninguna selección)
                selectedPosition = -1;

                notifyDataSetChanged(); // Notifica al RecyclerView para refrescar la UI
        }
}
