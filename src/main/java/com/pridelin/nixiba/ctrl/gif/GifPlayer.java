/*
 * Controls GIF playback by posting a single reusable FrameTask to a main-looper handler, so frames
 * advance on the UI thread. start and stop toggle paused and post or remove the task while holding
 * the frameTask lock, which FrameTask also takes before it reposts. setDecoder must come before
 * start, because each run calls advanceFrame on the decoder.
 */
package com.pridelin.nixiba.ctrl.gif;

import android.os.Handler;
import android.os.Looper;

public final class GifPlayer {
	GifDecoder decoder = null;
	Handler handler;
	boolean paused = false;
	FrameTask frameTask;

	public GifPlayer() {
		frameTask = new FrameTask(this, (byte) 0);
		this.handler = new Handler(Looper.getMainLooper());
	}

	public final void stop() {
		synchronized (this.frameTask) {
			this.handler.removeCallbacks(this.frameTask);
			this.paused = true;
		}
	}
	
	public final void setDecoder(GifDecoder decoder) {
		this.decoder = decoder;
	}

	public final void start() {
		synchronized (this.frameTask) {
			this.paused = false;
			this.handler.post(this.frameTask);
		}
	}

	public final void onDetach() {
		stop();
	}

	
	public final void startUnlocked() {
		this.paused = false;
		this.handler.post(this.frameTask);
	}

	public final void release() {
		stop();
		this.decoder = null;
	}
}
