/*
 * Covers the categories grid and a category's item list against the local server. The grid is
 * loaded at most once a day: ContentCache keeps the list, and the SHARE_TAG_TYPETIME setting keeps
 * the formatted date of the last load, which the tests set, clear or age to choose between cache
 * and server. Item lists are compared by id with what the server itself answers, fetched through
 * served.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.ImageEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The categories tab and a category's items. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
	/**
	 * The names the server sends, in grid order.
	 */
	static final List<String> SERVED = Arrays.asList("冷笑话", "糗事百科", "趣图");
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.startServer();
	}

	@Test
	public void gridFromServerKeptForTheDayTapOpensCategory() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		GridView grid = types(main);
		assertTrue(Host.runUntil(() -> names(grid).equals(SERVED), 10000));
		assertEquals(SERVED, names(new ContentCache(app).getTypes()));
		// A successful load stamps today's date.
		assertEquals(AppHelper.formatDate(System.currentTimeMillis()), AppHelper.getSettingString(app, "SHARE_TAG_TYPETIME", ""));
		// Position 1 is 糗事百科, whose value is 2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = Host.nextStartedActivity(1000);
		assertEquals(TypeDetailActivity.class.getName(), intent.getComponent().getClassName());
		ImageEntry info = (ImageEntry) intent.getSerializableExtra("EXTRA_INFO");
		assertEquals(Arrays.asList("糗事百科", "2"), Arrays.asList(info.name, info.value));
	}

	/** Categories stored today are shown without asking the server; stored on an earlier day, they are reloaded. */
	@Test
	public void keptForTheDayElseReloaded() throws Exception {
		ImageEntry old = new ImageEntry();
		old.value = "9";
		old.name = "旧分类";
		old.id = "http://html.service.example/app/upload/sort/300/1.png";
		new ContentCache(app).saveType(old);
		// A single stored category stamped today; after 2 s the grid must still show only it, so
		// no request replaced it.
		AppHelper.setSettingString(app, "SHARE_TAG_TYPETIME", AppHelper.formatDate(System.currentTimeMillis()));
		GridView grid = types(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
		Host.runFor(2000);
		assertEquals(Arrays.asList("旧分类"), names(grid));

		// Stamping 86400000 ms earlier, one day, makes the stored list stale, and the reload
		// replaces it, so the old category is gone from both grid and cache.
		AppHelper.setSettingString(app, "SHARE_TAG_TYPETIME", AppHelper.formatDate(System.currentTimeMillis() - 86400000L));
		GridView again = types(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
		assertTrue(Host.runUntil(() -> names(again).equals(SERVED), 10000));
		assertEquals(SERVED, names(new ContentCache(app).getTypes()));
	}

	/** A load that fails shows the retry button over the kept grid and marks no day; retry loads again. */
	@Test
	public void failedLoadThenRetry() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		GridView grid = types(main);
		assertTrue(Host.runUntil(() -> names(grid).equals(SERVED), 10000));
		// Cleared so the test can see that the failed load leaves it empty.
		AppHelper.setSettingString(app, "SHARE_TAG_TYPETIME", "");
		String width = main.typesFragment.screenWidth;
		main.typesFragment.screenWidth = "none"; // asks for a list the server does not have
		// Calls the fetch directly instead of waiting for a new day.
		main.typesFragment.fetchSortList();
		View failed = main.findViewById(R.id.empty_layout);
		assertTrue(Host.runUntil(() -> failed.getVisibility() == View.VISIBLE, 10000));
		// The failure keeps the grid from the earlier load.
		assertEquals(SERVED, names(grid));
		assertEquals("", AppHelper.getSettingString(app, "SHARE_TAG_TYPETIME", ""));

		main.typesFragment.screenWidth = width;
		// Retry with the real width restored must stamp the day and hide the failure view.
		main.findViewById(R.id.retry_button).performClick();
		assertTrue(Host.runUntil(() -> !AppHelper.getSettingString(app, "SHARE_TAG_TYPETIME", "").isEmpty(), 10000));
		assertEquals(View.GONE, failed.getVisibility());
		assertEquals(SERVED, names(grid));
	}

	/** The category's newest items from the server; paging down adds the next older page; a refresh starts over. */
	@Test
	public void categoryItemsPagingAndRefresh() throws Exception {
		ImageEntry info = new ImageEntry();
		info.value = "2";
		info.name = "糗事百科";
		TypeDetailActivity.launch(Robolectric.buildActivity(MainActivity.class).setup().get(), info);
		TypeDetailActivity detail = (TypeDetailActivity) Host.start(Host.nextStartedActivity(1000));
		assertEquals("糗事百科", ((TextView) detail.findViewById(R.id.type_name)).getText().toString());
		ListView list = detail.findViewById(R.id.cv_list);
		// First page: lastid 0 and width 600.
		List<Long> newest = served("http://html.service.example/app/index.php/android/sort/width/600/id/2/lastid/0");
		assertTrue(Host.runUntil(() -> FavouritesTest.ids(list).equals(newest), 10000));

		// Paging adds the second page, served as a static JSON file; the sorted union of both
		// pages is expected.
		detail.contentView.onLoadMore();
		List<Long> more = new ArrayList<>(newest);
		more.addAll(served("http://html.service.example/app/json/android/600/sort/2/2.json"));
		Collections.sort(more);
		assertTrue(Host.runUntil(() -> FavouritesTest.ids(list).equals(more), 10000));
		// Refresh drops the older page and shows only the first again.
		detail.contentView.refresh();
		assertTrue(Host.runUntil(() -> FavouritesTest.ids(list).equals(newest), 10000));
	}

	static GridView types(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.tab_type).performClick();
		Host.runFor(200);
		return main.findViewById(R.id.grid_view);
	}

	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		// getChildCount counts only laid-out children, so this reads the names on screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return names;
	}

	static List<String> names(List<?> entries) {
		List<String> names = new ArrayList<>();
		for (Object o : entries) {
			names.add(((ImageEntry) o).name);
		}
		return names;
	}

	/** Ids of the items of a server answer, in order. */
	static List<Long> served(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes next() return the whole answer, and every "id": number in it
			// is collected; an empty answer makes next() throw.
			Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			List<Long> ids = new ArrayList<>();
			while (m.find()) {
				ids.add(Long.valueOf(m.group(1)));
			}
			// Sorted ascending, matching how the tests build their expected lists.
			Collections.sort(ids);
			return ids;
		}
	}
}
