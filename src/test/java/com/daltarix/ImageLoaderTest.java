/*
 * Checks an image loader against a local test server: when it shows a placeholder, progress and
 * the picture, when it answers from memory or from disk, and that broken or superseded downloads
 * reach no view, listener or disk cache. Each test builds its own loader on a fresh activity and
 * waits either on a listener or on finish, which drains the loader's executor. halfServer gives a
 * one-shot local server that stalls or resets halfway through a body.
 */
package com.daltarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pridelin.nixiba.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	/**
	 * THUMB and WIDE ask for the same item at widths 300 and 450, which the tests check through
	 * the decoded bitmap's width.
	 */
	static final String THUMB = "http://html.content.example/app/upload/300/1001.png";
	static final String WIDE = "http://html.content.example/app/upload/450/1001.png";
	/** Pictures of items the server does not have: it answers 404. */
	static final String UNKNOWN = "http://html.content.example/app/upload/300/1.png";
	static final String UNKNOWN2 = "http://html.content.example/app/upload/300/2.png";

	Activity activity;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Waits until the loader's downloads are done and their results shown. */
	static void finish(ImageLoader loader) throws Exception {
		// Shutting down lets queued downloads run but accepts no new ones, so finish must be the
		// loader's last use; a download that hangs past 20 s fails the test, and the runFor
		// afterwards gives the results time to reach the views.
		loader.executor.shutdown();
		assertTrue(loader.executor.awaitTermination(20, TimeUnit.SECONDS));
		Host.runFor(300);
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static int placeholder(ImageView view) {
		// Robolectric's shadow records which resource a drawable came from, so this tells the
		// placeholder from a downloaded bitmap.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * An image shows the placeholder and the progress while it downloads, then the
	 * picture; it is then kept in memory (shown at once) and on disk (shown without the server).
	 * A download that fails leaves the placeholder.
	 */
	@Test
	public void downloadThenMemoryAndDisk() throws Exception {
		ImageLoader loader = new ImageLoader(activity);
		ImageView view = new ImageView(activity);
		FrameLayout loading = new FrameLayout(activity);
		ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		loading.addView(bar);
		List<Bitmap> told = new ArrayList<>();
		// False means the picture was not in memory, so a download starts and the placeholder
		// shows meanwhile.
		assertFalse(loader.displayImage(THUMB, view, bar, told::add, true, false));
		assertEquals(loader.placeholderResId, placeholder(view));
		assertTrue(Host.runUntil(() -> !told.isEmpty(), 10000));
		assertEquals(300, told.get(0).getWidth());
		assertSame(told.get(0), shown(view));
		// The finished download leaves the bar at 100 and hides the bar's parent, which is why the
		// bar sits in a FrameLayout.
		assertEquals(100, bar.getProgress());
		assertEquals(View.GONE, loading.getVisibility());

		ImageView again = new ImageView(activity);
		// Now in memory, the call answers true and sets the very same Bitmap at once, without a
		// download.
		assertTrue(loader.displayImage(THUMB, again));
		assertSame(told.get(0), shown(again));

		// Gives UNKNOWN a disk file holding THUMB's picture; with a 404 from the server and an
		// empty memory in the fresh loader, a 300-wide picture can only come from disk.
		Files.copy(loader.diskCache.getCacheFile(THUMB).toPath(), loader.diskCache.getCacheFile(UNKNOWN).toPath());
		ImageLoader fresh = new ImageLoader(activity);
		ImageView fromDisk = new ImageView(activity);
		ImageView failed = new ImageView(activity);
		List<Bitmap> failures = new ArrayList<>();
		fresh.displayImage(UNKNOWN, fromDisk);
		fresh.displayImage(UNKNOWN2, failed, null, failures::add, true, false);
		finish(fresh);
		assertEquals(300, shown(fromDisk).getWidth());
		assertEquals(fresh.placeholderResId, placeholder(failed));
		// The 404 leaves the placeholder, never calls the listener and writes no cache file.
		assertTrue(failures.isEmpty());
		assertFalse(fresh.diskCache.getCacheFile(UNKNOWN2).exists());
	}

	/** A recycled view asked for another picture never gets the first one, nor its listener a call. */
	@Test
	public void reusedViewKeepsNewPicture() throws Exception {
		ImageLoader loader = new ImageLoader(activity);
		ImageView view = new ImageView(activity);
		List<Bitmap> first = new ArrayList<>();
		List<Bitmap> second = new ArrayList<>();
		// Rebinding the same view before the first download ends must drop the first result
		// entirely.
		loader.displayImage(THUMB, view, null, first::add, true, false);
		loader.displayImage(WIDE, view, null, second::add, true, false);
		finish(loader);
		assertTrue(first.isEmpty());
		assertEquals(450, second.get(0).getWidth());
		assertSame(second.get(0), shown(view));
	}

	/**
	 * A download cut by the network, and one whose view is rebound to another picture while it
	 * runs, leave no file in the disk cache for a later load to decode.
	 */
	@Test
	public void brokenDownloadsLeaveNoFile() throws Exception {
		CountDownLatch rebound = new CountDownLatch(1);
		// cut resets right after the first half; held waits for rebound before sending the rest.
		String cut = halfServer(new CountDownLatch(0), true), held = halfServer(rebound, false);
		ImageLoader loader = new ImageLoader(activity);
		ImageView failed = new ImageView(activity), view = new ImageView(activity);
		ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		new FrameLayout(activity).addView(bar);
		loader.displayImage(cut, failed);
		loader.displayImage(held, view, bar, null, true, false);
		// Waiting for progress makes sure the held download is under way before its view is
		// rebound.
		assertTrue(Host.runUntil(() -> bar.getProgress() > 0, 10000));
		loader.displayImage(THUMB, view);
		rebound.countDown();
		finish(loader);
		assertFalse(loader.diskCache.getCacheFile(cut).exists());
		assertEquals(loader.placeholderResId, placeholder(failed));
		assertFalse(loader.diskCache.getCacheFile(held).exists());
		assertEquals(300, shown(view).getWidth());
	}

	/**
	 * A server on this machine that sends the first half of a 64 KB body, then, once {@code rest}
	 * opens, the second half, or a reset when {@code cut}.
	 */
	public static String halfServer(CountDownLatch rest, boolean cut) throws Exception {
		// Port 0 takes any free port; the server accepts a single connection and closes
		// afterwards.
		ServerSocket server = new ServerSocket(0);
		Thread thread = new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.getInputStream().read(new byte[4096]);
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 65536\r\n\r\n".getBytes("US-ASCII"));
				out.write(new byte[32768]);
				out.flush();
				rest.await();
				if (cut) {
					// Linger 0 makes the close send a reset instead of a normal end, so the client
					// sees a broken connection, not a short body.
					socket.setSoLinger(true, 0);
				} else {
					out.write(new byte[32768]);
				}
				server.close();
			} catch (Exception ignored) {
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://localhost:" + server.getLocalPort() + "/half.png";
	}
}
