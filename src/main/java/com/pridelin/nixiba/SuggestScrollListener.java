/*
 * Reacts to height changes on the suggest screen and moves focus to the root layout when the
 * height is back to its full total.
 */
package com.pridelin.nixiba;

import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressListener;

final class SuggestScrollListener implements ProgressListener {
    final SuggestActivity activity;
    
    
    SuggestScrollListener(SuggestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onHeightChanged(int current, int total) {
        int height = activity.keyboardHidden;
        // A current height below the total counts as the keyboard being shown; for example, 800 of
        // 1200 picks keyboardShown.
        if (current < total) {
            height = activity.keyboardShown;
        }
        Logger.log("star","aaaaa"+current+";"+total);
        // A zero total never moves the focus.
        if (height == activity.keyboardHidden && total != 0) {
            activity.rootLayout.requestFocus();
        }
    }
}
