/*
 * A Dialog that always applies the CustomDialog style resource; DialogBuilder creates and fills
 * it.
 */
package com.pridelin.nixiba.ctrl;

import android.app.Dialog;
import android.content.Context;

import com.pridelin.nixiba.R;

public class CustomDialog extends Dialog {

	static final String tag = CustomDialog.class.getSimpleName();

	public CustomDialog(Context context) {
		super(context, R.style.CustomDialog);
	}
}
