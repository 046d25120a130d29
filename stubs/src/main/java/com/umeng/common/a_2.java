// Stand-in for the log helper of the Umeng analytics SDK, which no registry serves: it writes to
// the log (android.util.Log).
package com.umeng.common;

import android.util.Log;

public final class a_2
{
  public static void b(String tag, String msg, Exception e)
  {
    Log.e(tag, msg, e);
  }
}
