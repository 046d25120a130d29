/*
 * Fetches version info for MoreFragment in the background, while a check dialog is shown and the
 * fragment's checking flag is set. With checkUpdate on, a remote version newer than the fragment's
 * versionName is stored in settings and the update dialog opens; otherwise the user is told the
 * version is current. With checkUpdate off, a non-empty key in the result is opened as a URL.
 */
package com.pridelin.nixiba;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.Preference;

final class VersionCheckTask extends AsyncTask<String,Void,Preference> {
   final MoreFragment fragment;
   boolean checkUpdate;
   
   VersionCheckTask(final MoreFragment f) {
      super();
      // An update check is the default; the URL branch runs only if this flag is cleared before
      // the task executes.
      checkUpdate = true;
      fragment = f;
   }
   
   @Override
   protected final Preference doInBackground(final String[] arr) {
      String key = arr[0];
      Preference result = AppHelper.fetchVersionInfo(fragment.activity, key);
      return result;
   }
   
   @Override
   protected final void onPostExecute(Preference result) {
      super.onPostExecute(result);
      fragment.checking = false;
      fragment.showCheckDialog(false);
      // A null result is taken as a network failure.
      if (result == null) {
         Toast.makeText(fragment.activity, "网络链接失败", Toast.LENGTH_SHORT).show();
      } else if (checkUpdate) {
         // When versionName is empty, no message is shown at all.
         if (!TextUtils.isEmpty(fragment.versionName)) {
            if (!TextUtils.isEmpty(result.value) && (AppHelper.compareVersion(result.value, fragment.versionName) > 0)) {
               fragment.settings = result;
               MoreFragment.showUpdateDialog(fragment);
            } else {
               Toast.makeText(fragment.activity, "当前为最新版本", Toast.LENGTH_SHORT).show();
            }
         }
      } else if (result != null && !TextUtils.isEmpty(result.key)) {
         AppHelper.openUrl(fragment.activity, result.key);
      }
   }
   
   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      fragment.checking = true;
      fragment.showCheckDialog(true);
   }
}
