/*
 * Builds times relative to now with ago(), writes them in the stored pattern, and checks the text
 * AppHelper makes from each. Every expected text is formatted from the same Calendar, so the tests
 * hold on any date. The size test writes files into an activity's cache directory and checks the
 * total after each file.
 */
package com.pridelin.nixiba.ctrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** AppHelper's date and size formats. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
	static final String STORED = "yyyy-MM-dd HH:mm:ss";

	static String format(Calendar time, String pattern) {
		return new SimpleDateFormat(pattern).format(time.getTime());
	}

	static Calendar ago(int field, int amount) {
		Calendar time = Calendar.getInstance();
		// Moves the current time back by amount units of field.
		time.add(field, -amount);
		return time;
	}

	/** Row and comment dates: today and yesterday by name, other days of this year without the year, other years with it. */
	@Test
	public void commentTime() {
		Calendar today = ago(Calendar.MINUTE, 0);
		Calendar yesterday = ago(Calendar.DAY_OF_MONTH, 1);
		Calendar thisYear = ago(Calendar.DAY_OF_MONTH, 2);
		// In early January, two days ago falls in last year; adding four days gives two days
		// ahead, which is still this year and neither today nor yesterday.
		if (thisYear.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
			thisYear.add(Calendar.DAY_OF_MONTH, 4);
		}
		Calendar lastYear = ago(Calendar.YEAR, 1);
		assertEquals("今天 " + format(today, "HH:mm"), AppHelper.formatCommentTime(format(today, STORED)));
		assertEquals("昨天 " + format(yesterday, "HH:mm"), AppHelper.formatCommentTime(format(yesterday, STORED)));
		assertEquals(format(thisYear, "MM月dd日 HH:mm"), AppHelper.formatCommentTime(format(thisYear, STORED)));
		assertEquals(format(lastYear, "yyyy年MM月dd日 HH:mm"), AppHelper.formatCommentTime(format(lastYear, STORED)));
		// Text that does not match the stored pattern gives an empty string here, while
		// formatRelativeTime below returns such text unchanged.
		assertEquals("", AppHelper.formatCommentTime("soon"));
	}

	/** The last refresh time: 刚刚 within a minute, then minutes, then hours up to two, then the date. */
	@Test
	public void relativeTime() {
		assertEquals("刚刚", AppHelper.formatRelativeTime(""));
		assertEquals("刚刚", AppHelper.formatRelativeTime(format(ago(Calendar.SECOND, 30), STORED)));
		assertEquals("5 分钟前", AppHelper.formatRelativeTime(format(ago(Calendar.MINUTE, 5), STORED)));
		// Ninety minutes shows as 1 hour, so the hours are truncated and not rounded.
		assertEquals("1 小时前", AppHelper.formatRelativeTime(format(ago(Calendar.MINUTE, 90), STORED)));
		Calendar older = ago(Calendar.DAY_OF_MONTH, 3);
		assertEquals(format(older, "yyyy-MM-dd HH:mm"), AppHelper.formatRelativeTime(format(older, STORED)));
		assertEquals("soon", AppHelper.formatRelativeTime("soon"));
	}

	/** The image cache's size: 0M when empty, else bytes, K or M with two decimals. */
	@Test
	public void cacheSize() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		assertEquals("0M", AppHelper.getCacheSizeText(activity));
		String[] expected = { "512.00B", "1.50K", "1.50M" };
		// The files add up: 512 bytes, then 512 + 1024 = 1536 = 1.50K, then 1536 + (1536·1024 −
		// 1536) = 1536·1024 = 1.50M exactly.
		int[] sizes = { 512, 1024, 1536 * 1024 - 1536 };
		for (int i = 0; i < 3; i++) {
			try (FileOutputStream out = new FileOutputStream(activity.getCacheDir() + "/" + i)) {
				out.write(new byte[sizes[i]]);
			}
			assertEquals(expected[i], AppHelper.getCacheSizeText(activity));
		}
	}
}
