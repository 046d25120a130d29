/*
 * Timer task that asks the input method manager to show the soft keyboard for the given view, with
 * no extra flags.
 */
package com.pridelin.nixiba.ctrl;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final View view;

	ShowKeyboardTask(View view) {
		this.view = view;
	}

	public final void run() {
		((InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}
}
