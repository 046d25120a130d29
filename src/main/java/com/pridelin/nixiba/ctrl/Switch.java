/*
 * Behaves exactly as the platform Switch; only the two constructors, including the one used by
 * inflation, are passed through.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off control of the settings and bind rows.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
