/*
 * Fetches version info in the background, then decides on the UI thread whether the welcome
 * activity must wait for an update dialog. Every path that shows no dialog sets updateCheckDone,
 * which releases the splash wait loop; when the dialog is shown, its buttons set the flag instead.
 * forcedUpdate is copied from the fetched preference first, so the wait loop knows to finish
 * rather than open the main screen.
 */
package com.pridelin.nixiba;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.Preference;

final class UpdateCheckTask extends AsyncTask<Void, Void, Preference> {
    final WelcomeActivity activity;
    /**
     * Set from the force argument. When true, the daily limit below applies to updates that are
     * not forced.
     */
    boolean throttle = false;
    
    
    UpdateCheckTask(WelcomeActivity activity, Boolean force) {
        this.activity = activity;
        this.throttle = force;
    }
    
    @Override
    protected final Preference doInBackground(Void... params) {
        String url = "http://update.example/nixiba.xml";
        return AppHelper.fetchVersionInfo(activity, url);
    }

    @Override
    protected final void onPostExecute(Preference result) {
        super.onPostExecute(result);
        Preference preference = result;
        // With no version info there is no update step, and the splash simply moves on.
        if (preference == null) {
            activity.updateCheckDone = true;
            return;
        }
        activity.updateInfo = preference;
        // Optional updates are offered at most once a day
        if (!preference.selected && this.throttle) {
            long time = AppHelper.getLastUpdateTime(activity.dialogContext);
            // For example, a last answer 20 hours ago is under DAY_IN_MILLIS, so no dialog is
            // shown and the flag is set.
            if (System.currentTimeMillis() - time < DateUtils.DAY_IN_MILLIS) {
                activity.updateCheckDone = true;
                return;
            }
        }
        activity.forcedUpdate = preference.selected;
        PackageManager pm = activity.dialogContext.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(activity.dialogContext.getPackageName(), 0);
            String current = pInfo.versionName;
            // An update is offered only when the remote version is non-empty and compareVersion
            // reports it as newer than the installed versionName.
            if (TextUtils.isEmpty(preference.value) || !(AppHelper.compareVersion(preference.value, current) > 0)) {
                activity.updateCheckDone = true;
            } else {
                WelcomeActivity.showUpdateDialog(activity);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // If the app's own package can't be read, the check counts as finished.
            e1.printStackTrace();
            activity.updateCheckDone = true;
        }
    }
}
