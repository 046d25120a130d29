/*
 * Holds one display call's arguments, so the load task, the progress updates and the final display
 * all check and act on the same URL and view.
 */
package com.daltarix;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class DisplayRequest {
    public String url;
    public ImageView imageView;
    public ProgressBar progressBar;
    BitmapLoadListener listener;
    /**
     * skipIfLoading drops this request when its URL is already downloading; cacheOnly ends the
     * load after the disk cache.
     */
    boolean skipIfLoading;
    boolean cacheOnly;
    final ImageLoader loader;

    public DisplayRequest(ImageLoader loader, String url, ImageView imageView, ProgressBar progressBar,
    		BitmapLoadListener listener, boolean skipIfLoading, boolean cacheOnly) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.listener = listener;
        this.skipIfLoading = skipIfLoading;
        this.cacheOnly = cacheOnly;
    }
}
