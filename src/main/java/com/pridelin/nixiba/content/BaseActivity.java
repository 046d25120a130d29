/*
 * Empty abstract base that adds nothing to Activity.
 */
package com.pridelin.nixiba.content;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
