/*
 * A single callback through which a finished bitmap load is delivered.
 */
package com.daltarix;

import android.graphics.Bitmap;

/**
 * Told when ImageLoader has a bitmap for the requested URL.
 */
public interface BitmapLoadListener {
	void onBitmapLoaded(Bitmap bitmap);
}
