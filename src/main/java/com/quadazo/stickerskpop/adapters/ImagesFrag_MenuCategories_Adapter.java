/*
 * Shows image categories as a selectable menu, labelling each item in Spanish when the device
 * language is Spanish and in English otherwise. One position is drawn as selected, with a bold
 * font and swapped colours. A click is ignored if its category's file is already the one
 * ImagesFragment has requested, or if it comes within a second of the last accepted click.
 * Otherwise it moves the selection, redraws every row and reports the category's English name and
 * file to the listener.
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

import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.fragments.ImagesFragment;
import com.quadazo.stickerskpop.models.MenuImagesPojo;

import java.util.List;
import java.util.Locale;

public class ImagesFrag_MenuCategories_Adapter extends RecyclerView.Adapter<ImagesFrag_MenuCategories_Adapter.ViewHolder> {
        private final List<MenuImagesPojo> categories;
        private final OnCategoryClickListener listener;
        /**
         * Starts at 0 so the first item is highlighted before any click; resetSelection sets -1,
         * which no row matches.
         */
        private int selectedPosition = 0;



        public ImagesFrag_MenuCategories_Adapter(List<MenuImagesPojo> categories, OnCategoryClickListener listener) {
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
                        // toLanguageTag gives forms like "es-MX"; keeping the part before the
                        // first hyphen leaves "es" for the comparison below.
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

                // Both branches set tint, text colour and font, since a recycled holder keeps
                // whatever styling its previous row had.
                if (position == selectedPosition) {
                int color = ContextCompat.getColor(holder.menuText.getContext(), R.color.image_fragment_menu_text_color_selected);

                // The selected row's background takes the colour that unselected rows use for
                // their text, which inverts the normal look.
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

                                        // The lambda keeps the position from this bind;
                                        // notifyDataSetChanged rebinds every row, which refreshes
                                        // the captured value.
                                        holder.menuItem.setOnClickListener(v -> {

                                        // Si la categoría ya está cargada, no se vuelve a pedir
                                        if(ImagesFragment.apiFileRequest.equals(category.getJsonFile())) {
                                        return;
                                        }

                long currentTime = System.currentTimeMillis();
                // The window is kept in a static field of ImagesFragment, so it spans all rows. A
                // click at 5000 ms followed by one at 5600 ms is dropped, and because a dropped
                // click does not update the time, the next accepted click must come at 6000 ms or
                // later.
                if (currentTime - ImagesFragment.lastImagesClickTime < 1000) {
                        return; // Si el clic es muy rápido, ignóralo
                }
                ImagesFragment.lastImagesClickTime = currentTime; // Actualizar el último tiempo de clic

                // Actualizamos la posición seleccionada
                selectedPosition = position;
                // Redraws every row so both the previously selected item and the new one are
                // restyled.
                notifyDataSetChanged();



                // The English name is sent whatever language the label was shown in.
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
         * Clears the highlight from all rows; the next accepted click sets a real position again.
         */
        public void resetSelection() {

                // Resetear la posición seleccionada a -1 (ninguna selección)
                selectedPosition = -1;

                notifyDataSetChanged(); // Notifica al RecyclerView para refrescar la UI
        }
}
