/*
 * Opens the about screen from the main activity's More tab and checks its version label and that
 * its back bar finishes it.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** More > about shows the version name of the manifest; its back bar closes it. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsVersionAndBackCloses() throws Exception {
		Host.startServer();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.tab_more).performClick();
		// The runFor lets the tab switch settle before its item is tapped.
		Host.runFor(200);
		main.findViewById(R.id.more_about_item).performClick();
		// Host.start brings up the activity from the intent the tap started.
		Activity about = Host.start(Host.nextStartedActivity(1000));
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());
	}
}
