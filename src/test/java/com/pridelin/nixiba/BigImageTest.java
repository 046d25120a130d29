/*
 * Opens a feed item's big image screen from its row and drives it with synthetic touches: a double
 * tap zooms, single taps toggle the toolbar, save writes to external storage, and a GIF item
 * animates. open, scale and tap are shared helpers, and zoom is read from the image matrix.
 */
package com.pridelin.nixiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pridelin.nixiba.content.BigImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The big image that a tap on a row's image opens. */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

	@Before
	public void setUp() throws Exception {
		Host.startServer();
		// Storage is marked mounted so save can write to it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A double tap zooms in; a tap hides the toolbar, the next shows it; save writes the image to nixiba/. */
	@Test
	public void zoomToolbarAndSave() throws Exception {
		Activity big = open(1096);
		View save = big.findViewById(R.id.bigimg_save);
		assertTrue(Host.runUntil(save::isEnabled, 10000));
		ImageView image = big.findViewById(R.id.imageContent);
		float scale = scale(image);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart form a double tap; runFor then gives the zoom 1 s, after which the
		// scale must have grown by more than half.
		tap(image, t);
		tap(image, t + 100);
		Host.runFor(1000);
		assertTrue(scale(image) > scale * 1.5f);

		View toolbar = big.findViewById(R.id.bigimage_contain);
		// A lone tap counts as a single tap only after the double-tap window passes, hence the 1 s
		// wait before the toolbar is checked.
		tap(image, SystemClock.uptimeMillis());
		Host.runFor(1000);
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
		tap(image, SystemClock.uptimeMillis());
		Host.runFor(1000);
		assertEquals(View.VISIBLE, toolbar.getVisibility());

		save.performClick();
		// The saved file keeps the image's name, 1096.png, in NXBApplication.appDir.
		File saved = new File(NXBApplication.appDir, "1096.png");
		assertEquals("图片保存到:" + saved, ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);
	}

	/** A GIF item (1095: six frames of 100 ms) shows its frames one after another. */
	@Test
	public void gifPlaysFrameByFrame() throws Exception {
		Activity big = open(1095);
		ImageView gif = big.findViewById(R.id.testgif);
		assertTrue(Host.runUntil(() -> big.findViewById(R.id.bigimg_save).isEnabled(), 10000));
		assertTrue(gif.isShown());
		Set<Integer> frames = new HashSet<>();
		// Fifteen samples 100 ms apart span 1.5 s, more than two passes over six 100 ms frames,
		// and pixel hashes tell the frames apart.
		for (int i = 0; i < 15; i++) {
			Bitmap b = ((BitmapDrawable) gif.getDrawable()).getBitmap();
			int[] pixels = new int[b.getWidth() * b.getHeight()];
			b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			frames.add(Arrays.hashCode(pixels));
			Host.runFor(100);
		}
		assertEquals(6, frames.size());
	}

	/** The big image of a feed row, opened by a tap on the row's image. */
	static Activity open(long id) throws Exception {
		RowActionsTest.row(RowActionsTest.list(RowActionsTest.main()), id).findViewById(R.id.contentImage).performClick();
		Intent intent = Host.nextStartedActivity(1000);
		assertEquals(BigImageActivity.class.getName(), intent.getComponent().getClassName());
		return Host.start(intent);
	}

	static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// MSCALE_X is the horizontal scale entry of the 3x3 matrix values.
		return values[Matrix.MSCALE_X];
	}

	static void tap(View view, long time) {
		// Down and up at the view's centre, 50 ms apart and sharing one down time, make a tap.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
