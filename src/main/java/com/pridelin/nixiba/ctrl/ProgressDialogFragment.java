/*
 * newInstance stores the message in the fragment's arguments rather than in a field, so it
 * survives the fragment being recreated. onCreateDialog reads the message back each time it builds
 * a dialog.
 */
package com.pridelin.nixiba.ctrl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinner with a message, shown while a screen waits for work to finish.
 */
public class ProgressDialogFragment extends DialogFragment {

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog is indeterminate, so it shows only the spinner and no progress value.
		dialog.setIndeterminate(true);
		dialog.setMessage(getArguments().getString("message"));
		return dialog;
	}
}
