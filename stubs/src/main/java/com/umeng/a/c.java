// Stand-in for the agent of the Umeng analytics SDK, which no registry serves: page starts, page
// ends and events are recorded, and written to the log (android.util.Log); nothing is sent.
package com.umeng.a;

import android.content.Context;

import com.umeng.a.b.b;

public final class c
{
  /** Writes the records to the log; set by b.a(c). */
  public b a;
  /** Keeps the records until a page end writes them out. */
  final f b = new f(this);
  /** Start time of the current page, in ms. */
  private long c;

  /** Page end (the page's onPause): the records kept so far are written to the log on a background thread. */
  public final void a(Context context)
  {
    this.b.a("page end " + context.getClass().getName() + " after " + (System.currentTimeMillis() - this.c) + " ms");
    this.b.b(context);
  }

  /** Event s. */
  public final void a(Context context, String s)
  {
    this.b.a("event " + s + " in " + context.getClass().getName());
  }

  /** Page start (the page's onResume). */
  public final void b(Context context)
  {
    this.c = System.currentTimeMillis();
    this.b.a("page start " + context.getClass().getName());
  }
}
