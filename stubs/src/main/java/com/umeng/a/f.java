// Stand-in for the report handler of the Umeng analytics SDK, which no registry serves: it keeps
// the agent's records and, on a page end, writes them to the log from a background thread
// (com.umeng.a.h); nothing is sent.
package com.umeng.a;

import android.content.Context;

import com.umeng.a.b.b;

import java.util.ArrayList;

final class f
{
  /** Records not yet written; also the lock that h runs under. */
  final ArrayList<String> b_3 = new ArrayList<String>();
  private final c a;

  f(c owner)
  {
    this.a = owner;
  }

  final void a(String record)
  {
    synchronized (this.b_3) {
      this.b_3.add(record);
    }
  }

  final void b(Context context)
  {
    new Thread(new h(this, context)).start();
  }

  /** Called by h while it holds the lock on b_3. */
  static void access$1100(f owner, Context context)
  {
    b writer = owner.a.a;
    for (String record : owner.b_3) {
      writer.a(context, record);
    }
    owner.b_3.clear();
  }
}
