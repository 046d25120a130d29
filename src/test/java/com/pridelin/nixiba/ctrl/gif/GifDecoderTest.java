/*
 * Decodes GIF files with GifDecoder and compares each frame's pixels with what ImageIO reads from
 * the same file. The callback records each reported frame index in shown, and -1 when the
 * animation ends, so a test can assert the exact sequence of callbacks. check() copies the
 * decoder's current bitmap into an int array and returns it, which lets a test tell frames apart
 * by hash.
 */
package com.pridelin.nixiba.ctrl.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pridelin.nixiba.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/** GifDecoder on real GIF files, its pictures checked against what javax.imageio reads from them. */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	final List<Integer> shown = new ArrayList<>();
	final GifFrameCallback callback = new GifFrameCallback() {
		public void onFrameChanged(int frame) {
			shown.add(frame);
		}

		public void onAnimationEnd() {
			shown.add(-1);
		}
	};

	/** The server's GIF of item 1095: six different frames of 100 ms each, then it starts over. */
	@Test
	public void servedGifFramesAndDelaysThenStartsOver() throws Exception {
		Host.startServer();
		File file = dir.newFile("1095.gif");
		// The GIF is copied to a temporary file because GifDecoder takes a path.
		try (InputStream in = new URL("http://html.content.example/app/upload/gif/1095.gif").openStream()) {
			Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(file));
		GifDecoder decoder = new GifDecoder(file.getPath(), callback);
		Set<Integer> pictures = new HashSet<>();
		// Seven advances over six frames: the seventh must wrap to frame 0, which is compared with
		// ImageIO's frame i % 6.
		for (int i = 0; i <= 6; i++) {
			assertEquals(100, decoder.advanceFrame());
			pictures.add(Arrays.hashCode(check(decoder, reader.read(i % 6))));
		}
		// Six distinct pixel hashes show that no two frames decoded the same.
		assertEquals(6, pictures.size());
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 0), shown);
	}

	/** A one-frame (interlaced) GIF shows its picture and then ends the animation; a PNG is refused. */
	@Test
	public void oneFrameEndsAndOtherFilesAreRefused() throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				// The pattern takes only 16 values, all multiples of 0x0f1f07, so the colours fit
				// a GIF palette and the GIF write loses nothing.
				image.setRGB(x, y, ((x * y + x / 3) % 16) * 0x0f1f07);
			}
		}
		File gif = dir.newFile("one.gif"), png = dir.newFile("one.png");
		ImageIO.write(image, "gif", gif);
		ImageIO.write(image, "png", png);
		GifDecoder decoder = new GifDecoder(gif.getPath(), callback);
		// A single frame reports a delay of 0; the next advance also returns 0, and it fires the
		// end callback instead of a new frame.
		assertEquals(0, decoder.advanceFrame());
		check(decoder, image);
		assertEquals(0, decoder.advanceFrame());
		assertEquals(Arrays.asList(0, -1), shown);
		try {
			new GifDecoder(png.getPath(), callback);
			throw new AssertionError("a PNG was taken for a GIF");
		} catch (IOException expected) {
		}
	}

	static int[] check(GifDecoder decoder, BufferedImage expected) {
		int w = expected.getWidth(), h = expected.getHeight();
		int[] pixels = new int[w * h];
		// Reads from the top-left of the decoder's bitmap a region of the expected image's width
		// and height only.
		decoder.image.getPixels(pixels, 0, w, 0, 0, w, h);
		assertArrayEquals(expected.getRGB(0, 0, w, h, null, 0, w), pixels);
		return pixels;
	}
}
