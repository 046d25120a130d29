/*
 * Opens Settings from the More tab and checks the image cache controls and the no-image switch. It
 * seeds the disk image cache with one file, checks the size label, clears the cache and checks the
 * label again. It then turns the switch on and reads it back from a newly opened settings screen,
 * so the state is shown to be stored and not only drawn. Last, a fresh main screen starts on a
 * simulated mobile network, and the test checks that a newly bound row leaves its image
 * undownloaded.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltarix.DiskCache;
import com.pridelin.nixiba.model.ContentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * More > settings shows the image cache size, clears it to 0M, and keeps the no-image
 * switch, which a list then obeys on a mobile network: row images are not downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Opens a new MainActivity, taps the More tab, lets it settle for 200 ms, taps the settings
	 * entry and returns the activity that was started from it.
	 */
	static Activity openSettings() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.tab_more).performClick();
		Host.runFor(200);
		main.findViewById(R.id.more_setting_item).performClick();
		return Host.start(Host.nextStartedActivity(1000));
	}

	@Test
	public void clearCacheAndNoImageSwitch() throws Exception {
		Host.startServer();
		Context app = RuntimeEnvironment.getApplication();
		DiskCache cache = new DiskCache(app);
		// Writes 2048 zero bytes at the cache file for this image URL, so the size label cannot
		// read 0M.
		File cached = cache.getCacheFile("http://html.content.example/app/upload/300/1.png");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		Activity settings = openSettings();
		TextView size = settings.findViewById(R.id.setting_cache);
		assertNotEquals("0M", size.getText().toString());
		settings.findViewById(R.id.setting_clearcache).performClick();
		// The clock runs 1100 ms before the label and the file are checked again.
		Host.runFor(1100);
		assertEquals("0M", size.getText().toString());
		assertFalse(cached.exists());

		settings.findViewById(R.id.setting_switch).performClick();
		assertTrue(((CompoundButton) openSettings().findViewById(R.id.setting_switch)).isChecked());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected mobile one, which is the case where the no-image
		// switch must apply.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView list = main.findViewById(R.id.cv_list);
		assertTrue(Host.runUntil(() -> list.getAdapter().getCount() > 12, 10000));
		// a row below the first screen, which no list has shown yet, as the user scrolls to it
		ListAdapter rows = list.getAdapter();
		// Binds row 10 directly with no convertView, which stands for the user scrolling to it; it
		// lies below the first screen, so no earlier binding can have fetched its image.
		rows.getView(10, null, list);
		Host.runFor(1500);
		// After 1.5 s of clock, nothing may exist at the cache path of that row's image.
		assertFalse(cache.getCacheFile(((ContentItem) rows.getItem(10)).imageUrl).exists());
	}
}
