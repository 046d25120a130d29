/*
 * play() builds a new decoder from gifPath and hands it to the GifPlayer, and free() releases the
 * player and drops the decoder. The callback field is only stored here.
 */
package com.pridelin.nixiba.ctrl.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows the GIF file at a path frame after frame: the player's task asks the decoder for the next
 * frame, and the decoder hands it back here through GifFrameCallback.
 */
public class GifView extends ImageView implements GifFrameCallback {
	private final GifPlayer player = new GifPlayer();
	private GifDecoder decoder;
	private String gifPath;
	GifCallback callback;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setGifPath(String path) {
		this.gifPath = path;
	}

	// A file that cannot be read as a GIF leaves the image already shown in place
	public final void play() {
		try {
			// setGifPath must be called first, since the decoder opens gifPath at once.
			decoder = new GifDecoder(gifPath, this);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		player.setDecoder(decoder);
		player.start();
	}

	public final void setGifCallback(GifCallback callback) {
		this.callback = callback;
	}

	public final void free() {
		player.release();
		decoder = null;
	}

	public void onFrameChanged(int frameNumber) {
		// Every frame is shown from the same Bitmap object from the decoder, whose pixels
		// advanceFrame has just rewritten.
		setImageBitmap(decoder.image);
	}

	// Nothing more to show (a single frame, or no frame at all): the player stops reposting
	public void onAnimationEnd() {
		player.stop();
	}
}
