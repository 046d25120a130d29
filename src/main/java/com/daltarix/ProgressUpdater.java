/*
 * Posted to the handler to show the request's progress bar container and set its percentage, doing
 * nothing when the view was reused or has no bar.
 */
package com.daltarix;

import android.view.View;

import com.pridelin.nixiba.ctrl.Logger;

/**
 * 显示下载进度条进度
 */
final class ProgressUpdater implements Runnable {
    /**
     * Zero when posted at load start, otherwise copied bytes times 100 over content length.
     */
    int progress;
    DisplayRequest request;
    final ImageLoader loader;
    String url;

    public ProgressUpdater(ImageLoader loader, String url, int progress, DisplayRequest request) {
        this.loader = loader;
        this.progress = progress;
        this.request = request;
        this.url = url;
    }

    @Override
    public final void run() {
        if (!loader.isViewReused(request) && request.progressBar != null) {
            View parent = (View)request.progressBar.getParent();
            parent.setVisibility(View.VISIBLE);
            request.progressBar.setProgress(progress);
            Logger.log("star","BimapProgressDisplayer:"+ progress + ";" + url);
        }
    }
}
