/*
 * Holds app-wide file paths under external storage and creates one ImageLoader on first request;
 * from() casts a context's application context to this class, so it only works when this class is
 * the app's Application.
 */
package com.pridelin.nixiba;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.daltarix.ImageLoader;

import java.io.File;

public class NXBApplication extends Application {
	public static final String externalRoot = Environment
			.getExternalStorageDirectory() + File.separator;
	public static final String cacheDirName = "nixiba" + File.separator
			+ "cache" + File.separator;
	/**
	 * For example, with external storage at /mnt/sdcard, cacheDir is /mnt/sdcard/nixiba/cache/.
	 */
	public static final String cacheDir = externalRoot + cacheDirName;
	public static final String appDir = externalRoot + "nixiba" + File.separator;

	public static NXBApplication from(Context context) {
		return (NXBApplication) context.getApplicationContext();
	}

	public final ImageLoader getImageLoader() {
		if (this.imageCache == null) {
			this.imageCache = new ImageLoader(getApplicationContext());
		}
		return this.imageCache;
	}

	ImageLoader imageCache;

	@Override
	public void onCreate() {
		super.onCreate();

	}
}
