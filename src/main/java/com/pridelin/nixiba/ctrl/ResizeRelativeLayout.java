/*
 * onSizeChanged forwards every size change to the listener. That includes width-only changes, in
 * which the new and old heights are equal. Nothing is sent while no listener is set.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports its height changes, e.g. when the soft keyboard resizes the window, as
 * onHeightChanged(newHeight, oldHeight). The first layout reports an old height of 0.
 */
public class ResizeRelativeLayout extends RelativeLayout {
	private ProgressListener listener;

	public ResizeRelativeLayout(Context context) {
		super(context);
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept: setting another replaces it, and passing null stops the reports.
	 */
	public final void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null)
			listener.onHeightChanged(h, oldh);
	}
}
