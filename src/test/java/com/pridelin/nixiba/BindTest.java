/*
 * Binds and unbinds three sharing platforms from More > bind and compares each row's label and
 * switch with the platform's own state. ROWS and PLATFORMS line up by index.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * More > bind lists three platforms; a tap binds one (its switch on, the account's
 * nickname shown), the screen opened again shows that, and a second tap unbinds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
	static final String[] PLATFORMS = { "SinaWeibo", "TencentWeibo", "NetEaseMicroBlog" };
	/**
	 * Each row: the layout to tap, the label, then the switch.
	 */
	static final int[][] ROWS = { { R.id.sina_layout, R.id.tv_sina, R.id.sina_switch },
			{ R.id.qq_layout, R.id.tv_qq, R.id.qq_switch }, { R.id.netease_layout, R.id.tv_netease, R.id.netease_switch } };

	@Test
	public void tapBindsWithNameAndTapAgainUnbinds() throws Exception {
		Host.startServer();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.tab_more).performClick();
		Host.runFor(200);
		main.findViewById(R.id.more_bind_item).performClick();
		Activity bind = Host.start(Host.nextStartedActivity(1000));
		for (int[] row : ROWS) {
			bind.findViewById(row[0]).performClick();
		}
		// Gives the binds time to finish before the screen is opened again.
		Host.runFor(300);
		main.findViewById(R.id.more_bind_item).performClick();
		Activity again = Host.start(Host.nextStartedActivity(1000));
		for (Activity screen : new Activity[] { bind, again }) {
			for (int i = 0; i < 3; i++) {
				// The label must match the nickname stored in the platform's db, on the first
				// screen and on the reopened one.
				assertShown(screen, ROWS[i], AbstractWeibo.getWeibo(main, PLATFORMS[i]).getDb().get("nickname"), true);
			}
		}
		for (int i = 0; i < 3; i++) {
			again.findViewById(ROWS[i][0]).performClick();
			// After a second tap the platform reports itself invalid and the row shows the bind
			// prompt with its switch off.
			assertEquals(false, AbstractWeibo.getWeibo(main, PLATFORMS[i]).isValid());
			assertShown(again, ROWS[i], "点击绑定", false);
		}
	}

	static void assertShown(Activity screen, int[] row, String text, boolean on) {
		assertEquals(text, ((TextView) screen.findViewById(row[1])).getText().toString());
		assertEquals(on, ((CompoundButton) screen.findViewById(row[2])).isChecked());
	}
}
