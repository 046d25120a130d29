/*
 * Exercises the app list tab end to end against the local server, with a DownloadService the test
 * builds itself. Robolectric only records service starts, so deliver hands each recorded start to
 * that service after checking that the manifest resolves it there. Rows are found through their
 * download URL tag, and a row's state is read from its hint text, action button and the item's
 * status.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridelin.nixiba.download.DownloadService;
import com.pridelin.nixiba.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home sub-tab 3 lists the apps of content.example; a row's button downloads the app
 * through the download service with the percent in the row, then installs it; a running download
 * is cancelled through the confirm dialog; an installed app shows done.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {
	Application app = RuntimeEnvironment.getApplication();
	DownloadService service;
	ListView list;

	@Before
	public void openTab() throws Exception {
		Host.startServer();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.app_manage_button).performClick();
		list = main.findViewById(R.id.list_view);
		assertTrue(Host.runUntil(() -> list.getAdapter().getCount() == 4, 10000));
		// Built after the list loads; the deliver that follows feeds it any start already
		// recorded.
		service = Robolectric.buildService(DownloadService.class).create().get();
		deliver();
	}

	/** The system's part: each implicit start goes to the service the manifest declares for it. */
	void deliver() {
		Intent start;
		while ((start = shadowOf(app).getNextStartedService()) != null) {
			// Resolving through the package manager proves the implicit intent reaches
			// DownloadService by the manifest alone.
			assertEquals(DownloadService.class.getName(), app.getPackageManager().resolveService(start, 0).serviceInfo.name);
			service.onStartCommand(start, 0, 1);
		}
	}

	View row(AppItem item) {
		// findViewWithTag only finds rows the list has laid out, so the item must be on screen.
		return list.findViewWithTag(item.downloadUrl);
	}

	@Test
	public void downloadWithProgressThenInstall() throws Exception {
		AppItem item = (AppItem) list.getAdapter().getItem(0);
		List<String> shown = new ArrayList<>();
		((TextView) row(item).findViewById(R.id.downloadHintTextView)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		row(item).findViewById(R.id.appActionButton).performClick();
		deliver();
		// Status 2 marks the download finished; the wait allows 20 s.
		assertTrue(Host.runUntil(() -> item.status == 2, 20000));
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("[1-9][0-9]?%")));
		assertEquals("100%", shown.get(shown.size() - 1));
		// The APK is saved in NXBApplication.appDir under the last segment of its URL.
		File apk = new File(NXBApplication.appDir, item.downloadUrl.substring(item.downloadUrl.lastIndexOf('/') + 1));
		assertTrue(apk.length() > 96 * 1024);

		Host.runFor(100);
		// On a finished item the button starts the installer instead of a download.
		row(item).findViewById(R.id.appActionButton).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.packageinstaller.PackageInstallerActivity", install.getComponent().getClassName());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// a device whose package installer has another name: the system's choice installs it
		shadowOf(app).checkActivities(true);
		ResolveInfo installer = new ResolveInfo();
		installer.activityInfo = new ActivityInfo();
		installer.activityInfo.packageName = "com.google.android.packageinstaller";
		installer.activityInfo.name = "com.android.packageinstaller.InstallStart";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(install.getData(), install.getType()), installer);
		row(item).findViewById(R.id.appActionButton).performClick();
		assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());

		// Item 3 carries this app's own package, which is installed, so its row shows done and
		// hides the button; getView builds that row fresh.
		AppItem own = (AppItem) list.getAdapter().getItem(3);
		assertEquals(app.getPackageName(), own.packageName);
		View done = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, done.findViewById(R.id.appDoneTextView).getVisibility());
		assertEquals(View.INVISIBLE, done.findViewById(R.id.appActionButton).getVisibility());
	}

	@Test
	public void cancelResetsTheRow() throws Exception {
		AppItem item = (AppItem) list.getAdapter().getItem(1);
		row(item).findViewById(R.id.appActionButton).performClick();
		Host.runFor(100);
		assertEquals(View.VISIBLE, row(item).findViewById(R.id.downloadHintTextView).getVisibility());
		// the second tap comes before the system hands the first start to the service, so the
		// download is still running when the cancel reaches it
		row(item).findViewById(R.id.appActionButton).performClick();
		// A tap on a running item asks for confirmation rather than starting again.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.positiveButton).performClick();
		// Delivers the start and the cancel in that order, so the cancel finds the download
		// running.
		deliver();
		Host.runFor(500);
		// Status 0 and a hidden hint mean the row is back to its first state.
		assertEquals(0, item.status);
		assertEquals(View.GONE, row(item).findViewById(R.id.downloadHintTextView).getVisibility());
		String name = item.downloadUrl.substring(item.downloadUrl.lastIndexOf('/') + 1);
		// Neither the finished file nor its .tmp partial may remain after a cancel.
		assertFalse(new File(NXBApplication.appDir, name).exists());
		assertFalse(new File(NXBApplication.appDir, name + ".tmp").exists());
	}
}
