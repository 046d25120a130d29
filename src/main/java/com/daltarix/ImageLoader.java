/*
 * Loads images for views from a memory cache, then a disk cache file, then an HTTP download,
 * running disk and network work on a five-thread pool and posting progress and results through a
 * Handler. viewUrls holds the URL each view last asked for. Later steps call isViewReused and stop
 * once their request no longer matches that entry, so a recycled view only shows its newest image.
 */
package com.daltarix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pridelin.nixiba.R;
import com.pridelin.nixiba.ctrl.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存加载数据
 */
public final class ImageLoader {
	/**
	 * Synchronized because pool threads add and remove entries concurrently.
	 */
	Set loadingUrls = Collections.synchronizedSet(new HashSet()); // 缓存正在下载的URL
	DiskCache diskCache; // 磁盘缓存
	MemoryCache memoryCache = new MemoryCache(); // 内存缓存
	ExecutorService executor; // 线程池
	/**
	 * Handler() binds to the constructing thread's Looper, so the loader must be built on the UI
	 * thread for posted runnables to touch views.
	 */
	Handler handler = new Handler(); // 消息机制，用于将加载线程的出来的图片发送给界面
	/**
	 * Weak keys let a discarded ImageView drop out of the map; each view keeps only its latest
	 * URL.
	 */
	private Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
	final int placeholderResId = R.drawable.ssdk_logo; // 默认图片

	public ImageLoader(Context context) {
		diskCache = new DiskCache(context);
		// 使用线程池
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Returns null when the file is missing or cannot be decoded as an image.
	 */
	private static Bitmap decodeFile(File file)
	{
		Bitmap decoded = null;
		try
		{

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			FileInputStream fileInputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(fileInputStream, null, bitmapOptions);
			fileInputStream.close();
			bitmapOptions = new BitmapFactory.Options();

			fileInputStream = new FileInputStream(file);
			decoded = BitmapFactory.decodeStream(fileInputStream, null, bitmapOptions);
			fileInputStream.close();
		} catch (FileNotFoundException fnf)
		{
			decoded = null;
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		}

		return decoded;
	}
	
	/**
	 * 动态下载图片，存储在磁盘和内存中
	 *
	 * @param url
	 *            图片的URL
	 * @param request
	 *            显示请求
	 */
	Bitmap loadBitmap(String url, DisplayRequest request) {
		Bitmap bitmap = null;
		// 判定数据是否从磁盘缓存中取得
		File f = diskCache.getCacheFile(url);
		// A cached file that fails to decode falls through to a fresh download into the same file.
		if(f.exists()){
			bitmap = decodeFile(f);
			if (bitmap != null)
				return bitmap;
		}else{
			Logger.log("star","getBitmap file not exist");
		}
		// With no usable cache file, a cacheOnly request ends up showing the placeholder.
		if (request.cacheOnly)
			return null;

		try {
			// Checking before connecting avoids a download for a view that already shows another
			// URL.
			if (isViewReused(request)) {
				Logger.log("star", "progress: imageViewReused11");
				return null;
			}
			Logger.log("star", "xxxxx:" + url);
			// 从网络中动态获得
			HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// A zero length turns off progress updates in copyStream.
			int totalSize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			// 生成文件
			OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
			boolean whole = copyStream(is, os, totalSize, url, request);
			os.close();
			conn.disconnect();
			// A copy cut short leaves no file for later loads to decode
			if (!whole) {
				f.delete();
				return null;
			}
			bitmap = decodeFile(f);
			return bitmap;
		} catch (Throwable ex) {
			ex.printStackTrace();
			// An out-of-memory error clears the memory cache to free bitmaps; any failure yields
			// null.
			if (ex instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
			Logger.log("star","getBitmap OutOfMemoryError");
			return null;
		}
	}

	/**
	 * 向界面发送更新进度，更新的时候进行判定
	 *
	 * @param is
	 * @param os
	 * @param totalSize
	 * @param url
	 * @param request
	 * @return false when the copy stopped early: the view was reused or the read failed
	 */
	private boolean copyStream(InputStream is, OutputStream os, int totalSize, String url, DisplayRequest request) {
		try {
			if (isViewReused(request)) {
				Logger.log("star", "progress: imageViewReused");
				return false;
			}
			int copiedSize = 0;
			byte[] bytes = new byte[1024];
			while(true){
				int count = is.read(bytes, 0, 1024);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
				copiedSize += count;
				// Checked after each chunk so a recycled view aborts mid-stream, and loadBitmap
				// then deletes the partial file.
				if (isViewReused(request)) {
					return false;
				}
				if (totalSize != 0 && request != null && handler != null) {
					// The percentage uses int math, so 2048 of 8192 bytes gives 25; one update is
					// posted per read of up to 1024 bytes.
					ProgressUpdater updater = new ProgressUpdater(this,url ,copiedSize * 100 / totalSize, request);
					handler.post(updater);
				}
			}
			return true;
		} catch (Exception ex) {
			// A read or write failure also counts as a copy cut short.
			return false;
		}
	}

	/**
	 * 清空缓存目录
	 */
	public final void clearDiskCache() {
		diskCache.clear();
	}

	/**
	 * True when the view has no recorded URL or a different one: a view asked for A and then B
	 * makes A's request report reused.
	 */
	final boolean isViewReused(DisplayRequest request) {
		String str = (String) viewUrls.get(request.imageView);
		return str == null || !str.equals(request.url);
	}

	/**
	 * 不需要更新下载进度的调用方法
	 *
	 * @param url
	 * @param imageView
	 * @return 是否已从内存缓存直接显示
	 */
	public final boolean displayImage(String url, ImageView imageView) {
		return displayImage(url, imageView, null, null, true, false);
	}

	/**
	 * 
	 * @param url
	 * @param imageView  下载成功后显示对应的imageview
	 * @param progressBar 进度条控件
	 * @param listener 下载完成后的回调接口
	 * @param skipIfLoading 该URL正在下载时是否忽略本次请求
	 * @param cacheOnly 是否只从磁盘缓存读取，不联网下载
	 * @return 是否已从内存缓存直接显示
	 */
	public final boolean displayImage(String url, ImageView imageView, ProgressBar progressBar, BitmapLoadListener listener, boolean skipIfLoading, boolean cacheOnly) {
		// Recorded first, so any running load for this view's previous URL sees itself reused.
		viewUrls.put(imageView, url);
		Bitmap bitmap = this.memoryCache.get(url);
		if (bitmap != null) // 直接从内存缓存取得
		{
			Logger.log("star","has cache");
			// A memory hit is shown at once on the caller's thread, and the listener fires before
			// true is returned.
			imageView.setImageBitmap(bitmap);
			if (listener != null) {
				listener.onBitmapLoaded(bitmap);
			}
			return true;
		} else // 从磁盘或网络取得，后交给线程池处理
		{
			Logger.log("star","not has cache");
			DisplayRequest r = new DisplayRequest(this, url, imageView, progressBar,
					listener, skipIfLoading, cacheOnly);
			executor.submit(new LoadTask(this, r));
			// Set now so the view doesn't keep an old image while the task runs.
			imageView.setImageResource(placeholderResId);
			return false;
		}
	}
}
