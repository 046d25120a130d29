/*
 * Picks a cache directory on external storage when it is mounted, or else the app's internal cache
 * dir. Each URL maps to a file there named by the decimal string of url.hashCode(), so a hash of
 * -12 gives a file named "-12".
 */
package com.daltarix;

import android.content.Context;
import android.os.Environment;

import com.pridelin.nixiba.NXBApplication;

import java.io.File;

/**
 * 图片磁盘缓存
 */
public final class DiskCache {
	private File cacheDir;

	public DiskCache(Context context) {
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(), NXBApplication.cacheDirName);
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public final String getCachePath(String url) {
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f.getAbsolutePath();
	}

	public final void clear() {
		// listFiles returns null when the directory is missing or unreadable, and clear then does
		// nothing; only direct children are deleted.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files){
			f.delete();
		}
	}

	public final File getCacheFile(String url) {
		
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		
		return f;
	}
}
