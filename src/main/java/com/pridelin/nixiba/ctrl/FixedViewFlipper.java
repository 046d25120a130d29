/*
 * Adds nothing to ViewFlipper: both constructors pass through, and the AttributeSet one is what
 * layout inflation calls.
 */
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
}
