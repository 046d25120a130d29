/*
 * Confirm button of MoreFragment's update dialog: it closes the dialog, shows a notice, and starts
 * the download through TestService using the key from the fetched version info.
 */
package com.pridelin.nixiba;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pridelin.nixiba.ctrl.TestService;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
   final MoreFragment fragment;
   
   UpgradeClickListener(final MoreFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      Toast.makeText(fragment.activity, "正在下载升级包", Toast.LENGTH_SHORT).show();
      TestService.startDownload(fragment.activity, fragment.settings.key);
   }
}
