package com.tencent.android.tpush.service.b;

class e
  implements Runnable
{
  final d a_4;

  e(d outer)
  {
    this.a_4 = outer;
  }
  
  /**
   * When run, this forwards b and a_4 from the outer object, with null as the third argument.
   */
  public void run()
  {
    a.access$5300(this.a_4.b, this.a_4.a_4, null);
  }
}
