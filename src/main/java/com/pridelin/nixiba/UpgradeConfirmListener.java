/*
 * Handles the accept button of the update dialog: it releases the splash wait, records the
 * acceptance and the time, and then starts a download for the fetched update info.
 */
package com.pridelin.nixiba;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.TestService;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    
    final WelcomeActivity activity;
    
    
    UpgradeConfirmListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.updateCheckDone = true;
        activity.upgradeAccepted = true;
        AppHelper.setLastUpdateTime(activity.dialogContext, System.currentTimeMillis());
        Toast.makeText(activity.dialogContext, "正在下载升级包", Toast.LENGTH_SHORT).show();
        // updateInfo is set by UpdateCheckTask before the dialog opens, and its key is what
        // startDownload receives.
        TestService.startDownload(activity.dialogContext, activity.updateInfo.key);
    }
}
