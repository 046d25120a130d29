/*
 * Exercises ContentFragment's three sub-tab lists, and ContentView on its own, against the local
 * server. A page's ListView wraps its items with one header position, so item i sits at adapter
 * position i + 1; the helpers hide that offset. fetch() reads the same server URLs directly, so
 * rows can be compared with what the app should have loaded. drag() and slide() feed touches and
 * animation steps by hand, while Host's looper methods advance the clock between them as the app's
 * network threads work.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.nixiba.cache.ContentCache;
import com.pridelin.nixiba.content.ContentView;
import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.ContentItem;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/** The home tab's feeds, their paging and retry rules, and leaving with Back. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	/**
	 * Base of the API paths that both the app and fetch() read.
	 */
	static final String SERVER = "http://html.content.example/app/index.php/android/";

	@Before
	public void server() throws Exception {
		Host.startServer();
	}

	static JSONArray fetch(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole body as one token; only the datas
			// array is kept.
			return new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("datas");
		}
	}

	/** The first item a list shows: hidden items (state 1) are not listed. */
	static JSONObject firstShown(JSONArray items) throws Exception {
		// The loop has no end test; if every item is hidden, getJSONObject throws once past the
		// array's end.
		for (int i = 0;; i++) {
			if (items.getJSONObject(i).getInt("state") != 1) {
				return items.getJSONObject(i);
			}
		}
	}

	static ListView list(View page) {
		return (ListView) page.findViewById(R.id.cv_list);
	}

	static int count(View page) {
		// Counts through the wrapped adapter so header and footer are left out.
		return ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter().getCount();
	}

	static ContentItem item(View page, int i) {
		// Position i + 1 skips the single header.
		return (ContentItem) list(page).getAdapter().getItem(i + 1);
	}

	static View row(View page, int i) {
		ListView l = list(page);
		// getChildAt indexes only rows on screen, so adapter position i + 1 is shifted by the
		// first visible position; null if that row is off screen.
		return l.getChildAt(i + 1 - l.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger moved from (x0, y0) to (x1, y1) on a page, the screen drawn between the moves. */
	static void drag(View page, float x0, float y0, float x1, float y1) throws Exception {
		// All events share the down time t, which makes them one gesture.
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			// Each move covers a quarter of the way: from 60 to 400 the moves reach 145, 230, 315
			// and 400, with 100 ms of looper time before each.
			Host.runFor(100);
			page.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The row shows the item's title, text, date (of another year), digg, favourite, comment and share counts. */
	static void assertRow(JSONObject expected, View row) throws Exception {
		assertEquals(expected.getString("topic"), text(row, R.id.title));
		assertEquals(expected.getString("intro"), text(row, R.id.source));
		String t = expected.getString("uptime");
		// The server time is year-month-day then time; the row shows year, month and day followed
		// by 年, 月 and 日, then characters 10 to 16 unchanged, the separator plus hours and minutes.
		assertEquals(t.substring(0, 4) + "年" + t.substring(5, 7) + "月" + t.substring(8, 10) + "日" + t.substring(10, 16), text(row, R.id.dateLabel));
		assertEquals(expected.getString("digg"), text(row, R.id.digCount));
		assertEquals(expected.getString("fav"), text(row, R.id.favCount));
		assertEquals(expected.getString("comment"), text(row, R.id.commentCount));
		// The share count is shown in the view named author.
		assertEquals(expected.getString("share"), text(row, R.id.author));
	}

	/**
	 * The newest feed shows what the cache holds, a pull fetches the server's two newest
	 * pages into the list and the cache, rows load their images, and a tap on the footer at the
	 * end of the list appends the next older page.
	 */
	@Test
	public void newestFeed() throws Exception {
		String refresh = SERVER + "index/lastid/67/width/300";
		ContentCache cache = new ContentCache(RuntimeEnvironment.getApplication());
		// Parses the server's current first page with the app's own parser, so the cache is seeded
		// with real items before the activity starts.
		ArrayList earlier = AppHelper.fetchTopics(RuntimeEnvironment.getApplication(), refresh);
		// The newest feed reads category A, so these rows are what it shows from the cache.
		for (Object o : earlier) {
			((ContentItem) o).typeId = "A";
		}
		ContentItem first = (ContentItem) earlier.get(0);
		// A marked title proves row 0 came from the cache, and the refresh below must replace it.
		first.title = "stale";
		earlier.forEach(o -> cache.saveContent((ContentItem) o));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View page = main.contentFragment.newView;
		Host.runFor(300);
		assertEquals("stale", text(row(page, 0), R.id.title));

		drag(page, 100, 60, 100, 400);
		JSONObject newest = fetch(refresh).getJSONObject(0);
		// Waits until the pull has replaced the stale row.
		assertTrue(Host.runUntil(() -> !"stale".equals(text(row(page, 0), R.id.title)), 10000));
		assertRow(newest, row(page, 0));
		// The refresh also rewrote the cache: the page at first's page index now starts with the
		// server's newest item.
		assertEquals(newest.getString("topic"), ((ContentItem) cache.queryPage("A", first.pageIndex).get(0)).title);
		ImageView image = (ImageView) row(page, 0).findViewById(R.id.imageContent);
		// Images load on another thread; width 300 matches the width in the request path.
		assertTrue(Host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300, 10000));

		int shown = count(page);
		ListView list = list(page);
		// Scrolls so the footer is the last drawn child, then taps it to load the next older page.
		list.setSelection(list.getCount() - 1);
		Host.runFor(300);
		list.getChildAt(list.getChildCount() - 1).performClick();
		assertTrue(Host.runUntil(() -> count(page) > shown, 10000));
		// The page appended is two below first's page index, e.g. 8 when the index is 10, since
		// the pull already took two pages.
		JSONArray older = fetch("http://html.content.example/app/json/android/300/new/" + (first.pageIndex - 2) + ".json");
		assertEquals(shown + older.length(), count(page));
		// The first appended item follows the shown ones, at item index shown.
		assertEquals(older.getJSONObject(0).getString("topic"), item(page, shown).title);
	}

	/** Sub-tabs 2 and 4 list the server's feeds by shares and by comments, most first. */
	@Test
	public void hotAndMostCommented() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ContentFragment home = main.contentFragment;
		home.shareTabButton.performClick();
		// The hot list loads only once its button is tapped.
		assertTrue(Host.runUntil(() -> count(home.shareView) > 0, 10000));
		// Extra looper time lets the list lay out rows before row() reads on-screen children.
		Host.runFor(300);
		assertRow(firstShown(fetch(SERVER + "refreshshare/width/300/time/67")), row(home.shareView, 0));
		for (int i = 1; i < count(home.shareView); i++) {
			// Share counts must not rise anywhere down the list.
			assertTrue(item(home.shareView, i - 1).share >= item(home.shareView, i).share);
		}
		home.commentTabButton.performClick();
		assertTrue(Host.runUntil(() -> count(home.commentView) > 0, 10000));
		Host.runFor(300);
		assertRow(firstShown(fetch(SERVER + "refreshcomment/width/300/time/67")), row(home.commentView, 0));
		for (int i = 1; i < count(home.commentView); i++) {
			assertTrue(item(home.commentView, i - 1).comment >= item(home.commentView, i).comment);
		}
	}

	/**
	 * Plays the flipper's slide-in again step by step, running the given taps while it plays; the
	 * x it starts at.
	 */
	static float slide(ContentFragment home, Runnable whilePlaying) {
		Animation in = home.flipper.getInAnimation();
		// The flipper's size is given as both the animation's and its parent's, so slides set in
		// fractions of width resolve to pixels.
		in.initialize(home.flipper.getWidth(), home.flipper.getHeight(), home.flipper.getWidth(), home.flipper.getHeight());
		long now = AnimationUtils.currentAnimationTimeMillis();
		in.setStartTime(now);
		Transformation t = new Transformation();
		// The transformation at the start time holds the starting offset, read from its matrix
		// below.
		in.getTransformation(now, t);
		// Taps run here land after the slide started and before it ended.
		whilePlaying.run();
		// Brings the animation to its end time.
		in.getTransformation(now + in.getDuration(), new Transformation());
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// Positive when the view starts right of its place, negative when left.
		return m[Matrix.MTRANS_X];
	}

	/**
	 * A swipe to the left flips to the next sub-tab, sliding in from the right; a tab button
	 * flips back, sliding in from the left; taps while a slide plays are ignored; the underline
	 * moves to the chosen button; the flip hides the lists' scroll bars until the slide ends.
	 */
	@Test
	public void switchSubTabs() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ContentFragment home = main.contentFragment;
		// Lets first loads and layout settle so the tab buttons have positions.
		Host.runFor(1500);
		// A leftward drag from x 250 to x 30 with 10 px of vertical travel counts as a swipe, not
		// a scroll.
		drag(home.newView, 250, 150, 30, 160);
		assertFalse(home.shareView.findViewById(R.id.cv_list).isVerticalScrollBarEnabled());
		Host.runFor(100);
		// 100 ms more of looper time ends the slide, and the scroll bar returns.
		assertTrue(home.shareView.findViewById(R.id.cv_list).isVerticalScrollBarEnabled());
		assertSame(home.shareView, home.flipper.getCurrentView());
		assertEquals(View.GONE, home.newView.getVisibility());
		// The chosen button's text takes this colour.
		assertEquals(0xffdd3d1f, home.shareTabButton.getCurrentTextColor());
		View underline = home.indicatorLayout.findViewWithTag("move");
		Animation moved = underline.getAnimation();
		assertTrue(home.shareTabButton.getLeft() > 0);
		// lastIndicatorX follows the underline's target, the chosen button's left edge.
		assertEquals(home.shareTabButton.getLeft(), home.lastIndicatorX);
		// The comment tab tap during the slide is ignored, so currentTab stays 1, the share tab.
		assertTrue(slide(home, () -> home.commentTabButton.performClick()) > 0);
		assertEquals(1, home.currentTab);

		home.newTabButton.performClick();
		assertSame(home.newView, home.flipper.getCurrentView());
		// Back to index 0 slides in from the left, a negative start x.
		assertTrue(slide(home, () -> { }) < 0);
		assertEquals(0, home.lastIndicatorX);
		// The move back to x 0 gave the underline a new animation.
		assertNotSame(moved, underline.getAnimation());
	}

	/**
	 * ContentView.onLoadMore: pages count down from the last one shown; a cached page with 10 or
	 * 11 visible items is shown at once, any other comes from the server (one request at a time);
	 * page 1 is never asked from the server, and reaching it closes the footer.
	 */
	@Test
	public void loadMorePaging() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentCache cache = new ContentCache(activity);
		// Each pair is page and item count: pages 7 and 6 hold one item, page 5 eleven, page 4
		// nine.
		int[][] stored = { { 7, 1 }, { 6, 1 }, { 5, 11 }, { 4, 9 } };
		for (int[] page : stored) {
			for (int i = 0; i < page[1]; i++) {
				ContentItem item = new ContentItem();
				item.typeId = "A";
				item.pageIndex = page[0];
				item.serverId = page[0] * 100 + i;
				// Only the first item of the 11-item page is hidden (state 1), leaving 10 visible.
				item.state = page[1] == 11 && i == 0 ? 1 : 0;
				cache.saveContent(item);
			}
		}
		ContentView view = new ContentView(activity);
		view.setCategory("A");
		view.setPageUrl("http://html.content.example/app/json/android/%1$s/new/%2$d.json");
		view.resume();
		// After resume the list shows two items, the single items of pages 7 and 6.
		assertEquals(2, count(view));
		// Next is page 5 with 10 of 11 items visible, so it comes from the cache at once: 2 + 10 =
		// 12.
		view.onLoadMore();
		assertEquals(12, count(view));
		// Position 11 is the last item appended, from page 5.
		assertEquals(5, item(view, 11).pageIndex);

		// Page 4 holds 9 items and pages 3 and 2 none, so each of them comes from the server.
		for (int page = 4; page >= 2; page--) {
			int before = count(view);
			view.onLoadMore();
			// A second call while the first request is pending must add nothing, or the count
			// check below fails.
			view.onLoadMore();
			assertTrue(Host.runUntil(() -> count(view) > before, 10000));
			// Time for any second request to land before counting.
			Host.runFor(500);
			// The app requests width 300 where the template has %1$s.
			JSONArray server = fetch("http://html.content.example/app/json/android/300/new/" + page + ".json");
			assertEquals(before + server.length(), count(view));
			assertEquals(server.getJSONObject(0).getString("topic"), item(view, before).title);
		}
		int before = count(view);
		// After page 2 comes page 1, never asked from the server, so nothing is added.
		view.onLoadMore();
		Host.runFor(1500);
		assertEquals(before, count(view));
		View footer = list(view).getAdapter().getView(list(view).getAdapter().getCount() - 1, null, list(view));
		assertEquals(0, footer.findViewById(R.id.xlistview_footer_content).getLayoutParams().height);
	}

	/**
	 * A first load the server answers with an error shows the retry button instead of the list; a
	 * tap on it loads again. The hot feed then refreshes by the server time of its first item.
	 */
	@Test
	public void failedLoadRetryAndTimeRefresh() throws Exception {
		List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		HttpServer flaky = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Records each path, then answers the first request with 500 and each later one with a
		// redirect to the hot feed's data on the main server.
		flaky.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getRawPath());
			exchange.getResponseHeaders().add("Location", SERVER + "refreshshare/width/300/time/67");
			// Length -1 means no body.
			exchange.sendResponseHeaders(asked.size() == 1 ? 500 : 302, -1);
			exchange.close();
		});
		flaky.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			ContentView view = new ContentView(activity);
			view.setCategory("B");
			// With time refresh on, the refresh URL's %1$s takes the first item's server time.
			view.enableTimeRefresh();
			// With no item loaded yet, the first two requests carry 67, as asked is checked below.
			view.setRefreshUrl("http://127.0.0.1:" + flaky.getAddress().getPort() + "/time/%1$s");
			view.resume();
			View retry = view.findViewById(R.id.cv_retrycontain);
			assertTrue(Host.runUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.INVISIBLE, list(view).getVisibility());

			view.findViewById(R.id.cv_retrybutton).performClick();
			assertTrue(Host.runUntil(() -> count(view) > 0, 10000));
			assertEquals(View.GONE, retry.getVisibility());
			assertEquals(View.VISIBLE, list(view).getVisibility());

			view.refresh();
			assertTrue(Host.runUntil(() -> asked.size() == 3, 10000));
			// The third request carries item 0's server time, its space sent as %20.
			assertEquals(Arrays.asList("/time/67", "/time/67", "/time/" + item(view, 0).serverTime.replace(" ", "%20")), asked);
		} finally {
			flaky.stop(0);
		}
	}

	/** The first Back only shows a toast; a second one within 1.5 s closes the app. */
	@Test
	public void backTwiceLeaves() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 1.6 s is past the 1.5 s window, so this press counts as a first press again.
		Host.runFor(1600);
		main.dispatchKeyEvent(back);
		// It only showed the toast again.
		assertFalse(main.isFinishing());
		// This press comes 1 s after the last, inside the window.
		Host.runFor(1000);
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
