/*
 * Runnable that drives GifPlayer's playback loop on the player's handler.
 */
package com.pridelin.nixiba.ctrl.gif;

import android.os.SystemClock;

final class FrameTask implements Runnable {
	final GifPlayer player;

	private FrameTask(GifPlayer player) {
		this.player = player;
	}

	FrameTask(GifPlayer player, byte unused) {
		this(player);
	}

	// Advances one frame, waits its delay and reposts itself until paused
	public final void run() {
		int i = player.decoder.advanceFrame();
		if (!player.paused) {
			// paused is checked again under the same lock that stop() takes, so a stop that lands
			// after the frame advance is not undone by a repost.
			synchronized (player.frameTask) {
				if (!player.paused)
					player.handler.postDelayed(player.frameTask, i);
			}
		}
	}
}
