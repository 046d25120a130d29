/*
 * Runs the app under Robolectric in one test, from WelcomeActivity to MainActivity. At each step
 * it takes the next started intent from Host, waiting up to 30 s, and starts it through Host,
 * until the current activity is a MainActivity. It then prints that screen's shown texts depth
 * first and draws its decor view into an ARGB bitmap, which is saved as a PNG. Native graphics
 * mode makes the drawing produce real pixels.
 */
package com.pridelin.nixiba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): does the host's part for the app in Robolectric. It starts the
 * server of stubs/, launches WelcomeActivity, lets the splash and the update check run on the
 * clock, follows the activities it starts to MainActivity, and shows that screen: its visible
 * texts on standard output and its picture in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host.startServer();
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
		// If an activity starts nothing within 30 s, the test fails with that activity's name
		// instead of waiting forever.
		while (!(activity instanceof MainActivity)) {
			Intent next = Host.nextStartedActivity(30000);
			if (next == null) {
				throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
			}
			System.out.println("started " + next.getComponent().getClassName());
			activity = Host.start(next);
		}
		// Five seconds of clock let the main screen load before it is read.
		Host.runFor(5000);
		View screen = activity.getWindow().getDecorView();
		System.out.println("screen " + activity.getClass().getSimpleName() + ":");
		printTexts(screen, "  ");
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, activity.getClass().getSimpleName() + ".png");
		// The bitmap takes the decor view's laid-out size, so the screen must already be laid out
		// by visible() and the clock run above.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture " + file.getAbsolutePath());
	}

	/**
	 * Skips hidden subtrees and empty texts, and prints every line with the same indent whatever
	 * its depth.
	 */
	private static void printTexts(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}
}
