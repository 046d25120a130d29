/*
 * Resets the settings screen after a cache clear: shows a zero size and hides the progress dialog.
 */
package com.pridelin.nixiba;

final class ClearCacheRunnable implements Runnable {
   final SettingActivity activity;
   
   ClearCacheRunnable(final SettingActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public final void run() {
      activity.cacheSizeText.setText("0M");
      activity.showProgress(false);
   }
}
