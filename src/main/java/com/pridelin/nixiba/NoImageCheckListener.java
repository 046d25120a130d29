/*
 * Persists the settings screen's no-image switch: each toggle writes the new state under the
 * SHARE_TAG_NOIMAGE setting key and logs it.
 */
package com.pridelin.nixiba;

import android.widget.CompoundButton;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.Logger;

final class NoImageCheckListener implements CompoundButton.OnCheckedChangeListener {
   final SettingActivity activity;
   
   NoImageCheckListener(final SettingActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      Logger.log("star", "onCheckedChanged " + isChecked);
      // The value is written on every change, with no separate save step.
      AppHelper.setSettingBoolean(activity.activity, "SHARE_TAG_NOIMAGE", Boolean.valueOf(isChecked));
   }
}
