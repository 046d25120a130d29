/*
 * Runs the More tab's offline download with external storage mounted. The setup waits for the home
 * feed's first rows so those writes finish before the download, then opens More. download() taps
 * the offline item and waits up to 60 s for the completion toast, and storedA() reads back what
 * feed A holds in the cache. The tests compare those rows with the server's data file and with the
 * image files in DiskCache.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltarix.DiskCache;
import com.daltarix.ImageLoaderTest;
import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.model.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * More > offline sends the page counts of feed A it holds, stores the items the server
 * returns and downloads their images onto the SD card with progress; stop halts it.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	Activity main;
	ContentCache cache;

	@Before
	public void openMore() throws Exception {
		Host.startServer();
		// Images go to external storage, so it is reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// the home feed has stored its rows first, so that they do not race the offline ones
		ListView home = main.findViewById(R.id.cv_list);
		// More than 2 entries means at least one row besides header and footer.
		assertTrue(Host.runUntil(() -> home.getAdapter().getCount() > 2, 10000));
		main.findViewById(R.id.tab_more).performClick();
		Host.runFor(200);
		cache = new ContentCache(main);
	}

	String status() {
		return ((TextView) main.findViewById(R.id.status_text)).getText().toString();
	}

	/** The rows of feed A, newest first (hidden items the feed stored keep no type). */
	ArrayList<ContentItem> storedA() {
		ArrayList<ContentItem> rows = cache.queryPage("A", -150L);
		// Rows stored without type A are dropped so only the feed's own items are compared.
		rows.removeIf(item -> !"A".equals(item.typeId));
		return rows;
	}

	boolean download() throws Exception {
		ShadowToast.reset();
		main.findViewById(R.id.more_cache_item).performClick();
		// Cleared before the tap so only this run's completion toast ends the wait.
		return Host.runUntil(() -> "离线完成".equals(ShadowToast.getTextOfLatestToast()), 60000);
	}

	@Test
	public void storesServerItemsAndTheirImages() throws Exception {
		assertTrue(download());
		assertEquals("当前进度：100%", status());
		assertEquals(View.GONE, main.findViewById(R.id.progress_layout).getVisibility());
		ArrayList<ContentItem> stored = storedA();
		// The server's item count: non-empty lines of its data file not starting with #.
		long served = Files.readAllLines(Paths.get("stubs/server/data/items.txt")).stream()
				.filter(l -> !l.isEmpty() && !l.startsWith("#")).count();
		assertEquals(served, stored.size());
		DiskCache images = new DiskCache(main);
		for (ContentItem item : stored) {
			// Each stored item's image must exist as the cache file for its URL.
			assertTrue(item.imageUrl, images.getCacheFile(item.imageUrl).exists());
		}
		// the pages now held whole are not sent again: a local change survives a second run
		ContentItem item = stored.get(0);
		item.title = "held";
		cache.saveContent(item);
		assertTrue(download());
		// The row kept its local title, so the second run left that page alone.
		assertEquals("held", storedA().get(0).title);
	}

	/** An image the server lacks, or whose transfer breaks off, leaves no file to count as held. */
	@Test
	public void failedImagesLeaveNoFile() throws Exception {
		// One URL the server has no file for, one from a server that breaks off mid-transfer.
		String[] urls = { "http://html.content.example/app/upload/300/1.png", ImageLoaderTest.halfServer(new CountDownLatch(0), true) };
		for (int i = 0; i < urls.length; i++) {
			// Stored in feed A, the feed the download works on.
			ContentItem item = FavouritesTest.item("A", 99000 + i);
			item.imageUrl = urls[i];
			cache.saveContent(item);
		}
		// Broken images must still let the download reach its completion toast.
		assertTrue(download());
		DiskCache images = new DiskCache(main);
		for (String url : urls) {
			assertFalse(url, images.getCacheFile(url).exists());
		}
	}

	@Test
	public void stopHaltsTheDownload() throws Exception {
		main.findViewById(R.id.more_cache_item).performClick();
		// Waits for progress to show, so the stop hits a running download.
		assertTrue(Host.runUntil(() -> status().startsWith("当前进度"), 30000));
		main.findViewById(R.id.stop_scan_button).performClick();
		// The progress panel hides at once on the tap.
		assertEquals(View.GONE, main.findViewById(R.id.progress_layout).getVisibility());
		Host.runFor(300);
		String stopped = status();
		Host.runFor(1500);
		// A status unchanged over 1.5 s more means the download stopped, and it must not have
		// reached 100%.
		assertEquals(stopped, status());
		assertNotEquals("当前进度：100%", stopped);
	}
}
