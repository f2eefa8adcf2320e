/*
 * A Runnable that calls a.access$5300 with the outer object's b and a_4 fields, plus null.
 */
package com.tencent.android.tpush.service.b;

class e
  implements Runnable
{
  final d outer;

  e(d outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    a.access$5300(this.outer.b, this.outer.a_4, null);
  }
}
