/*
 * Tests the version check and the download flow. The check tasks' onPostExecute is called directly
 * with results built by version(), so those paths need no fetch. TestService, however, really runs
 * against the stub server. The download test polls for the installer activity while it samples the
 * progress notification's title, then reads the final notification text. A notification is read by
 * rendering its RemoteViews into a FrameLayout.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.ctrl.TestService;
import com.pridelin.nixiba.model.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * More > upgrade asks setup.update.example for the newest version; the same as the
 * manifest's: "latest" toast; a newer one: the upgrade dialog, whose upgrade button downloads the
 * package in TestService with progress in a notification and then opens the installer. The server
 * offers no newer version, so that path starts from a check result the test builds.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.startServer();
	}

	/**
	 * Opens a fresh MainActivity on its More tab; its moreFragment then serves as the host of
	 * VersionCheckTask.
	 */
	static MainActivity openMore() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.findViewById(R.id.tab_more).performClick();
		Host.runFor(200);
		return main;
	}

	/**
	 * Builds a check result in the form the tasks take: key holds the package URL, value the
	 * version name, and selected whether the update is forced.
	 */
	static Preference version(String name, boolean forced) {
		Preference newest = new Preference();
		newest.key = "http://update.example/apk/nixiba-1.0.apk";
		newest.value = name;
		newest.selected = forced;
		return newest;
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	String notificationText(int id) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1223533);
		// If no notification has been posted yet, the method returns an empty string, so polling
		// can start before the first post.
		return n == null ? "" : ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	@Test
	public void upgradeCheckThenDownloadAndInstall() throws Exception {
		MainActivity main = openMore();
		main.findViewById(R.id.more_upgrade_item).performClick();
		// The first check really goes to the stub server, which offers the installed version, so
		// the toast says the app is up to date.
		assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

		new VersionCheckTask(main.moreFragment).onPostExecute(version("1.1", false));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", text(dialog, R.id.title));
		// The upgrade button starts the download service, but Robolectric only records the intent,
		// so the service is built and started by hand with that intent.
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		Robolectric.buildService(TestService.class, download).create().startCommand(0, 1);
		Set<String> titles = new HashSet<>();
		Intent install = null;
		// Polls up to 200 times at 100 ms each, about 20 s of clock, and stops as soon as an
		// activity has been started, which is the installer.
		for (int i = 0; i < 200 && (install = shadowOf(app).getNextStartedActivity()) == null; i++) {
			titles.add(notificationText(R.id.contentTitle));
			Host.runFor(100);
		}
		// At least one sample must show a progress title of 1 to 99 percent, which proves the
		// notification was updated during the download and not only at its end.
		assertTrue(titles.toString(), titles.stream().anyMatch(t -> t.matches("逆袭吧更新中\\.\\.\\.[1-9][0-9]?%")));
		assertEquals("下载完成，点击安装程序。", notificationText(R.id.contentText));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(TestService.appDir + ".apk", apk.getPath());
		// The package must be larger than 64 KiB, so a cut-off or empty download fails here.
		assertTrue(apk.length() > 64 * 1024);
	}

	/**
	 * The check's rules: a failed fetch says so; at launch an optional update is offered once a
	 * day ("later" stamps the day), a forced one every time.
	 */
	@Test
	public void failedCheckAndOncePerDayAtLaunch() throws Exception {
		MainActivity main = openMore();
		// A null result stands for a failed fetch.
		new VersionCheckTask(main.moreFragment).onPostExecute(null);
		assertEquals("网络链接失败", ShadowToast.getTextOfLatestToast());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		new UpdateCheckTask(welcome, true).onPostExecute(version("1.1", false));
		Dialog offered = ShadowDialog.getLatestDialog();
		assertNotNull(offered);
		offered.findViewById(R.id.negativeButton).performClick();
		// The later button must have stamped a time within the last minute.
		assertTrue(System.currentTimeMillis() - AppHelper.getLastUpdateTime(app) < 60000);
		// The flag is cleared so that the next result shows whether the check ran to its end.
		welcome.updateCheckDone = false;
		new UpdateCheckTask(welcome, true).onPostExecute(version("1.1", false));
		// The same dialog is still the latest, so no second offer came on the same day, while the
		// flag shows that the check still finished.
		assertSame(offered, ShadowDialog.getLatestDialog());
		assertTrue(welcome.updateCheckDone);
		new UpdateCheckTask(welcome, true).onPostExecute(version("1.1", true));
		// A forced version ignores the day stamp and opens a new dialog.
		assertNotSame(offered, ShadowDialog.getLatestDialog());
	}

	/** Versions compare part by part as numbers: 1.10 is newer than an installed 1.9. */
	@Test
	public void twoDigitPartIsNewer() throws Exception {
		// The installed version is set to 1.9; compared as strings, "1.10" would sort before
		// "1.9", because '1' < '9' at the third character.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		MainActivity main = openMore();
		new VersionCheckTask(main.moreFragment).onPostExecute(version("1.10", false));
		Dialog offered = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", text(offered, R.id.title));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The launch task with false must also offer 1.10, which it shows as a dialog other than
		// the More tab's.
		new UpdateCheckTask(welcome, false).onPostExecute(version("1.10", false));
		assertNotSame(offered, ShadowDialog.getLatestDialog());
		welcome.updateCheckDone = false;
		// A version with an extra zero part must not stop the check from finishing.
		new UpdateCheckTask(welcome, false).onPostExecute(version("1.9.0", false));
		assertTrue(welcome.updateCheckDone);
	}

	/** A package the server does not have: the notification offers a retry, the service stops. */
	@Test
	public void missingPackageFails() throws Exception {
		// startDownload only records the service intent, which is then taken and run by hand as in
		// the download test.
		TestService.startDownload(app, "http://update.example/apk/none.apk");
		Robolectric.buildService(TestService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(Host.runUntil(() -> "逆袭吧下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("下载失败，点击重试。", notificationText(R.id.contentText));
	}
}
