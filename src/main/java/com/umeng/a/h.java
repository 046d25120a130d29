/*
 * Runnable that holds the lock on its owner's b_3 field while calling f's static helper with the
 * owner and the stored application context, and logs any exception.
 */
package com.umeng.a;

import android.content.Context;

final class h
  implements Runnable
{
  final f a;
  private Context b;

  h(f owner, Context context)
  {
    this.a = owner;
    this.b = context.getApplicationContext();
  }

  @Override
  public final void run() {
    try {
      synchronized (this.a.b_3) {
        f.access$1100(this.a, this.b);
      }
    }
    catch (Exception e)
    {
      com.umeng.common.a_2.b("MobclickAgent", "Exception occurred in ReportMessageHandler", e);
    }
  }
}
