/*
 * Callback contract for reporting the current frame number and the end of an animation.
 */
package com.pridelin.nixiba.ctrl.gif;

public interface GifFrameCallback {
	public void onFrameChanged(int frameNumber);
	public void onAnimationEnd();
}
