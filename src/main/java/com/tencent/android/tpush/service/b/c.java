/*
 * A Runnable that calls a.access$5200 with the outer object's d, b and c fields.
 */
package com.tencent.android.tpush.service.b;

class c
  implements Runnable
{
  final b outer;

  c(b outer)
  {
    this.outer = outer;
  }
  
  public void run()
  {
    a.access$5200(this.outer.d, this.outer.b, this.outer.c);
  }
}
