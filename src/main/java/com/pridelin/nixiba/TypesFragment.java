/*
 * A grid of content categories; tapping an entry opens TypeDetailActivity for it. onCreate reads
 * the tag argument and the screen width code and creates the adapter. onCreateView sizes the grid
 * columns to the screen, loads categories from the ContentCache, and starts TypesLoadTask only
 * when the cache is empty or the stored fetch date is not today. Taps on items are limited to one
 * per second.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ImageEntry;

import java.util.ArrayList;

public class TypesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

   Activity activity;
   String tag;

   long refreshTime = -1;
   GridView gridView;
   ProgressBar progressBar;
   LinearLayout emptyLayout;
   Button retryButton;

   ContentCache typeCache;

   // Most columns of item_width that fit strictly inside width, but at least one.
   private static int calcColumnCount(int width, int item_width) {
      // Example: width 1000 and item 300 try i = 2 and 3 (600 and 900 are below 1000) and stop at
      // 4 (1200), returning 3; width 200 stops at i = 2 and returns 1.
      int i = 1;
      do {
         i++;
      } while (i * item_width < width);
      int ret = i - 1;
      Logger.log("star", "col num:" + ret);
      return ret;
   }

   long lastClickTime = 0;
   ArrayList types;
   String screenWidth;
   TypesAdapter adapter;

   @Override
   final void onHidden() {
   }

   @Override
   final void onShown() {
   }

   /**
    * Builds the sort list address from the screen width code and runs the load task, on the pool
    * helper from Honeycomb on.
    */
   final void fetchSortList() {
      String url = String.format("http://html.service.example/app/json/android/%1$s/sort/sort.json", screenWidth);
      TypesLoadTask typesTask = new TypesLoadTask(this);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         AsyncExecutor.executeOnPool(typesTask, new String[]{url});
      } else {
         typesTask.execute(new String[]{url});
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity = getActivity();
      Bundle b = getArguments();
      // The fragment expects arguments holding an extra string, which is used only as a prefix for
      // log lines.
      tag = b.getString("extra");

      Logger.log("star", tag + "onCreate");
      screenWidth = AppHelper.getScreenWidthCode(activity);
      adapter = new TypesAdapter(this, activity);

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.fragment_types, container, false);
      gridView = (GridView) root.findViewById(R.id.grid_view);
      DisplayMetrics dm = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
      Resources res = getResources();
      int width = res.getDimensionPixelSize(R.dimen.sort_grid_width);
      int padding = res.getDimensionPixelSize(R.dimen.page_padding);
      // Usable width is the screen minus one padding, and each item takes its width plus one
      // padding; for example (1080 - 20) against (300 + 20) gives 3 columns.
      gridView.setNumColumns(calcColumnCount(dm.widthPixels - padding, width + padding));
      gridView.setSelector(R.drawable.list_selector_background);
      progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
      progressBar.setVisibility(View.GONE);
      emptyLayout = (LinearLayout) root.findViewById(R.id.empty_layout);
      retryButton = (Button) root.findViewById(R.id.retry_button);
      retryButton.setOnClickListener(new TypesClickListener(this));

      types = new ArrayList();
      gridView.setAdapter(adapter);
      gridView.setOnItemClickListener(this);

      typeCache = new ContentCache(activity);
      types = typeCache.getTypes();
      // The date stored under SHARE_TAG_TYPETIME is compared with today's formatted date, so the
      // cached list is fetched again on a new day or whenever it is empty.
      String typesDate = AppHelper.getSettingString(activity, "SHARE_TAG_TYPETIME", "");
      String today = AppHelper.formatDate(System.currentTimeMillis());
      if (!today.equals(typesDate) || types.size() == 0) {
         fetchSortList();
      }
      return root;

   }

   @Override
   public void onDestroy() {
      Logger.log("star", tag + "onDestroy");
      super.onDestroy();
   }

   @Override
   public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
      long cur = System.currentTimeMillis();
      Logger.log("star", "xxaa:" + cur + ";" + lastClickTime);
      // Taps within 1000 ms of the last accepted tap are dropped, so a double tap does not open
      // two detail screens.
      if (cur - lastClickTime < 1000) {
         return;
      }
      lastClickTime = cur;
      // pos indexes the types list directly, so that list must be in the order the adapter shows.
      ImageEntry info = (ImageEntry) types.get(pos);
      TypeDetailActivity.launch(activity, info);
   }

   @Override
   public void onPause() {
      Logger.log("star", tag + "onpause");
      super.onPause();
   }

}
