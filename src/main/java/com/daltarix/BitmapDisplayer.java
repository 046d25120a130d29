/*
 * Runs on the handler's thread after a load ends and shows the loaded bitmap, or the placeholder,
 * in the request's view, unless that view has since been given another URL.
 */
package com.daltarix;

import android.graphics.Bitmap;
import android.view.View;

final class BitmapDisplayer implements Runnable {

    Bitmap bitmap;
    final ImageLoader loader;
    DisplayRequest request;

    public BitmapDisplayer(ImageLoader loader,Bitmap bitmap, DisplayRequest request) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run() {
        // Skipping a reused view keeps a late result from overwriting a newer request's image.
        if (!loader.isViewReused(request)) {
            if (bitmap != null) {
            	if (request.listener != null) {
            		request.listener.onBitmapLoaded(bitmap);
				}
                request.imageView.setImageBitmap(bitmap);
                if (request.progressBar != null) {
                    View parent = (View)request.progressBar.getParent();
                    parent.setVisibility(View.GONE);
                }
            } else {
                request.imageView.setImageResource(loader.placeholderResId);
            }
        }
    }
}
