/*
 * Handles the decline button of the update dialog: it closes the dialog, releases the splash wait,
 * and stores the time so that throttled checks skip optional updates for a day.
 */
package com.pridelin.nixiba;

import android.content.DialogInterface;

import com.pridelin.nixiba.ctrl.AppHelper;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;
    
    
    UpgradeCancelListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.updateCheckDone = true;
        activity.upgradeAccepted = false;
        AppHelper.setLastUpdateTime(activity.dialogContext, System.currentTimeMillis());
    }
}
