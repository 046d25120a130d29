/*
 * Launches the app from its splash screen against the local server, then checks that
 * MainActivity's four bottom tabs each show only their own page, and that after a recreation only
 * one page is visible.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void server() throws Exception {
		Host.startServer();
	}

	/**
	 * The splash asks update.example for the newest version, finds none newer than its own
	 * and opens MainActivity, whose four bottom tabs each show their own page.
	 */
	@Test
	public void launchOpensFourTabs() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
		// Up to 30 s, since MainActivity is started only after the version check answers.
		Intent next = Host.nextStartedActivity(30000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// updateInfo holds the version the check read back.
		assertEquals("1.0", welcome.updateInfo.value);
		assertTrue(welcome.isFinishing());

		MainActivity main = (MainActivity) Host.start(next);
		int[] tabs = { R.id.tab_home, R.id.tab_fav, R.id.tab_type, R.id.tab_more };
		// Taps from the last tab to the first; after each tap only page i may be visible, and a
		// page not yet created counts as hidden.
		for (int i = 3; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			Host.runFor(300);
			// Rebuilt each pass because the fragment fields are set only once a tab is first
			// opened.
			BaseFragment[] pages = { main.contentFragment, main.favoriteFragment, main.typesFragment, main.moreFragment };
			for (int j = 0; j < 4; j++) {
				assertEquals(i == j, pages[j] != null && pages[j].isVisible());
			}
		}

		// recreated (a rotation): one page shows, not the restored one under a new one
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup().visible();
		turned.get().findViewById(R.id.tab_fav).performClick();
		// recreate destroys and rebuilds the activity with its saved state, as a rotation does.
		ViewGroup pages = turned.recreate().get().findViewById(R.id.fragment_content);
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
	}
}
