/*
 * Checks favourites two ways. One goes through MainActivity's favourite tab, reusing
 * RowActionsTest's list and row helpers and FeedTest's drag. The other calls ContentCache's
 * saveContent, updateCount, queryPage and deleteContent directly. Items come from item(), which
 * other test classes also use, and are compared by server id: sorted() drops display order where
 * only membership counts, while items() keeps it where order is the point.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The favourites tab, and the favourites in the cache. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void favouritesShownTapRemovesEmptyWhenNone() throws Exception {
		Host.startServer();
		MainActivity main = RowActionsTest.main();
		View screen = main.getWindow().getDecorView();
		main.findViewById(R.id.tab_fav).performClick();
		Host.runFor(500);
		assertNotNull("empty view", RowActionsTest.shown(screen, R.id.cv_nav_default));

		main.findViewById(R.id.tab_home).performClick();
		Host.runFor(500);
		// Tapping the image container of item 1096's home row is what puts it into the favourite
		// list checked next.
		RowActionsTest.row(RowActionsTest.list(main), 1096).findViewById(R.id.imageContainer).performClick();
		main.findViewById(R.id.tab_fav).performClick();
		Host.runFor(500);
		ListView list = RowActionsTest.list(main);
		assertEquals(Arrays.asList(1096L), ids(list));
		View row = RowActionsTest.row(list, 1096);
		// A pull from y 60 to y 400 refreshes; the favourite list must come back unchanged, not
		// replaced by server items.
		FeedTest.drag(list, 100, 60, 100, 400);
		Host.runFor(1500);
		assertEquals(Arrays.asList(1096L), ids(list));
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// A footer content height of 0 means the load-more footer is collapsed, so one favourite
		// offers no further page.
		assertEquals(0, footer.findViewById(R.id.xlistview_footer_content).getLayoutParams().height);
		assertEquals(View.VISIBLE, row.findViewById(R.id.textComment).getVisibility());
		row.findViewById(R.id.imageContainer).performClick();
		Host.runFor(500);
		// The same tap on the favourite tab removes the row at once and clears hasFav in the
		// stored category A copy.
		assertEquals(Collections.emptyList(), ids(list));
		assertNotNull("empty view", RowActionsTest.shown(screen, R.id.cv_nav_default));
		assertFalse(RowActionsTest.stored("A", 1096).hasFav);
		FeedTest.drag(list, 100, 60, 100, 400);
		Host.runFor(1500);
		assertEquals(Collections.emptyList(), ids(list));
	}

	/**
	 * A favourite marks every category's copy of the item, is listed once whatever category it came
	 * from, stays when its category is cleared for a refresh, and is gone once removed.
	 */
	@Test
	public void favouritesInTheCache() {
		ContentCache cache = new ContentCache(RuntimeEnvironment.getApplication());
		// Saving server id 7 under three categories gives three stored copies of one item.
		for (String category : new String[] { "A", "B", "2" }) {
			cache.saveContent(item(category, 7));
		}
		cache.saveContent(item("B", 8));
		cache.saveContent(item("2", 9));
		ContentItem seven = item("A", 7), nine = item("2", 9);
		seven.hasFav = nine.hasFav = true;
		// Only the category A copy is passed, yet the loop below requires hasFav on all three
		// copies.
		cache.updateCount(seven);
		cache.updateCount(nine);
		for (String category : new String[] { "A", "B", "2" }) {
			assertTrue(category, RowActionsTest.stored(category, 7).hasFav);
		}
		// Category D with page -1 is the favourites query here: 7 is listed once despite its three
		// copies, beside 9.
		assertEquals(Arrays.asList(7L, 9L), sorted(cache.queryPage("D", -1)));
		// Clearing B keeps its favourited copy of 7 but drops the plain 8, so page 1 of B holds
		// only 7.
		cache.deleteContent("B");
		assertEquals(Arrays.asList(7L), sorted(cache.queryPage("B", 1)));
		seven.hasFav = false;
		cache.updateCount(seven);
		assertEquals(Arrays.asList(9L), sorted(cache.queryPage("D", -1)));
	}

	/** Many favourites, several from the same second, are listed newest first. */
	@Test
	public void manyFavouritesNewestFirst() throws Exception {
		Host.startServer();
		ContentCache cache = new ContentCache(RuntimeEnvironment.getApplication());
		// One digit per item, 32 in all: digit d sets the day to d + 1, so '0' gives day 1 and '2'
		// day 3, and many items share one time string.
		String days = "22222211000000222221002221111111";
		for (int i = 0; i < days.length(); i++) {
			ContentItem item = item("A", i + 1);
			item.time = "2024-06-0" + (days.charAt(i) - '0' + 1) + " 12:00:00";
			item.hasFav = true;
			cache.saveContent(item);
			cache.updateCount(item);
		}
		MainActivity main = RowActionsTest.main();
		main.findViewById(R.id.tab_fav).performClick();
		Host.runFor(500);
		ListView list = RowActionsTest.list(main);
		List<String> times = new ArrayList<>();
		for (ContentItem item : items(list)) {
			times.add(item.time);
		}
		List<String> newestFirst = new ArrayList<>(times);
		// Times in this fixed year-month-day layout sort as text in time order, so a reversed
		// string sort is newest first; equal times compare equal, so any order among them passes.
		newestFirst.sort(Collections.reverseOrder());
		// Requires all 32 in the tab, so a list cut short fails here instead of passing on a
		// prefix.
		assertEquals(32, times.size());
		assertEquals(newestFirst, times);
	}

	static ContentItem item(String category, long id) {
		ContentItem item = new ContentItem();
		item.typeId = category;
		item.serverId = id;
		item.pageIndex = 1;
		// A shared fixed time; manyFavouritesNewestFirst overwrites it where order matters.
		item.time = "2024-06-01 12:00:00";
		item.imgWidth = item.imgHeight = 300;
		return item;
	}

	/**
	 * Collects server ids sorted ascending so the comparison ignores display order; a
	 * non-ContentItem element fails the cast.
	 */
	static List<Long> sorted(List<?> items) {
		List<Long> ids = new ArrayList<>();
		for (Object o : items) {
			ids.add(((ContentItem) o).serverId);
		}
		Collections.sort(ids);
		return ids;
	}

	static List<Long> ids(ListView list) {
		return sorted(items(list));
	}

	/** The items the list shows, in its order, without header, footer or other rows. */
	static List<ContentItem> items(ListView list) {
		List<ContentItem> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Header, footer and other positions hold other objects or null, which instanceof
			// skips.
			if (list.getItemAtPosition(i) instanceof ContentItem) {
				items.add((ContentItem) list.getItemAtPosition(i));
			}
		}
		return items;
	}
}
