// Stand-in for the log writer of the Umeng analytics SDK, which no registry serves: it writes an
// agent's records to the log (android.util.Log); nothing is sent.
package com.umeng.a.b;

import android.content.Context;
import android.util.Log;

import com.umeng.a.c;

public final class b
{
  /** Becomes the writer of the agent's records. */
  public final void a(c agent)
  {
    agent.a = this;
  }

  public final void a(Context context, String record)
  {
    Log.i("MobclickAgent", context.getPackageName() + ": " + record);
  }
}
