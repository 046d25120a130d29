package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The home tabs' flipper, inflated from a layout.
 */
public class FixedViewFlipper extends ViewFlipper {

	public FixedViewFlipper(Context context) {
		super(context);
	}

	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Wraps an index past either end, as ViewAnimator itself does, before the host's animator
	 * sees it: addView in front of the shown page asks for child count + 1 on the first page.
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		if (whichChild >= getChildCount()) {
			whichChild = 0;
		} else if (whichChild < 0) {
			whichChild = getChildCount() - 1;
		}
		super.setDisplayedChild(whichChild);
	}
}
