/*
 * Static facade that forwards each context call to one shared c instance, which the static block
 * hands to the b instance once at class load.
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.a.b.b;

public final class a_2
{
  private static final c a = new c();
  private static final b b = new b();

  static {
    b.a(a);
  }

  public static void a()
  {
  }

  public static void a(Context context)
  {
    a.a(context);
  }

  public static void a(Context context, String s) {
    a.a(context, s);
  }

  public static void b(Context context) {
    a.b(context);
  }
}
