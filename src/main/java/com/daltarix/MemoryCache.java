/*
 * Keeps bitmaps by URL in memory behind soft references, so an entry that was put can read back as
 * null after the system reclaims its bitmap.
 */
package com.daltarix;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片内存缓存
 */
public final class MemoryCache {
	/**
	 * URL to a soft reference of its bitmap, so the system may reclaim bitmaps under memory
	 * pressure. Synchronized because pool threads put while the UI thread gets.
	 */
	private Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * Null when the URL was never cached, was cached as null, or its bitmap was reclaimed.
	 */
	public final Bitmap get(String url) {
		SoftReference ref = (SoftReference) cache.get(url);
		if (ref == null)
			return null;
		return (Bitmap) ref.get();
	}

	public final void put(String url, Bitmap bitmap) {
		// A later put for the same URL replaces the earlier reference, and putting a null bitmap
		// stores a reference that always reads back null.
		cache.put(url, new SoftReference(bitmap));
	}

	public final void clear() {
		cache.clear();
	}
}
