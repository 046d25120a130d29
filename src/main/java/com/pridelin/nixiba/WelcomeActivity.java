/*
 * Splash screen that posts a SplashRunnable to run after 3000 ms and, when a local IP address
 * exists, starts UpdateCheckTask alongside it. Without a network, updateCheckDone is set at once.
 * showUpdateDialog offers the update with later and upgrade buttons, handled by
 * UpgradeCancelListener and UpgradeConfirmListener. Every key press, including back, is consumed.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.AsyncExecutor;
import com.pridelin.nixiba.ctrl.DialogBuilder;
import com.pridelin.nixiba.model.Preference;

public class WelcomeActivity extends Activity {

   Activity dialogContext;
   boolean updateCheckDone = false;
   boolean upgradeAccepted = false;
   boolean forcedUpdate = false;
   Preference updateInfo;

   static void showUpdateDialog(WelcomeActivity activity) {
      DialogBuilder builder = new DialogBuilder(activity.dialogContext);
      builder.setTitle("更新提示").setMessage("发现新版本")
          .setNegativeButton("以后再说", new UpgradeCancelListener(activity))
          .setPositiveButton("马上升级", new UpgradeConfirmListener(activity));
      builder.create().show();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_welcome);
      getWindow().setFormat(PixelFormat.RGBA_8888);
      dialogContext = this;
      Runnable r = new SplashRunnable(this);
      Handler h = new Handler();
      h.postDelayed(r, 3000);
      // An empty local IP address is treated as offline, so the check is marked done without
      // running.
      if (TextUtils.isEmpty(AppHelper.getLocalIpAddress())) {
         updateCheckDone = true;
      } else {
         UpdateCheckTask checkTask = new UpdateCheckTask(this, true);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncExecutor.executeOnPool(checkTask, new Void[0]);
         } else {
            checkTask.execute(new Void[0]);
         }
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Returning true for every key, back included, swallows key presses, so back cannot leave
      // the splash early.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         return true;
      } else {
         return true;
      }
   }
}
