/*
 * Opens the suggestion screen from the More tab before each test and submits text through send().
 * send() clears the toast record, types the text, taps send and waits up to 10 s for any toast.
 * Each test then checks that toast's text and whether the screen is finishing.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** More > suggest sends the text to reports.example, thanks and closes. */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {
	Activity suggest;

	@Before
	public void openSuggest() throws Exception {
		Host.startServer();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.tab_more).performClick();
		Host.runFor(200);
		main.findViewById(R.id.more_suggest_item).performClick();
		suggest = Host.start(Host.nextStartedActivity(1000));
	}

	boolean send(String text) throws Exception {
		// The reset comes first so the wait sees only this send's toast and not one left by an
		// earlier call.
		ShadowToast.reset();
		((EditText) suggest.findViewById(R.id.content)).setText(text);
		suggest.findViewById(R.id.send_button).performClick();
		return Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
	}

	@Test
	public void feedbackIsPostedThankedAndClosed() throws Exception {
		assertTrue(send("图片加载有点慢"));
		assertEquals("成功建议！感谢您的反馈.", ShadowToast.getTextOfLatestToast());
		assertTrue(suggest.isFinishing());
	}

	/** Empty text is not sent; blank text is refused by the server and the screen stays. */
	@Test
	public void emptyOrRefusedFeedbackKeepsTheScreen() throws Exception {
		assertTrue(send(""));
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(send("   "));
		assertEquals("提交失败，请检查网络.", ShadowToast.getTextOfLatestToast());
		// After both refused sends, the screen must still be open.
		assertFalse(suggest.isFinishing());
	}
}
