/*
 * Fetches one page of comments off the UI thread and appends it to CommentActivity's list. The
 * first argument passed to execute is the key handed to the fetch. On success the activity's
 * current page becomes this task's page, the adapter refreshes, and pull-to-load is turned off
 * once the result reports that everything is loaded. In every case loading is ended, and either
 * the list or the empty footer is shown.
 */
package com.pridelin.nixiba;

import android.os.AsyncTask;
import android.view.View;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.ItemList;

final class LoadCommentsTask extends AsyncTask<String,Void,ItemList> {
   final CommentActivity activity;
   int page;
   
   LoadCommentsTask(final CommentActivity activity, final int page) {
      super();
      this.activity = activity;
      this.page = page;
   }
   
   @Override
   protected final ItemList doInBackground(final String[] url) {
      String key = url[0];
      ItemList list = AppHelper.fetchComments(activity.activity, key);
      return list;
   }
   
   @Override
   protected final void onPostExecute(ItemList newList) {
      super.onPostExecute(newList);
      // A null result or null entries leaves currentPage and the list untouched.
      if (newList != null && newList.entries != null) {
         activity.currentPage = page;
         activity.comments.addAll(newList.entries);
         activity.adapter.notifyDataSetChanged();
         if (newList.allLoaded) {
            activity.listView.setPullLoadEnable(false);
         }
      }
      CommentActivity.finishLoading(activity);
      activity.progressBar.setVisibility(View.GONE);
      if (activity.comments.size() != 0) {
         activity.listView.setVisibility(View.VISIBLE);
         activity.footerLayout.setVisibility(View.GONE);
      } else {
         activity.footerLayout.setVisibility(View.VISIBLE);
      }
   }
   
   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      // The full-screen spinner appears only while the list is still empty; later pages keep the
      // list visible.
      if (activity.comments.size() == 0) {
         activity.progressBar.setVisibility(View.VISIBLE);
         activity.listView.setVisibility(View.INVISIBLE);
      }
   }
}
