/*
 * Drives CommentActivity against the local server in a fixed order. open() starts it for ITEM from
 * a plain caller activity and waits for the first page. send() types text, taps send and returns
 * the toast that results. bind() completes a platform binding on whatever bind screen was started.
 * No send posts until a binding exists, and a successful post finishes the screen, so a second
 * open() reloads the list from the server.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The comments of an item from comments.example, ten a page (the footer loads the next);
 * sending asks for a bound account first, then posts with its profile, thanks and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
	/** The item with the most comments in stubs/server/data: more than two pages. */
	static final long ITEM = 1095;
	/**
	 * A bare activity that launches CommentActivity and whose context reads the bound account's
	 * stored profile.
	 */
	Activity caller;

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	CommentActivity open() throws Exception {
		CommentActivity.start(caller, ITEM);
		CommentActivity comments = (CommentActivity) Host.start(Host.nextStartedActivity(1000));
		// Waits up to 10 s; a page is ten comments, so 10 means exactly the first page has
		// arrived.
		assertTrue(Host.runUntil(() -> comments.adapter.getCount() == 10, 10000));
		return comments;
	}

	static View row(CommentActivity comments, int position, int id) {
		// Builds a fresh row without a recycled view, so the check reads the adapter's data rather
		// than whatever row the list drew.
		return comments.adapter.getView(position, null, comments.listView).findViewById(id);
	}

	static String send(CommentActivity comments, String text) throws Exception {
		// Cleared first so the wait below ends only on a toast raised by this send.
		ShadowToast.reset();
		((EditText) comments.findViewById(R.id.comment_edit)).setText(text);
		comments.findViewById(R.id.comment_send).performClick();
		// If no toast appears within 10 s this returns null and the caller's assertEquals fails.
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Binds a platform as the user does, on the bind screen the app opened. */
	static void bind(Intent bindScreen, int row) throws Exception {
		Activity bind = Host.start(bindScreen);
		bind.findViewById(row).performClick();
		Host.runFor(300);
		bind.finish();
	}

	@Test
	public void commentsPageByPageAndPostWithBoundAccount() throws Exception {
		CommentActivity comments = open();
		ListAdapter list = comments.listView.getAdapter();
		// The list's adapter wraps the comment adapter, so its last position is the footer;
		// tapping it asks for page two, taking the count from 10 to 20.
		list.getView(list.getCount() - 1, null, comments.listView).performClick();
		assertTrue(Host.runUntil(() -> comments.adapter.getCount() == 20, 10000));

		String text = "评论" + System.currentTimeMillis();
		((EditText) comments.findViewById(R.id.comment_edit)).setText(text);
		comments.findViewById(R.id.comment_send).performClick();
		// With no account bound, the send does not post but starts the bind screen, caught here
		// within 1 s.
		Intent next = Host.nextStartedActivity(1000);
		assertEquals(BindPlateActivity.class.getName(), next.getComponent().getClassName());
		bind(next, R.id.sina_layout);
		assertEquals("提交评论成功", send(comments, text));
		assertTrue(comments.isFinishing());

		CommentActivity reopened = open();
		assertEquals(text, ((TextView) row(reopened, 0, R.id.summary)).getText().toString());
		// The new top row's title is the nickname stored for the account just bound.
		assertEquals(AbstractWeibo.getWeibo(caller, "SinaWeibo").getDb().get("nickname"),
				((TextView) row(reopened, 0, R.id.title)).getText().toString());
	}

	/** Empty text is not sent; blank text is sent with the account's profile and refused. */
	@Test
	public void emptyOrRefusedCommentKeepsTheScreen() throws Exception {
		CommentActivity comments = open();
		assertEquals("内容不能为空!", send(comments, ""));
		// A zero wait: the empty-text check must not have opened the bind screen.
		assertEquals(null, Host.nextStartedActivity(0));
		// No send has opened the bind screen, so it is started here by an explicit intent.
		bind(new Intent(caller, BindPlateActivity.class), R.id.qq_layout);
		assertEquals("提交评论失败", send(comments, "  "));
		assertFalse(comments.isFinishing());
	}
}
