/*
 * An empty DialogFragment subclass with no layout or behavior of its own.
 */
package com.pridelin.nixiba;

import android.support.v4.app.DialogFragment;

public class TestDialog extends DialogFragment{
}
