/*
 * Binds a list of image items to cards in a RecyclerView. On each bind it first asks the
 * UrlListManager whether the item's URL was reported: reported items are collapsed, and the rest
 * are loaded with Glide. Once a bitmap arrives, calcularDimensionRatio and setDimensionRatio size
 * the card's container to the image's shape. Tapping a card opens Activity_Images with the item.
 * The report button opens a bottom sheet whose submit path saves the URL to the same
 * UrlListManager, sends the report through EmailSender and then calls the owner's
 * OnImagesUpdatedListener so it can refresh; the chosen reason passes through the static
 * MainApplication.reportType.
 */
package com.quadazo.stickerskpop.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.activities.Activity_Images;
import com.quadazo.stickerskpop.models.ImagesPOJO;
import com.quadazo.stickerskpop.utils.EmailSender;
import com.quadazo.stickerskpop.utils.UrlListManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagesFrag_Adapter extends RecyclerView.Adapter<ImagesFrag_Adapter.ViewHolder> {

    /**
     * Must be an Activity, because onBindViewHolder casts it on every non-empty bind; any other
     * Context fails with ClassCastException.
     */
    private final Context context;
    private final List<ImagesPOJO> list;

    /**
     * Shared record of reported URLs: binding reads it to hide cards, and the report sheet writes
     * to it.
     */
    private UrlListManager urlListManager;

    /**
     * May be null; updateData checks it before calling.
     */
    private  OnImagesUpdatedListener callback;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Llama al método de la superclase para continuar con el proceso estándar
        super.onAttachedToRecyclerView(recyclerView);

    }

    public ImagesFrag_Adapter(Context context, List<ImagesPOJO> list, UrlListManager urlListManager, OnImagesUpdatedListener callback) {
        this.context = context;
        this.list = list;
        this.urlListManager = urlListManager;
        this.callback=callback;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout's params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.image_fragment_adapter_holder_images, parent, false);
        return new ViewHolder(view, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int cardPosition) {


        // Returns without touching the holder when the list is empty, so list.get below cannot
        // throw.
        if(list.isEmpty()){
            return;
        }

        Log.e("ImagesAdapter", "reload_Adapter: " + cardPosition);

        ImagesPOJO pojo = list.get(cardPosition);


        // Obtener el Activity desde el Context
        Activity activity = (Activity) context;

        // Holders are recycled, so both branches set visibility explicitly; otherwise a card
        // hidden for a reported URL would stay hidden when it is reused for an unreported one.
        if (urlListManager.isUrlSaved(pojo.getUrl())) {
            // El URL ya está guardado (reportado): no se carga la imagen
            holder.progressBar.setVisibility(View.GONE);
            // Ocultar contenedor (si es necesario)
            holder.imageContenedore.setVisibility(View.GONE);
        } else {

            // El URL no está guardado, se carga la imagen como de costumbre
            // Mostrar contenedor (si fue ocultado antes)
            holder.imageContenedore.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            // The bitmap is cached on disk in every form, so a card rebound later can reuse it.
            // The listener only reads the bitmap's size and returns false, so Glide still places
            // the image in imageView.
            Glide.with(context)
                    .asBitmap()
                    .load(pojo.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // Activa el caché en disco
                    .dontTransform()
                    .listener(new RequestListener<Bitmap>() {
                        // Hides the spinner; returning false leaves Glide's normal failure
                        // handling for the target in place.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            // Calcula el ratio de la imagen

                            final String dimensionRatio = calcularDimensionRatio(imageWidth, imageHeight);  // Llama a la función para obtener el ratio

                            // The tag holds the last ratio applied to this container, so the
                            // layout params are reset only when the ratio changes. For example, a
                            // recycled card already showing H,9:17 that receives another 1080×1920
                            // bitmap skips the relayout.
                            if (!dimensionRatio.equals(holder.imageContenedore.getTag())) {
                                setDimensionRatio(holder.imageContenedore, dimensionRatio);  // Establecer el ratio calculado

                                holder.imageContenedore.setTag(dimensionRatio);  // Guardar el ratio en el tag
                            }

                            holder.progressBar.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .into(holder.imageView);


            // The click toggles the card's checked state and flips it back 120 ms later on the
            // main thread, which gives a brief highlight while Activity_Images starts.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Invertir checked antes del retraso

                    holder.cardView.setChecked(!holder.cardView.isChecked());


                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Invertir checked después del retraso
                            holder.cardView.setChecked(!holder.cardView.isChecked());
                        }
                    }, 120);

                    Intent intent = new Intent(context, Activity_Images.class);
                    // Putting an object in an Intent requires ImagesPOJO to be Serializable or
                    // Parcelable.
                    intent.putExtra("pojo", pojo);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                }
            });

            // Each tap builds a fresh sheet and radio group, so no choice from an earlier report
            // is kept.
            holder.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Infla el layout del BottomSheetDialog
                   final View reportSheetView = LayoutInflater.from(context).inflate(R.layout.report_layout, null);
                    // Inicializa el BottomSheetDialog
                    final BottomSheetDialog bottomSheetDialogReport = new BottomSheetDialog(context);
                    bottomSheetDialogReport.setContentView(reportSheetView);
                    // Inicializa el Button de tu BottomSheetDialog
                    final CardView createReportButton = reportSheetView.findViewById(R.id.create_report_internal);

                    final RadioGroup radioGroup = reportSheetView.findViewById(R.id.radio_Selector);



                    createReportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Obtener el ID del RadioButton seleccionado
                            int selectedId = radioGroup.getCheckedRadioButtonId();
                            // Verifica si se seleccionó algo
                            if (selectedId != -1) {
                                // Encuentra el RadioButton seleccionado usando su ID
                                RadioButton selectedRadioButton =  reportSheetView.findViewById(selectedId);

                                // Obtener el texto del RadioButton seleccionado
                                MainApplication.reportType = selectedRadioButton.getText().toString();

                                // This local list shadows the adapter's field of the same name. It
                                // holds only the reported URL, because saveUrls takes a list.
                                List<String> list = new ArrayList<>();
                                list.add(pojo.getUrl());
                                // Guardar la URL reportada
                                 urlListManager.saveUrls(list);

                                Date now = new Date();
                                // Formats the time in the device's default time zone with a
                                // 24-hour clock.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String timestamp = sdf.format(now);

                                   EmailSender.sendEmail(activity, MainApplication.reportType, "Images-AI", pojo.getUrl(), timestamp, false);
                                // The adapter does not rebind the card itself; the card collapses
                                // only after the listener refreshes and onBindViewHolder finds the
                                // saved URL.
                                updateData();// Notifica al listener para refrescar

                                bottomSheetDialogReport.dismiss();
                            } else {
                                // Si ningún RadioButton está seleccionado, muestra un mensaje al usuario
                                Toast.makeText(context, context.getResources().getString(R.string.report_select_pls), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    bottomSheetDialogReport.show();

                }
            });
        }
        }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The viewType argument is not read; every row uses the same layout and views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        FrameLayout imageContenedore;
        private MaterialCardView cardView;
        LinearLayout report;
        private ProgressBar progressBar;
        private ImageView imageSave;


        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);

                imageContenedore = itemView.findViewById(R.id.imagesContainer_view);
                imageView = itemView.findViewById(R.id.image_view);
                progressBar = itemView.findViewById(R.id.progressBarImage);
                report = itemView.findViewById(R.id.reportLayout);
                imageSave = itemView.findViewById(R.id.saveView);


                cardView = itemView.findViewById(R.id.card_view);

        }
    }

    /**
     * Always 1, so RecyclerView treats every row as one type and can reuse any holder for any
     * item.
     */
    @Override
    public int getItemViewType(int posicion) {


        return 1;
    }

    /**
     * The container's parent must be a ConstraintLayout, since its params are cast to
     * ConstraintLayout.LayoutParams. An "H,w:h" ratio makes ConstraintLayout derive the height
     * from the width, so H,9:17 gives a height of width × 17 / 9.
     */
    private void setDimensionRatio(FrameLayout frameLayout, String ratio) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
        params.dimensionRatio = ratio;
        frameLayout.setLayoutParams(params);
    }

    /**
     * Buckets height/width into fixed shapes. Within 0.1 of 1 is square, width/height over 1.1 is
     * landscape, and three bands cover portrait. Examples: 1000×1000 gives H,1:1; 1920×1080
     * (width/height 1.78) gives H,9:6; 1080×1350 (1.25) gives H,9:13; 1080×1920 (1.78) gives
     * H,9:17; and 600×1500 (2.5) gives H,1:3. Ratios in the gaps between bands, such as 1.105,
     * 1.505 or 1.905, fall through to H,9:14.
     */
    private String calcularDimensionRatio(int imageWidth, int imageHeight) {
        double ratio = (float) imageHeight / imageWidth;  // Calcula la relación alto/ancho

        if (Math.abs(ratio - 1.0) <= 0.1f) {
            return "H,1:1"; // Cuadrado
        } else if (((float) imageWidth / imageHeight) > 1.1) {
            return "H,9:6"; // Horizontal
        } else if (ratio >= 1.11 && ratio <= 1.5) {
            return "H,9:13"; // Vertical
        } else if (ratio > 1.51 && ratio <= 1.9) {
            return "H,9:17"; // Más vertical
        }else if (ratio > 1.91) {
            return "H,1:3"; // Muy vertical
        } else {
            return "H,9:14";  // Aspecto por defecto
        }

    }



    /**
     * Called after a report is submitted; it does nothing when no listener was given.
     */
    public void updateData() {
        // Verifica si hay un listener antes de llamar al método
        if (callback != null) {
            callback.onImagesUpdated();
        }
    }

    public interface OnImagesUpdatedListener {
        void onImagesUpdated();
    }

}
