/*
 * Runs on a pool thread for each request that missed the memory cache. It drops requests whose
 * view moved on, marks the URL as loading and loads the bitmap. It then stores the result in the
 * memory cache and posts a displayer to the handler.
 */
package com.daltarix;

import android.graphics.Bitmap;

import com.pridelin.nixiba.ctrl.Logger;

final class LoadTask implements Runnable{

	final ImageLoader loader;

	DisplayRequest request;
	
	LoadTask(ImageLoader loader, DisplayRequest request) {
		this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
        	Logger.log("star","aav1:" + request.url);
            if (!loader.isViewReused(request)) {
            	// With skipIfLoading false, a duplicate URL is downloaded again alongside the
            	// running load.
            	if(loader.loadingUrls.contains(request.url)) {
                    Logger.log("star","progress has before ,ignore");
            		if (request.skipIfLoading) {
            			return;
					}
                }

                ProgressUpdater updater = new ProgressUpdater(this.loader, request.url, 0, request);
                loader.handler.post(updater);
                // Removed after loadBitmap returns and also in the catch, so a failure never
                // leaves the URL marked as loading.
                loader.loadingUrls.add(request.url);
                Logger.log("star","aav1 start progress:" + request.url);
                Bitmap bitmap = loader.loadBitmap(request.url, request);
                Logger.log("star","aav1 end progress:" + request.url);
                loader.loadingUrls.remove(request.url);
                loader.memoryCache.put(request.url, bitmap);
                // Checked again because the view may have been rebound during the download.
                if (!loader.isViewReused(request)) {
                    BitmapDisplayer displayer = new BitmapDisplayer(this.loader, bitmap, request);
                    loader.handler.post(displayer);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            loader.loadingUrls.remove(request.url);
        }
    	
    }
}
