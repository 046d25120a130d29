package com.pridelin.nixiba;

import com.pridelin.nixiba.ctrl.Logger;
import com.pridelin.nixiba.ctrl.ProgressListener;

final class SuggestScrollListener implements ProgressListener {
    final SuggestActivity activity;
    
    
    SuggestScrollListener(SuggestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onProgress(int current, int total) {
        int height = activity.smallHeight;
        if (current < total) {
            height = activity.largeHeight;
        }
        Logger.log("star","aaaaa"+current+";"+total);
        if (height == activity.smallHeight && total != 0) {
            activity.rootLayout.requestFocus();
        }
    }
}
