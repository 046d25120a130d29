/*
 * Connects a ProgressImageView's callbacks to BigImageActivity: a finished load enables the
 * activity's action button, and a photo tap flips the hidden flag and passes the new value to
 * toggleToolbar.
 */
package com.pridelin.nixiba.content;

import com.pridelin.nixiba.ctrl.Logger;

final class BigImageCallback implements ImageCallback
{

    BigImageCallback(final BigImageActivity activity)
    {
        this.activity = activity;
    }

	@Override
    public final void onDownloaded()
    {
		Logger.log("bigimage","imageDownloaded!!");
        activity.actionButton.setEnabled(true);
    }

	@Override
	public final void onToggle() {
		activity.hidden = !activity.hidden;
		BigImageActivity.toggleToolbar(activity, activity.hidden);
	}

    private final BigImageActivity activity;
}
