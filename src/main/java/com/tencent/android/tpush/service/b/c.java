package com.tencent.android.tpush.service.b;

class c
  implements Runnable
{
  final b a_4;

  c(b outer)
  {
    this.a_4 = outer;
  }
  
  /**
   * When run, this forwards the outer object's d, b and c fields to a's accessor.
   */
  public void run()
  {
    a.access$5200(this.a_4.d, this.a_4.b, this.a_4.c);
  }
}
