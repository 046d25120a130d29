/*
 * Decodes a GIF held wholly in memory, one image per advanceFrame call. The constructor parses the
 * screen descriptor and the global table and notes where the blocks begin. advanceFrame scans
 * blocks from pos and keeps the graphic control values for the next image. For each image,
 * decodeFrame applies the previous frame's disposal, LZW-decodes the indexes through decodePixels
 * and readCode, and paints them onto canvas, which is then copied into image. pos, the bit-reader
 * fields and the disposal fields carry state between calls and are not synchronized.
 */
package com.pridelin.nixiba.ctrl.gif;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Reads a GIF file and decodes one frame per advanceFrame(), composing it onto a canvas of the
 * logical screen size; after the trailer it starts again at the first frame.
 */
public final class GifDecoder {
	private final byte[] data;
	private int pos;
	private final int start; // first block after the header and global colour table
	private final int width;
	private final int height;
	private int[] globalTable;
	private final int[] canvas;
	private int[] saved; // canvas before a frame whose disposal is 3 (restore previous)
	Bitmap image;
	private final GifFrameCallback callback;
	private int frameIndex = 0;
	// graphic control extension of the next image
	private int delay = 0;
	private int dispose = 0;
	private int transIndex = -1;
	// disposal and area of the frame shown last
	private int lastDispose = 0;
	private int lastX, lastY, lastW, lastH;
	// LZW bit reader over the image's data sub-blocks
	private int bitBuf, bitCount, blockLeft;
	private boolean blocksEnded;

	public GifDecoder(String path, GifFrameCallback callback) throws IOException {
		RandomAccessFile f = new RandomAccessFile(path, "r");
		data = new byte[(int) f.length()];
		f.readFully(data);
		f.close();
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F')
			throw new IOException("not a GIF: " + path);
		this.callback = callback;
		// Skips the six-byte signature and version; the screen width and height follow as
		// little-endian shorts.
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		pos += 2; // background colour index, pixel aspect ratio
		if ((packed & 0x80) != 0)
			globalTable = readTable(2 << (packed & 7));
		start = pos;
		canvas = new int[width * height];
		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	// Bytes past the end read as 0, so a cut-off file ends like a trailer
	private int read() {
		return pos < data.length ? data[pos++] & 0xff : 0;
	}

	private int readShort() {
		// The low byte comes first, for example bytes 0x2c 0x01 give 300.
		return read() | (read() << 8);
	}

	// Always 256 entries, so a stray index in a smaller table reads as black
	private int[] readTable(int size) {
		int[] table = new int[256];
		for (int i = 0; i < size; i++)
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		return table;
	}

	private void skipBlocks() {
		// Sub-blocks are length-prefixed and a zero length ends the chain; past the end, read()
		// also returns 0, so the loop stops.
		int n;
		while ((n = read()) > 0)
			pos += n;
	}

	/**
	 * Decodes and shows the next frame and returns its delay in ms. At the end of the data a GIF
	 * of two or more frames starts over; one of fewer frames reports onAnimationEnd and returns 0.
	 */
	public final int advanceFrame() {
		while (true) {
			int code = pos < data.length ? read() : 0x3b;
			if (code == 0x2c) {
				decodeFrame();
				image.setPixels(canvas, 0, width, 0, 0, width, height);
				int frameDelay = delay;
				delay = 0;
				dispose = 0;
				transIndex = -1;
				callback.onFrameChanged(frameIndex++);
				return frameDelay;
			} else if (code == 0x21) {
				if (read() == 0xf9) {
					read(); // block size, 4
					int packed = read();
					dispose = (packed >> 2) & 7;
					// The delay is stored in hundredths of a second, so a value of 5 becomes 50
					// ms.
					delay = readShort() * 10;
					int index = read();
					transIndex = (packed & 1) != 0 ? index : -1;
				}
				// the rest of a graphic control, and application, comment and text extensions
				skipBlocks();
			} else {
				if (frameIndex < 2) {
					callback.onAnimationEnd();
					return 0;
				}
				// Restarts at the first block after the global table, with the canvas cleared and
				// no disposal pending.
				pos = start;
				frameIndex = 0;
				lastDispose = 0;
				saved = null;
				Arrays.fill(canvas, 0);
			}
		}
	}

	private void decodeFrame() {
		int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
		int packed = read();
		int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
		boolean interlaced = (packed & 0x40) != 0;
		byte[] pixels = decodePixels(iw * ih);

		// the previous frame's disposal: 2 clears its area (to transparent), 3 restores what was under it
		if (lastDispose == 2) {
			for (int y = lastY; y < lastY + lastH && y < height; y++)
				for (int x = lastX; x < lastX + lastW && x < width; x++)
					canvas[y * width + x] = 0;
		} else if (lastDispose == 3 && saved != null) {
			System.arraycopy(saved, 0, canvas, 0, canvas.length);
		}
		if (dispose == 3)
			saved = canvas.clone();
		lastDispose = dispose;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;

		// interlaced rows come in four passes: every 8th from 0, every 8th from 4, every 4th from 2, every 2nd from 1
		int pass = 0, inc = 8, line = 0;
		for (int i = 0; i < ih; i++) {
			int row = i;
			if (interlaced) {
				// After pass 0 (start 0, step 8) come start 4 step 8, then start 2 step 4, then
				// start 1 step 2, and the while skips any pass with no rows. For ih 10, the source
				// rows land on rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
				while (line >= ih) {
					pass++;
					line = 8 >> pass;
					inc = 16 >> pass;
				}
				row = line;
				line += inc;
			}
			int y = iy + row;
			if (y >= height)
				continue;
			// Rows and columns that fall outside the logical screen are clipped rather than
			// wrapped.
			for (int c = 0; c < iw && ix + c < width; c++) {
				int index = pixels[i * iw + c] & 0xff;
				if (index != transIndex)
					canvas[y * width + ix + c] = table[index];
			}
		}
	}

	// Next code of codeSize bits, or -1 when the data sub-blocks end
	private int readCode(int codeSize) {
		while (bitCount < codeSize) {
			if (blockLeft == 0) {
				blockLeft = read();
				if (blockLeft == 0) {
					blocksEnded = true;
					return -1;
				}
			}
			// Bits are packed least-significant first across byte and sub-block boundaries.
			bitBuf |= read() << bitCount;
			bitCount += 8;
			blockLeft--;
		}
		int code = bitBuf & ((1 << codeSize) - 1);
		bitBuf >>>= codeSize;
		bitCount -= codeSize;
		return code;
	}

	// LZW: colour indexes of count pixels; pixels the data leaves out stay 0
	private byte[] decodePixels(int count) {
		int minSize = read();
		// The two codes after the literal colours are the clear and end codes. For example,
		// minSize 8 gives clear 256, end 257, first free code 258 and a starting width of 9 bits.
		int clear = 1 << minSize, end = clear + 1;
		int codeSize = minSize + 1, avail = clear + 2, old = -1, first = 0, top = 0;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++)
			suffix[i] = (byte) i;
		byte[] pixels = new byte[count];
		bitBuf = 0;
		bitCount = 0;
		blockLeft = 0;
		blocksEnded = false;
		int n = 0;
		while (n < count) {
			if (top == 0) {
				int code = readCode(codeSize);
				// A code beyond the next free slot cannot be valid, so decoding stops and the rest
				// of the frame keeps index 0.
				if (code < 0 || code == end || code > avail)
					break;
				if (code == clear) {
					codeSize = minSize + 1;
					avail = clear + 2;
					old = -1;
					continue;
				}
				if (old == -1) {
					stack[top++] = suffix[code];
					old = first = code;
					continue;
				}
				int in = code;
				// The code is being defined right now, so it expands to the previous string
				// followed by that string's own first byte.
				if (code == avail) {
					stack[top++] = (byte) first;
					code = old;
				}
				while (code > end) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (avail < 4096) {
					prefix[avail] = (short) old;
					suffix[avail] = (byte) first;
					avail++;
					// The code width grows once the next code no longer fits, capped at 12 bits;
					// for example, 9-bit codes become 10-bit when avail reaches 512.
					if (avail == (1 << codeSize) && codeSize < 12)
						codeSize++;
				}
				old = in;
			}
			pixels[n++] = stack[--top];
		}
		// When decoding stops early, the rest of the current sub-block and any following ones are
		// skipped, so pos lands on the next block.
		if (!blocksEnded) {
			pos += blockLeft;
			skipBlocks();
		}
		return pixels;
	}
}
