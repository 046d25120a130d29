/*
 * Runs MoreFragment's offline download in the background. It first fetches items for the cached
 * page list, tags them as type A and saves them. It then reads type A items back from the cache
 * and downloads every image that is not yet on disk, publishing a percentage after each one. The
 * fragment's offlineDownloading flag is set in onPreExecute and cleared on finish or on
 * cancellation, and progress 100 swaps the progress bar for the result text.
 */
package com.pridelin.nixiba;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.daltarix.DiskCache;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.FileDownloader;
import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.model.ContentItem;
import com.pridelin.nixiba.model.Link;

import java.io.File;
import java.util.ArrayList;

final class OfflineDownloadTask extends AsyncTask<Void,Integer,ArrayList<ContentItem>> {
   final MoreFragment fragment;
   
   OfflineDownloadTask(final MoreFragment fragment) {
      super();
      this.fragment = fragment;
   }
   
   private ArrayList<ContentItem> loadOfflineData() {
      ArrayList<Link> pages = fragment.contentCache.getPageCounts();
      ArrayList<ContentItem> items = AppHelper.fetchOfflineItems(fragment.activity, pages);
      ArrayList<ContentItem> cacheItems = null;
      if (items.size() != 0) {
         for (int i = 0; i < items.size(); i++) {
            ContentItem item = items.get(i);
            // The type A tag is what lets the queryPage call below find these items.
            item.typeId = "A";
            fragment.contentCache.saveContent(item);
         }
      }
      fragment.sendStatus("正在解析数据...");
      cacheItems = fragment.contentCache.queryPage("A", -150L);
      FileDownloader fileDownloader = new FileDownloader();
      int max = cacheItems.size();
      DiskCache diskCache = new DiskCache(fragment.activity);
      Logger.log("star", "cache count:" + max);
      for (int ii = 0; ii < max; ii++) {
         // Cancellation is checked once per image, so it takes effect between downloads; the flag
         // is reset here because AsyncTask does not call onPostExecute for a cancelled task.
         if (isCancelled()) {
            Logger.log("star", "bbbbbbbb cancel");
            fragment.offlineDownloading = false;
            return cacheItems;
         }
         ContentItem citem = cacheItems.get(ii);
         // An image already in the disk cache is skipped.
         File cacheFile = diskCache.getCacheFile(citem.imageUrl);
         if (cacheFile.exists()) {
            Logger.log("star", "bbbbbbbb exist");
         } else {
            Logger.log("star", "bbbbbbbb not exist" + ii);
            // The file is named after the URL's hashCode, inside the application's cache
            // directory.
            fileDownloader.download(citem.imageUrl, NXBApplication.cacheDirName, String.valueOf(citem.imageUrl.hashCode()));
         }
         try {
            Thread.sleep(10);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
         // Integer percentage of images done; with 3 images this publishes 100/3 = 33, 200/3 = 66,
         // then 300/3 = 100.
         publishProgress(((ii + 1) * 100) / max);
      }
      // With no cached items the loop never publishes, so 100 is sent directly to complete the UI.
      if (max == 0) {
         publishProgress(100);
      }
      return cacheItems;
   }
   
   @Override
   protected final ArrayList<ContentItem> doInBackground(Void[] params) {
      return loadOfflineData();
   }
   
   @Override
   protected final void onPostExecute(ArrayList<ContentItem> result) {
      super.onPostExecute(result);
      Logger.log("star", "mbOfflineDownloading onPostExecute");
      fragment.offlineDownloading = false;
   }
   
   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      fragment.offlineDownloading = true;
      fragment.progressBar.setProgress(0);
      fragment.sendStatus("正在获取离线数据...");
   }
   
   @Override
   protected final void onProgressUpdate(Integer[] values) {
      super.onProgressUpdate(values);
      int progress = values[0];
      fragment.progressBar.setProgress(progress);
      fragment.sendStatus("当前进度：" + progress + "%");
      // For any non-empty run only the last image yields exactly 100, so this completion block
      // runs once per run.
      if (progress == 100) {
         fragment.progressLayout.setVisibility(View.GONE);
         fragment.resultText.setVisibility(View.VISIBLE);
         Toast.makeText(fragment.activity, "离线完成", Toast.LENGTH_SHORT).show();
      }
   }
}
