// Stand-in for the com.tencent.android.tpush XG push SDK's internal service class (not the SDK): the fields c reads.
package com.tencent.android.tpush.service.b;

class b {

	a d;
	Object b;
	Object c;
}
