/*
 * Shows a vertical list of sticker packs, taken either from a pack list passed in the fragment
 * arguments or from a JSON file that is read from internal storage or assets and parsed with Gson
 * off the main thread. onCreate reads the arguments, and onCreateView binds the views and then
 * calls callApi, which needs those views. An optional horizontal category menu, built from a
 * config JSON, writes the chosen file name into the shared MainApplication.apiStickerFile and
 * reloads. Background results return through mainHandler, so newListPackList and lastFile change
 * only on the main thread, and swipe-to-refresh reshuffles whichever list is current.
 */
package com.quadazo.stickerskpop.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadazo.stickerskpop.MainApplication;
import com.quadazo.stickerskpop.R;
import com.quadazo.stickerskpop.activities.ViewPagerSwipeController;
import com.quadazo.stickerskpop.adapters.StickersFrag_MenuCategories_Adapter;
import com.quadazo.stickerskpop.base.ResponseDTO;
import com.quadazo.stickerskpop.base.StickerPack;
import com.quadazo.stickerskpop.base.StickerPackListAdapter;
import com.quadazo.stickerskpop.base.StickerPackListItemViewHolder;
import com.quadazo.stickerskpop.models.MenuImagesPojo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickersFragment extends Fragment {

  /**
   * Upper cap on preview columns per row in recalculateColumnCount, however wide the row is.
   */
  private static final int STICKER_PREVIEW_DISPLAY_LIMIT = 5;
  public static final String EXTRA_STICKER_PACK_LIST_DATA = "sticker_pack_list";
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  public StickersFrag_MenuCategories_Adapter adapterStickerMenu;
  /**
   * Static, so one value is shared by every instance; callApi sets it to the current time.
   */
  public static long lastStickerClickTime;
  /**
   * Packs from the arguments; stays null when there are no arguments or the key is absent. It is
   * used while apiStickerFile is "contents".
   */
  private ArrayList<StickerPack> stickerPackList;
  /**
   * Packs parsed from the last JSON file; each successful load replaces the list instead of adding
   * to it.
   */
  private ArrayList<ResponseDTO> newListPackList = new ArrayList<>();
  private RecyclerView stickersRecyclerView;
  private RecyclerView menuStickerRecyclerView;
  private StickerPackListAdapter allStickerPacksListAdapter;
  private LinearLayoutManager packLayoutManager;
  private SwipeRefreshLayout swipeRefreshLayout;
  private LinearLayout loadingView;
  private LinearLayout emptyLayout;

  private LinearLayout menuStickersLayout;
  /**
   * Name of the file whose data the adapter holds. It is null until the first load and lets
   * loadFile skip reparsing the same file.
   */
  private String lastFile=null;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      stickerPackList = getArguments().getParcelableArrayList(EXTRA_STICKER_PACK_LIST_DATA);
    }

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_stickers, container, false);
    stickersRecyclerView = rootView.findViewById(R.id.sticker_packs_list_view);
    swipeRefreshLayout = rootView.findViewById(R.id.swipeList);
    menuStickersLayout = rootView.findViewById(R.id.menuStickerLayout);
    loadingView = rootView.findViewById(R.id.loadingView);
    emptyLayout = rootView.findViewById(R.id.emptyLayout);

    // Must come after the findViewById calls, since callApi uses every one of these fields.
    callApi(rootView);
    return rootView;
  }

  /**
   * Builds the adapter and layout manager, fills the list, shows or hides the menu by the
   * MainApplication.StickersApi flag, then shows the list and wires up swipe refresh.
   */
  public void callApi(View rootView) {
    Log.e("StickersFragment", "callApi");
    lastStickerClickTime = System.currentTimeMillis();

    allStickerPacksListAdapter = new StickerPackListAdapter(requireContext());
    stickersRecyclerView.setAdapter(allStickerPacksListAdapter);

    packLayoutManager = new LinearLayoutManager(rootView.getContext());
    packLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    stickersRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    stickersRecyclerView.setLayoutManager(packLayoutManager);
    // Runs on every global layout, because the row width used to fit the previews is only known
    // after measuring.
    stickersRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::recalculateColumnCount);

    // A non-empty argument list wins; otherwise the file named in apiStickerFile is loaded.
    if(stickerPackList!=null && !stickerPackList.isEmpty()){
      allStickerPacksListAdapter.updateStickerList(stickerPackList);
    }else{
      loadFile( MainApplication.apiStickerFile, requireContext() );
    }

    if(MainApplication.StickersApi){
      menuStickerTrends(rootView);
    }else{
      menuStickersLayout.setVisibility(View.GONE);
    }

    loadingView.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
    swipeRefreshLayout.setVisibility(View.VISIBLE);

    // At density 2.0, 250 dp gives 500 px, so a longer pull is needed before refresh fires.
    int triggerDistance = dpToPx(250);
    swipeRefreshLayout.setDistanceToTriggerSync(triggerDistance);



    // Hides the list behind the loading view, then after 600 ms reshuffles and restores it.
    swipeRefreshLayout.setOnRefreshListener(() -> {
      Log.e("ImagesFragment", "swipeRefreshLayout");
      emptyLayout.setVisibility(View.GONE);
      swipeRefreshLayout.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);

      swipeRefreshLayout.postDelayed(() -> {

        refreshData();
        swipeRefreshLayout.setRefreshing(false);

      }, 600);

    });

  }

  private void refreshData(){

    // "contents" means the argument list is showing, and any other name means the parsed list.
    // Shuffling happens in place, so each pull gives a new order.
    if(MainApplication.apiStickerFile.equals("contents")){
      if(stickerPackList!=null && allStickerPacksListAdapter!=null){
        Collections.shuffle(stickerPackList);
        allStickerPacksListAdapter.updateStickerList(stickerPackList);
      }
    }else{
      if(newListPackList!=null && allStickerPacksListAdapter!=null){
        Collections.shuffle(newListPackList);
        allStickerPacksListAdapter.updateResponseDTOList(newListPackList);
      }

    }

    loadingView.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
    swipeRefreshLayout.setVisibility(View.VISIBLE);

  }


  /**
   * The menu shows only with two or more categories, because a single tab offers no choice.
   */
  public void menuStickerTrends(View rootView){
    menuStickerRecyclerView = rootView.findViewById(R.id.menuRecyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    menuStickerRecyclerView.setLayoutManager(layoutManager);
    String fileApi = "config_apps_stickers.json";
    List<MenuImagesPojo> categories = loadCategoriesFromJSON(requireContext(),fileApi);

    if( categories.isEmpty() || categories.size() == 1 ){
      Log.d("StickerFragment", "categories: size: 1");
      menuStickersLayout.setVisibility(View.GONE);
    }else{
      menuStickersLayout.setVisibility(View.VISIBLE);
      Log.d("StickerFragment", "categories: size: 2 o mas");
      adapterStickerMenu = new StickersFrag_MenuCategories_Adapter(categories, this::onCategorySelected);
      menuStickerRecyclerView.setAdapter(adapterStickerMenu);

      // Turns swipe refresh off while the menu scrolls, so a horizontal drag cannot start a
      // refresh; it comes back once scrolling is idle.
      menuStickerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);
          Log.d("StickerFragment", "addOnScrollListener: "+recyclerView.getScrollState());

          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            swipeRefreshLayout.setEnabled(true);
          } else {
            swipeRefreshLayout.setEnabled(false);
          }
        }
      });

      // While a finger is on the menu, a host activity that implements ViewPagerSwipeController is
      // asked to stop pager swiping until ACTION_UP or ACTION_CANCEL. Returning false leaves the
      // touch to the RecyclerView itself.
      menuStickerRecyclerView.setOnTouchListener((v, event) -> {
        if (getActivity() instanceof ViewPagerSwipeController){
          ((ViewPagerSwipeController) getActivity()).setViewPagerSwipeEnabled(false);
        }
        Log.d("StickerFragment", "setOnTouchListener: "+event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          if (getActivity() instanceof ViewPagerSwipeController){
            ((ViewPagerSwipeController)getActivity()).setViewPagerSwipeEnabled(true);
          }
        }
        return false;
      });

    }

  }

  public void visibleUI(){
    emptyLayout.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    swipeRefreshLayout.setVisibility(View.VISIBLE);
    swipeRefreshLayout.setRefreshing(false);
  }

  private void onCategorySelected(String tabName, String fileName) {
    // Stored in the shared field so refreshData and later callApi runs use the chosen file.
    MainApplication.apiStickerFile = fileName;

    swipeRefreshLayout.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);

    Log.d("ImageFragment", "normal: fetchImages");
    loadFile(MainApplication.apiStickerFile, requireContext());

    // The 800 ms delay is fixed and does not wait for the background load to finish.
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
        visibleUI();
    }, 800);
  }

  public void loadFile(String fileName, Context context) {

    // "contents" is never read from disk. The argument list is pushed only when lastFile differs
    // and the list is non-null; otherwise nothing changes, and lastFile stays as it was.
    if(fileName.equals("contents")){
      if(!fileName.equals(lastFile) && stickerPackList!=null){
        lastFile=fileName;
        allStickerPacksListAdapter.updateStickerList(stickerPackList);
      }
      return;
    }

    // Reloading the same file reposts the already parsed list instead of reading it again.
    if (fileName.equals(lastFile)) {
      mainHandler.post(() ->showStickerPack(newListPackList));
      return;
    }

    // Reading and parsing run off the main thread, and results go back through mainHandler, where
    // the list and lastFile are also set, so that the main thread alone touches them.
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    executorService.execute(() -> {

      // File names are given without extension, so "stickers" reads "stickers.json".
      String json = readJSONFile(context, fileName + ".json");

      if (json != null) {
        try {
          ArrayList<ResponseDTO> parsed = parseResponseDTOJson(json);
          mainHandler.post(() -> {
            // Clearing the old list before replacing it matters only if the adapter still holds
            // that same list.
            if (newListPackList != null) newListPackList.clear();
            newListPackList = parsed;
            lastFile = fileName;
            showStickerPack(newListPackList);
          });
        } catch (Exception e) {
          Log.e("loadFile", "Error processing sticker packs", e);
          mainHandler.post(() -> showErrorMessage("Error loading stickers"));
        }
      } else {
        mainHandler.post(() -> showErrorMessage("Could not load sticker file"));
      }
    });
    // Its thread ends once this one load is done.
    executorService.shutdown();
  }

  /**
   * Malformed JSON is logged and its exception passed on, so that loadFile does not keep the file
   * as loaded.
   */
  ArrayList<ResponseDTO> parseResponseDTOJson(String jsonString) {
    try {
      Type listType = new TypeToken<ArrayList<ResponseDTO>>(){}.getType();
      return new Gson().fromJson(jsonString, listType);
    } catch (JsonSyntaxException e) {
      Log.e("parseStickerJson", "Error parsing JSON: " + e.getMessage());
      throw e;
    }
  }

  private void showErrorMessage(String message) {
    Log.e("StickerFragment", "Error fetching sticker packs: " + message);
  }

  private void showStickerPack(ArrayList<ResponseDTO> allStickerPacks) {
    if(allStickerPacks!=null){
      allStickerPacksListAdapter.updateResponseDTOList(allStickerPacks);
    }

  }

  /**
   * A file in internal storage takes precedence over a bundled asset with the same name. A null
   * result, from an IOException or an empty stored file, makes loadFile report an error.
   */
  private String readJSONFile(Context context, String fileName) {
    try {

      if (fileExists(context, fileName)) {
        return readJSONFromStorage(context, fileName);
      } else {
        return readJSONFromAssets(context, fileName);
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  private boolean fileExists(Context context, String fileName) {
    File file = new File(context.getFilesDir(), fileName);
    return file.exists();
  }

  private String readJSONFromAssets(Context context, String fileName) throws IOException {
    try (InputStream is = context.getAssets().open(fileName)) {
      // Sizes the buffer from available() and reads it in one call, then decodes it as UTF-8.
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      return new String(buffer, StandardCharsets.UTF_8);
    }
  }

  /**
   * Finds the first config entry whose app_id equals this package name and turns each
   * stickers_tabs entry into a MenuImagesPojo of jsonFile, nameEN and nameES. Missing configs or
   * stickers_tabs give an empty list. Any exception, such as a missing key or a null read, is
   * logged, and the tabs added before it are returned.
   */
  private List<MenuImagesPojo> loadCategoriesFromJSON(Context context, String fileName) {
    List<MenuImagesPojo> categories = new ArrayList<>();
    String appId = requireContext().getPackageName();

    try {
      String json = readJSONFromStorage(context, fileName);
      JSONObject jsonObject = new JSONObject(json);

      JSONArray configsArray = jsonObject.optJSONArray("configs");

      if (configsArray == null) {
        Log.e("MenuCategoriesAdapter", "No value for configs");
        return categories;
      }

      for (int i = 0; i < configsArray.length(); i++) {
        JSONObject appConfig = configsArray.getJSONObject(i);

        if (appId.equals(appConfig.optString("app_id"))) {
          JSONArray imagesTabs = appConfig.optJSONArray("stickers_tabs");

          if (imagesTabs == null) {
            Log.e("MenuCategoriesAdapter", "No value for images_tabs");
            return categories;
          }
          for (int j = 0; j < imagesTabs.length(); j++) {
            JSONObject tab = imagesTabs.getJSONObject(j);

            categories.add(new MenuImagesPojo(
                tab.getString("jsonFile"),
                tab.getString("nameEN"),
                tab.getString("nameES")
            ));
          }
          // Only the first matching config is used; later entries with the same app_id are
          // ignored.
          break;

        }
      }

    } catch (Exception e) {
      e.printStackTrace();
      Log.e("MenuCategoriesAdapter", "Exception: " + e);
    }

    return categories;
  }

  /**
   * Reads only from internal storage. It returns null for an empty file or on an IOException,
   * which includes a missing file.
   */
  private String readJSONFromStorage(Context context, String fileName) {
    try (InputStream is = context.openFileInput(fileName)) {
      int size = is.available();
      if (size > 0) {
        byte[] buffer = new byte[size];
        is.read(buffer);
        return new String(buffer, StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Sizes the previews to the first visible row; nothing changes until that holder exists and its
   * row has been measured.
   */
  private void recalculateColumnCount() {
    final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
    int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
    StickerPackListItemViewHolder viewHolder = (StickerPackListItemViewHolder) stickersRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
    if (viewHolder != null) {
      final int widthOfImageRow = viewHolder.imageRowView.getMeasuredWidth();
      if (widthOfImageRow > 0) {
        // At least one column, even when the row is narrower than a single preview.
        final int max = Math.max(widthOfImageRow / previewSize, 1);
        final int actualNumColumns = Math.min(STICKER_PREVIEW_DISPLAY_LIMIT, max);
        // Spreads leftover width across the gaps between previews. For example, a 500 px row with
        // 80 px previews gives max 6, which is capped to 5 columns, so the margin is (500 - 400) /
        // 4 = 25 px.
        // A single column has no gap, so the divisor stays at least 1.
        int minimumItemMargin = (widthOfImageRow - previewSize * actualNumColumns) / Math.max(actualNumColumns - 1, 1);
        allStickerPacksListAdapter.setImageRowSpec(actualNumColumns, minimumItemMargin);
      }
    }
  }

  /**
   * Adding 0.5 before truncation rounds to the nearest pixel, so 250 dp at density 2.75 is 687.5
   * and gives 688.
   */
  public int dpToPx(float dp) {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float px = dp * displayMetrics.density;
    return (int) (px + 0.5f);
  }
}
