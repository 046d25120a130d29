/*
 * Sends one suggestion text in the background, with progress shown before and hidden after, and
 * closes the screen only when sending succeeds.
 */
package com.pridelin.nixiba;

import android.os.AsyncTask;
import android.widget.Toast;

import com.pridelin.nixiba.ctrl.AppHelper;

final class SuggestSubmitTask extends AsyncTask<String, Integer, Boolean> {
    final SuggestActivity activity;
    
    
    SuggestSubmitTask(SuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        // Only the first argument is used, so execute must be given the feedback text; with no
        // arguments this throws.
        String content = params[0];
        return AppHelper.sendFeedback(activity.activity, content);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        activity.showProgress(false);
        // On failure the screen stays open after the toast, so the user can submit again.
        if (result) {
            Toast.makeText(activity.activity, "成功建议！感谢您的反馈.", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity.activity, "提交失败，请检查网络.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgress(true);
	}

}
