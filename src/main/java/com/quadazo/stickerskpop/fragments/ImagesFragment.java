/*
 * Shows a two-column grid of image entries read from a JSON file in app-private storage, and loads
 * 22 more each time the user scrolls near the end. Page 1 is read on a background thread. Later
 * pages are read on the UI thread through jsonControl, and handleRes appends each page to the
 * shared list and updates lastFetch, hasMorePages and isLoading. jsonControl serves each page
 * either in file order or as a slice of one shuffled copy, chosen from a saved per-file version
 * and from swipe refreshes. A horizontal category menu, built from a config file, changes the
 * static apiFileRequest and reloads page 1. The loading, empty and grid layouts are toggled so
 * that normally only one is visible.
 */
package com.quadazo.stickerskpop.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.adapters.ImagesFrag_Adapter;
import com.quadazo.stickerskpop.adapters.ImagesFrag_MenuCategories_Adapter;
import com.quadazo.stickerskpop.models.ImagesPOJO;
import com.quadazo.stickerskpop.models.MenuImagesPojo;
import com.quadazo.stickerskpop.utils.UrlListManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's update listener so the adapter can ask for a full redraw through
 * onImagesUpdated.
 */
public class ImagesFragment extends Fragment implements ImagesFrag_Adapter.OnImagesUpdatedListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    public ImagesFrag_Adapter adapter;
    public ImagesFrag_MenuCategories_Adapter adapterImagesMenu;
    private RecyclerView imageRecyclerView, menuRecyclerView;
    private LinearLayout menuImagesLayout, emptyLayout, loadingContent;
    /**
     * Cleared when a page comes back empty or shorter than PER_PAGE_ITEM, and set again by any
     * full page; while false, scrolling never requests a page.
     */
    private boolean hasMorePages = true;
    /**
     * Last page number appended to list; the next scroll fetch asks for lastFetch + 1. An empty
     * page leaves it unchanged.
     */
    private int lastFetch = 1;
    /**
     * Page size: page n covers content indices (n - 1) * 22 up to n * 22 - 1, so page 3 is indices
     * 44 to 65.
     */
    private final static int PER_PAGE_ITEM = 22;
    /**
     * Set when a scroll fetch is scheduled and cleared in handleRes, so the many onScrolled calls
     * during one fling queue at most one fetch.
     */
    private boolean isLoading = false;
    /**
     * Backing list for the grid; handleRes appends to it in place and reports the inserted range
     * at the old size.
     */
    private ArrayList<ImagesPOJO> list = new ArrayList<>();
    private UrlListManager urlListManager;
    /**
     * Full shuffled copy of the current file's content; random-mode pages are slices of it, so
     * pages 2, 3 and on continue the same order without repeats.
     */
    private final ArrayList<ImagesPOJO> shuffledList = new ArrayList<>();
    /**
     * True once shuffledList holds a shuffle of the current file; reset on a file change or a
     * swipe refresh so the next random page rebuilds it.
     */
    private boolean isShuffled = false;
    /**
     * File name last seen by jsonControl; null for a new fragment instance, so its first load
     * always runs the version check.
     */
    private String lastJsonFile = null;
    private boolean pageModeRandom = false;
    /**
     * Current category's file name without the .json suffix; static, so it is shared by all
     * instances and survives the fragment being recreated.
     */
    public static String apiFileRequest = "main_images";
    public static long lastImagesClickTime;

    // on création
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Crear la vista del fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipeList);
        imageRecyclerView = view.findViewById(R.id.imageRecyclerView);
        menuImagesLayout = view.findViewById(R.id.menuImageLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        loadingContent = view.findViewById(R.id.loadingContentView);
        lastImagesClickTime = System.currentTimeMillis();

        //activo el UrlListManager para obtener las URL de las imagenes
        urlListManager = new UrlListManager(view.getContext());
        // When MainApplication.ImagenApi is false nothing is loaded: no list, menu, refresh
        // listener or adapter is set up, and the layouts keep their inflated visibility.
        if (MainApplication.ImagenApi) {
            init(view,urlListManager,requireContext());
        }
        return view;
    }

    public void setFragment() {
    }

    // iniciamos el Gridview con 2 columnas para las imagenes y cargarlas luego
    public void init(View view, UrlListManager urlManager, Context context) {
        Log.e("ImagesFragment", "callApi");
        // Only the loading view shows until setupGridView or handleRes picks the grid or the empty
        // view.
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingContent.setVisibility(View.VISIBLE);

        // Page 1 is read on a background thread. setupGridView touches views, so it is sent back
        // to the UI thread, unless the fragment has left its activity meanwhile.
        loadListAsync(list -> {
            this.list = list;
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(() -> setupGridView(urlManager));
        });

        // The category menu is built right away on the UI thread, independently of the page 1
        // load.
        menuCategories(view);
        // 250 dp in pixels, for example 750 at density 3.0, so a longer pull is needed before a
        // refresh starts.
        int extraDistance = dpToPx(250); // Ajusta este valor según tus necesidades
        swipeRefreshLayout.setDistanceToTriggerSync(extraDistance);
        // A pull hides the grid and reloads page 1 of the current file with isSwipeRefresh true,
        // which forces a fresh shuffle in jsonControl.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Log.e("ImagesFragment", "swipeRefreshLayout");
            swipeRefreshLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            loadingContent.setVisibility(View.VISIBLE);
            refreshData(apiFileRequest, true);
        });
    }

    /**
     * Runs on the UI thread after page 1 is read; the layout manager and scroll listener are
     * installed at once, the adapter and visibility only after the delay below.
     */
    private void setupGridView(UrlListManager urlManager) {
        // Two vertical columns whose items keep their own heights.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        Log.e("ImagesFragment", "setupGridView load: ");

        // adapter stays null until this runs 500 ms later. refreshData and handleRes dereference
        // it, so they must not run before this. Nothing is done once the view is gone.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (getView() == null) return;
            // Configurar adaptador en el hilo principal
            adapter = new ImagesFrag_Adapter(getContext(), list, urlManager, ImagesFragment.this);
            imageRecyclerView.setAdapter(adapter);

            // Verificar si la lista está vacía o no, mostrando imagen error AKA: No se ha encontrado
            if (list.isEmpty()) {
                // La lista está vacía, ocultamos loadingContent y mostramos emptyLayout
                loadingContent.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                // La lista tiene elementos, ocultamos loadingContent y mostramos swipeRefreshLayout
                loadingContent.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

        }, 500);

        // Removing old listeners first keeps a single paging listener on the grid.
        imageRecyclerView.clearOnScrollListeners();
        imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleScroll(gridLayoutManager);
            }
        });
    }

    /**
     * Reads page 1 off the UI thread and calls callback on that worker thread, so the callback
     * must switch threads before touching views.
     */
    private void loadListAsync(ImagesFragment.OnListReadyCallback callback) {
        // Taken here on the UI thread: the fragment may have left its context by the time the
        // executor runs.
        Context context = requireContext();
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            // false: a first load never forces a reshuffle; the order then depends only on the
            // saved version check in jsonControl.
            ArrayList<ImagesPOJO> tempList = jsonControl(1, apiFileRequest, context, false);
            Log.e("ImagesFragment", "list size: " + tempList.size());
            callback.onListReady(tempList);
        });
        // Its thread ends once this one load is done.
        executorService.shutdown();
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation: 10 dp at
     * density 2.75 is 27.5 + 0.5, giving 28.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Runs on every scroll step and requests the next page once the top visible position plus the
     * visible child count reaches within 3 of the item count. Example: 44 items, top position 30,
     * 12 children on screen gives 42 >= 41, so page lastFetch + 1 is requested.
     */
    private void handleScroll(StaggeredGridLayoutManager gridLayoutManager) {
        if (!hasMorePages) return;

        int totalItemCount = gridLayoutManager.getItemCount();
        int visibleItemCount = gridLayoutManager.getChildCount();
        // One slot per column; each receives that column's first visible position, and the
        // smallest is treated as the top of the screen.
        int[] spanPositions = new int[gridLayoutManager.getSpanCount()];
        gridLayoutManager.findFirstVisibleItemPositions(spanPositions);

        int firstVisibleItemPosition = getMinPosition(spanPositions);
        // Evitar errores si la lista está vacía
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return;

        if (!isLoading &&
                (visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 3)) {
            // Set before the 50 ms delay so scroll events in between cannot schedule a second
            // fetch.
            isLoading = true;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Log.e("ImagesFragment", "normal: fetchImages: " + lastFetch + "1");
                fetchImages(lastFetch + 1, apiFileRequest);
            }, 50);
        }
    }

    /**
     * Reads the requested page and passes it to handleRes; nothing happens when the fragment has
     * no activity.
     */
    private void fetchImages(int page, String fileName) {
        Log.e("ImagesFragment", "fetchImages: " + page);
        Activity activity = getActivity();
        if (activity == null) return;

        // runOnUiThread runs the action at once when already on the UI thread, so from a UI
        // callback the page is read and appended before fetchImages returns.
        activity.runOnUiThread(() -> {
            ArrayList<ImagesPOJO> res = jsonControl(page, fileName, getContext(), false);
            handleRes(page, res);
        });
    }

    /**
     * Smallest entry, or NO_POSITION for an empty array: {5, 3} gives 3. An entry of NO_POSITION
     * (-1) is below any real position, so it becomes the result.
     */
    private int getMinPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int pos : positions) {
            if (pos < min) min = pos;
        }
        return min == Integer.MAX_VALUE ? RecyclerView.NO_POSITION : min;
    }

    /**
     * Empties the grid and reloads page 1; handleRes then resets lastFetch to 1 and recomputes
     * hasMorePages from that page's size.
     */
    private void refreshData(String apiFileRequest, boolean isSwipeRefresh) {
        Activity activity = getActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            // The clear is reported before handleRes inserts, so the new page is inserted from
            // position 0 into an adapter that already shows an empty list.
            if (!list.isEmpty()) {
                list.clear();
                adapter.notifyDataSetChanged();
            }

            ArrayList<ImagesPOJO> res = jsonControl(1, apiFileRequest, getContext(), isSwipeRefresh);
            handleRes(1, res);
            adapter.notifyDataSetChanged();
            // Stops the pull-to-refresh spinner even when the reloaded page is empty.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    // Controlador para recibir respuesta: detiene la carga y muestra la vista vacía si no se encuentran elementos en la primera página
    private void handleRes(int newLastFetch, ArrayList<ImagesPOJO> response) {
        Log.e("ImagesFragment", "handleRes: " + response.size());
        // An empty page ends paging and leaves lastFetch as it was; only for page 1 is the empty
        // view shown in place of the grid.
        if (response.isEmpty()) {
            isLoading = false;
            if (newLastFetch == 1) {
                hasMorePages = false;
                loadingContent.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                hasMorePages = false; // Detiene la carga si ya no hay más imágenes
            }
            return;
        }

        // The insert starts at the old size: 22 items plus a page of 22 reports positions 22 to
        // 43.
        int postFetch = list.size();
        list.addAll(response);
        // A short page means the file has run out: a page of 22 keeps paging on, 15 stops it. A
        // file of exactly 44 items stops on the empty page 3 instead.
        hasMorePages = response.size() >= PER_PAGE_ITEM;

        adapter.notifyItemRangeInserted(postFetch, response.size());
        lastFetch = newLastFetch;
        isLoading = false;

        emptyLayout.setVisibility(View.GONE);
        loadingContent.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads <fileRequest>.json, expecting an array whose first object holds a content array and an
     * integer version, and returns the requested page of content. Returns an empty list when the
     * file is missing or empty, the array is empty, or a key is missing.
     */
    private ArrayList<ImagesPOJO> jsonControl(int pageRequest, String fileRequest, Context context, boolean isSwipeRefresh) {
        ArrayList<ImagesPOJO> tempList = new ArrayList<>();

        try {
            String jsonString = readJSONFromStorage(context, fileRequest + ".json");
            if (jsonString == null) return tempList;

            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() > 0) { // Verificar que tenga elementos
                JSONObject firstObject = jsonArray.getJSONObject(0);
                JSONArray contentArray = firstObject.getJSONArray("content");
                int versionINT = firstObject.getInt("version");
                // Version saved earlier under this file name, or 0 if none was saved.
                int versionFile = getVersionFile(context, fileRequest);
                Log.d("ImageFragment", "jsonControl_versionFiles: " + versionFile + " | versionINT: " + versionINT + " | json: " + fileRequest);

                // Only on a change of file name, such as the first load or a category switch. A
                // saved version equal to the file's selects shuffled order; a different one
                // selects file order and saves the new version. Example: saved 0, file version 3
                // shows file order and saves 3; the next new fragment instance then finds 3 == 3
                // and shuffles.
                if (!fileRequest.equals(lastJsonFile)) {
                    Log.e("ImageFragment", "jsonFile: diferente ");
                    lastJsonFile = fileRequest;
                    isShuffled = false;
                    shuffledList.clear();
                    Log.e("ImageFragment", "lastJsonFile: limpia lista ");

                    if (versionFile == versionINT) {
                        Log.e("ImageFragment", "localVersion: iguales ");
                        pageModeRandom = true;
                    } else {
                        Log.e("ImageFragment", "localVersion: diferente ");
                        pageModeRandom = false;
                        saveVersionFile(context, fileRequest, versionINT);
                    }
                }
                // A swipe refresh on page 1 switches to random mode and drops the old shuffle, so
                // the refreshed grid gets a new order even if the file was being shown in file
                // order.
                if (pageRequest == 1) {
                    Log.e("ImageFragment", "page: 1 ");
                    if (isSwipeRefresh) {
                        Log.e("ImageFragment", "forceShuffle: limpia lista ");
                        pageModeRandom = true;
                        isShuffled = false;
                        shuffledList.clear();
                    }
                }

                Log.e("ImageFragment", "page: mas de 1 ");
                // The mode holds until the next file change or swipe refresh, so all pages of one
                // session come from the same ordering.
                if (pageModeRandom) {
                    Log.e("ImageFragment", "getListByRandomPage: page: " + pageRequest);
                    tempList = getListByRandomPage(pageRequest, contentArray, isSwipeRefresh);

                } else {
                    Log.e("ImageFragment", "getDefaultListPage: page: " + pageRequest);
                    tempList = getDefaultListPage(pageRequest, contentArray, context, fileRequest);
                }
            }
        } catch (JSONException e) {
            Log.e("ImageFragment", "Error al procesar JSON", e);
        }
        return tempList;
    }

    /**
     * Slices content in file order; a page past the end yields an empty list. With 50 items, page
     * 3 gives indices 44 to 49 and page 4 gives none.
     */
    private ArrayList<ImagesPOJO> getDefaultListPage(int page, JSONArray contentArray, Context context, String fileRequest) {
        int startIndex = (page - 1) * PER_PAGE_ITEM;
        ArrayList<ImagesPOJO> listImag = new ArrayList<>();

        Log.d("ImageFragment", "getDefaultListPage: ");
        // A missing url or name throws out of the loop; the items read before it are still
        // returned.
        try {
            int endIndex = Math.min(startIndex + PER_PAGE_ITEM, contentArray.length());
            for (int i = startIndex; i < endIndex; i++) {
                JSONObject itemObject = contentArray.getJSONObject(i);
                listImag.add(new ImagesPOJO(itemObject.getString("url"), itemObject.getString("name")));
            }
        } catch (JSONException e) {
            Log.e("ImageFragment", "Error en getDefaultListPage", e);
        }
        return listImag;
    }

    /**
     * Builds the full shuffled list once per file or refresh, then returns this page's slice of
     * it, so random pages neither repeat nor skip items.
     */
    private ArrayList<ImagesPOJO> getListByRandomPage(int page, JSONArray contentArray, boolean isSwipeRefresh) {
        int startIndex = (page - 1) * PER_PAGE_ITEM;
        ArrayList<ImagesPOJO> listImag = new ArrayList<>();

        //validar que exista un valor jsonarray que contar tenga al menos 1
        if (contentArray.length() > 0) {
            //si no esta mezclado o el usuario hizo swipeRefresh, se mezcla y se guarda en una variable de la clase
            if (!isShuffled || isSwipeRefresh) {
                shuffledList.clear();
                try {
                    // A bad item ends the copy early; the items copied so far are still shuffled
                    // and paged.
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject itemObject = contentArray.getJSONObject(i);
                        shuffledList.add(new ImagesPOJO(itemObject.getString("url"), itemObject.getString("name")));
                    }
                } catch (JSONException e) {
                    Log.e("ImageFragment", "Error en getListByRandomPage", e);
                }
                Collections.shuffle(shuffledList);
                isShuffled = true; //una vez que se mezclo, ponerlo en true
            }

            //Extraemos elementos de la lista mezclada desde start a end
            int endIndex = Math.min(startIndex + PER_PAGE_ITEM, shuffledList.size());
            // Bounded by the shuffled list's size, which can be smaller than content if an item
            // failed to parse.
            for (int i = startIndex; i < endIndex; i++) {
                listImag.add(shuffledList.get(i));
            }
        }
        return listImag;
    }

    // Categorías de stickers
    public void menuCategories(View view) {
        menuRecyclerView = view.findViewById(R.id.menuRecyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));

        List<MenuImagesPojo> categories = loadCategoriesFromJSON(requireContext(), "config_apps_stickers.json");
        // The menu is shown only when two or more categories exist.
        if (categories.isEmpty() || categories.size() == 1) {
            menuImagesLayout.setVisibility(View.GONE);
        } else {
            menuImagesLayout.setVisibility(View.VISIBLE);
            // A selection calls onCategorySelected with the display name and file name supplied by
            // the adapter.
            adapterImagesMenu = new ImagesFrag_MenuCategories_Adapter(categories, this::onCategorySelected);
            menuRecyclerView.setAdapter(adapterImagesMenu);
            // Pull-to-refresh is disabled while the menu is scrolling and enabled again once it
            // settles, so a drag on the menu cannot also start a refresh.
            menuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Log.d("ImageFragment", "menuImages: newState");
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }
    }

    private void onCategorySelected(String selectedCategoryName, String fileRequestName) {
        // Set at once, before the delayed reload, so a scroll fetch in the meantime already reads
        // the new file.
        apiFileRequest = fileRequestName;
        emptyLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        loadingContent.setVisibility(View.VISIBLE);
        //retraso antes de cargar la nueva categoría
        Log.d("ImageFragment", "normal: fetchImages");
        // After 1.5 s, and only if still attached, clears the grid and loads page 1 of the new
        // file. jsonControl sees a new name and resets the shuffle and version state. While the
        // first page has not set the adapter yet, the switch waits another 1.5 s.
        new Handler().postDelayed(() -> {
            Activity activity = getActivity();
            if (activity == null) return;
            if (adapter == null) {
                onCategorySelected(selectedCategoryName, fileRequestName);
                return;
            }
            activity.runOnUiThread(() -> {
                if (!list.isEmpty()) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                // When this runs on the UI thread, fetchImages reads and appends the new file's
                // page 1 at once, before the following notify.
                fetchImages(1, apiFileRequest);

                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            });
        }, 1500);

    }

    /**
     * Finds the entry in configs whose app_id equals this app's package name and turns its
     * images_tabs into menu items; the first match ends the search. Any exception is caught and
     * logged, and the categories added before it are returned.
     */
    private List<MenuImagesPojo> loadCategoriesFromJSON(Context context, String jsonFile) {
        List<MenuImagesPojo> categoryList = new ArrayList<>();
        // requireContext throws if the fragment is not attached, so this must run while it is.
        String packageName = requireContext().getPackageName();

        try {
            // Leer el contenido del archivo JSON como un String
            String jsonString = readJSONFromStorage(context, jsonFile);
            // Convertir el String a un JSONObject
            JSONObject jsonObject = new JSONObject(jsonString);
            // Asegúrate de que la clave "configs" existe
            JSONArray configsArray = jsonObject.optJSONArray("configs");

            if (configsArray != null) {
                for (int i = 0; i < configsArray.length(); i++) {
                    JSONObject configObject = configsArray.getJSONObject(i);
                    if (packageName.equals(configObject.optString("app_id"))) {
                        JSONArray imagesTabsArray = configObject.optJSONArray("images_tabs");

                        if (imagesTabsArray != null) {
                            for (int j = 0; j < imagesTabsArray.length(); j++) {
                                JSONObject categoryObject = imagesTabsArray.getJSONObject(j);
                                MenuImagesPojo category = new MenuImagesPojo(
                                        categoryObject.getString("jsonFile"),
                                        categoryObject.getString("nameEN"),
                                        categoryObject.getString("nameES")
                                );
                                categoryList.add(category);
                            }
                        } else {
                            Log.e("MenuCategoriesAdapter", "No value for images_tabs");
                        }
                        break;
                    }
                }
            } else {
                Log.e("MenuCategoriesAdapter", "No value for configs");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MenuCategoriesAdapter", "Exception: " + e);
        }
        return categoryList;
    }

    // Método para obtener la versión guardada
    public int getVersionFile(Context context, String prefsName) {
        // Versions are stored in the ImageFileVer preferences keyed by file name without its
        // suffix; a name never saved reads as 0.
        SharedPreferences sharedPref = context.getSharedPreferences("ImageFileVer", Context.MODE_PRIVATE);
        return sharedPref.getInt(prefsName, 0);
    }

    // Método para guardar la nueva versión
    public void saveVersionFile(Context context, String prefsName, int newVersion) {
        SharedPreferences sharedPref = context.getSharedPreferences("ImageFileVer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(prefsName, newVersion); // Usamos el nombre del archivo JSON como la clave
        // apply writes to disk in the background, but the new value is visible to getVersionFile
        // right away.
        editor.apply();
    }

    /**
     * Returns the whole file from app-private storage as UTF-8 text, or null when it is missing,
     * empty or unreadable. The buffer is sized from available() and filled by a single read.
     */
    private String readJSONFromStorage(Context context, String fileName) {
        try (InputStream fis = context.openFileInput(fileName)) {
            int size = fis.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                fis.read(buffer);
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    //on PAUSE
    @Override
    public void onPause() {
        super.onPause();
    }

    //on destroy
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onImagesUpdated() {
        // Does nothing until the delayed setup in setupGridView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    // Interfaz de callback para cuando la lista esté lista
    public interface OnListReadyCallback {
        /**
         * Called on the loader's worker thread with the parsed page 1, which can be empty.
         */
        void onListReady(ArrayList<ImagesPOJO> imageList);
    }
}
