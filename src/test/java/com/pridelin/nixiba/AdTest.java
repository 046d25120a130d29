/*
 * Opens an ad row's page in AdActivity and walks its WebView history with Back.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad row (item 1094, state 2) of the newest feed. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

	@Test
	public void adRowOpensPageAndBackGoesBackInIt() throws Exception {
		Host.startServer();
		// RowActionsTest's helpers open the main feed and find the row of item 1094.
		View row = RowActionsTest.row(RowActionsTest.list(RowActionsTest.main()), 1094);
		// Ad rows show the action button and hide the footer.
		assertEquals(View.VISIBLE, row.findViewById(R.id.adActionButton).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.footer_layout).getVisibility());
		String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
		row.findViewById(R.id.contentImage).performClick();
		Activity ad = Host.start(Host.nextStartedActivity(1000));
		assertEquals(AdActivity.class, ad.getClass());
		assertEquals(title, ((TextView) ad.findViewById(R.id.title)).getText().toString());
		WebView web = ad.findViewById(R.id.webivew);
		String page = "http://html.content.example/app/ad/1094.htm";
		assertEquals(page, web.getUrl());
		shadowOf(web).pushEntryToHistory(page); // the engine's part: each page shown enters the history

		// a link followed in the page opens in the same view; Back returns to the ad, the next Back leaves
		String link = "http://html.content.example/app/upload/big/1094.png";
		// True means the activity took the link itself and loaded it in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, web.getUrl());
		shadowOf(web).pushEntryToHistory(link);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history behind it, the first Back goes back in the WebView and leaves the activity
		// open.
		ad.dispatchKeyEvent(back);
		assertEquals(page, web.getUrl());
		assertFalse(ad.isFinishing());
		ad.dispatchKeyEvent(back);
		// The key-up completes the second press: with no page left to go back to, the activity's
		// own back handling finishes it.
		ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ad.isFinishing());
	}
}
