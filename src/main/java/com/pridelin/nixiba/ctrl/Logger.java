/*
 * Sends every message to the Android debug log under the given tag.
 */
package com.pridelin.nixiba.ctrl;

import android.util.Log;

public final class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
