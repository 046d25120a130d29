/*
 * Drives the newest feed of the main screen against the stub server that Host starts. It checks
 * what taps on a row's action areas do to the list, to the content cache and to the server's
 * counts. The static helpers are shared by both tests and by other main-screen tests: main() waits
 * for the feed, position() and row() find an item and scroll to it, count() reads a shown number,
 * stored() reads the cache and served() reads the server's JSON. Rows are always looked up again
 * after a wait.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltarix.DiskCache;
import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.model.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The digg, favourite, comment and share areas of a row of the newest feed. */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

	@Before
	public void setUp() throws Exception {
		// The server is started before each test, because main() waits for feed rows that come
		// from it.
		Host.startServer();
		// Storage is set to mounted for each test, because the share test switches it to removed
		// and back again.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Digg and favourite tapped twice each: shown, stored and posted once, and kept after a refresh of the feed. */
	@Test
	public void diggAndFavouriteCountOnceAreStoredAndPosted() throws Exception {
		MainActivity main = main();
		ListView list = list(main);
		View row = row(list, 1096);
		// The counts shown before any tap are the baseline, and each later assertion expects
		// exactly baseline + 1, so a double tap that counted twice would show baseline + 2.
		int shownDigg = count(row, R.id.digCount), shownFav = count(row, R.id.favCount);
		// The server's counts are read as a baseline in the same way, so the test does not depend
		// on the stub data's numbers.
		int servedDigg = served(1096, "digg"), servedFav = served(1096, "fav");
		// The assertions below count taps on commentActionLayout as the digg and taps on
		// imageContainer as the favourite, and each is tapped twice so that only the first tap may
		// count.
		for (int i = 0; i < 2; i++) {
			row.findViewById(R.id.commentActionLayout).performClick();
			row.findViewById(R.id.imageContainer).performClick();
		}
		// The clock runs so that the posts can reach the server before the counts are read back.
		Host.runFor(1500);
		// The row is fetched again because the view held before the wait may have been rebound to
		// other data.
		row = row(list, 1096);
		assertEquals(shownDigg + 1, count(row, R.id.digCount));
		assertEquals(shownFav + 1, count(row, R.id.favCount));
		ContentItem stored = stored("A", 1096);
		assertTrue(stored.hasDing && stored.hasFav);
		assertEquals(shownDigg + 1, stored.up);
		assertEquals(shownFav + 1, stored.fav);
		assertEquals(servedDigg + 1, served(1096, "digg"));
		assertEquals(servedFav + 1, served(1096, "fav"));

		// The current item object is kept so that the wait below can tell when the refresh has
		// replaced the list's items, by identity rather than by content.
		Object before = list.getItemAtPosition(position(list, 1096));
		main.findViewById(R.id.tab_home).performClick();
		assertTrue(Host.runUntil(() -> list.getItemAtPosition(position(list, 1096)) != before, 10000));
		ContentItem refreshed = (ContentItem) list.getItemAtPosition(position(list, 1096));
		assertTrue(refreshed.hasDing && refreshed.hasFav);
		// A third digg tap after the refresh must post nothing, so the server count stays at
		// baseline + 1.
		row(list, 1096).findViewById(R.id.commentActionLayout).performClick();
		Host.runFor(1500);
		assertEquals(servedDigg + 1, served(1096, "digg"));
		assertTrue(stored("A", 1096).hasFav);
	}

	/** Comment opens the item's comments; share copies the row's image to nixiba/ and opens the sheet, not without an SD card. */
	@Test
	public void commentOpensCommentsAndShareSavesImageThenOpensSheet() throws Exception {
		ListView list = list(main());
		View row = row(list, 1096);
		row.findViewById(R.id.contentActionLayout).performClick();
		Intent comments = Host.nextStartedActivity(1000);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comments screen gets the item's server id, 1096, as a long extra.
		assertEquals(1096, comments.getLongExtra("EXTRA_ITEM_ID", 0));

		ContentItem item = (ContentItem) list.getItemAtPosition(list.getPositionForView(row));
		// This is the file where the image loader caches this row's image; the test waits for it
		// because share copies that file.
		File cached = new DiskCache(RuntimeEnvironment.getApplication()).getCacheFile(item.imageUrl);
		assertTrue(Host.runUntil(cached::exists, 10000));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, a tap on the share area must open no dialog at all.
		row.findViewById(R.id.digActionLayout).performClick();
		assertNull("no SD card: nothing to share", ShadowAlertDialog.getLatestAlertDialog());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Here digActionLayout acts as the share area, and with storage mounted it opens the
		// sheet.
		row.findViewById(R.id.digActionLayout).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(sheet);
		assertTrue(sheet.isShowing());
		// The copy is named by server id plus .png under NXBApplication.appDir and must match the
		// cached bytes exactly.
		File saved = new File(NXBApplication.appDir + "1096.png");
		assertArrayEquals(Files.readAllBytes(cached.toPath()), Files.readAllBytes(saved.toPath()));
	}

	// ---- shared with the other tests of the main screen ----

	/** MainActivity as the launch leaves it, once the newest feed shows. */
	static MainActivity main() throws Exception {
		// setup() runs the lifecycle up to resume, and visible() shows the window, so isShown() in
		// list() can become true.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// list(main) is null until the list is shown, so it is checked for null first; more than
		// ten rows means the first page has loaded.
		assertTrue(Host.runUntil(() -> list(main) != null && list(main).getCount() > 10, 20000));
		return main;
	}

	/** The feed list on screen. */
	static ListView list(Activity activity) {
		// The search starts from the decor view and takes only a shown cv_list, so a list with
		// that id in a hidden tab is skipped.
		return (ListView) shown(activity.getWindow().getDecorView(), R.id.cv_list);
	}

	/** The first view with the id that is on screen. */
	static View shown(View view, int id) {
		// A view that is not shown hides its whole subtree, so the search stops there.
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		// The instanceof test in the loop condition ends the loop at once for a plain View; the
		// search is depth first, and the first match in child order wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row of an item, scrolled onto the screen. */
	static View row(ListView list, long id) throws InterruptedException {
		int position = position(list, id);
		list.setSelection(position);
		// setSelection puts the item's row at the top, so once the first visible position equals
		// it, child 0 is that row.
		assertTrue(Host.runUntil(() -> list.getFirstVisiblePosition() == position && list.getChildCount() > 0, 3000));
		return list.getChildAt(0);
	}

	/** The list position of an item. */
	static int position(ListView list, long id) {
		// A linear scan over the adapter's items; entries that are not ContentItem are skipped.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ContentItem && ((ContentItem) item).serverId == id) {
				return i;
			}
		}
		// A missing item fails the test instead of giving back a position of -1.
		throw new AssertionError("no row for " + id);
	}

	static int count(View row, int id) {
		// Text that is not a number throws NumberFormatException, which fails the test.
		return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
	}

	/** The item as the cache holds it under a category (page -150: all pages of all categories). */
	static ContentItem stored(String category, long id) {
		for (Object o : new ContentCache(RuntimeEnvironment.getApplication()).queryPage(category, -150L)) {
			// Both the id and the category must match, because queryPage with -150 returns rows of
			// every type and the same server id may be stored under several types.
			if (((ContentItem) o).serverId == id && ((ContentItem) o).typeId.equals(category)) {
				return (ContentItem) o;
			}
		}
		return null;
	}

	/** A count of an item of the two newest pages of feed A, as the server now has it. */
	static int served(long id, String key) throws Exception {
		// Reads the first feed request as the server answers it now, independent of anything the
		// app has cached.
		try (InputStream in = new URL("http://html.content.example/app/index.php/android/index/lastid/0/width/600").openStream()) {
			// The \A delimiter makes next() return the whole stream as one token.
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			// Takes the first occurrence of the key after the item's id before the next closing
			// brace; for example, "id":1096,…,"digg":12 gives 12, and the key must follow the id
			// within that object.
			Matcher m = Pattern.compile("\"id\":" + id + ",[^}]*\"" + key + "\":(\\d+)").matcher(json);
			assertTrue(m.find());
			return Integer.parseInt(m.group(1));
		}
	}
}
