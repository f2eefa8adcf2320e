// Stand-in for the com.tencent.android.tpush XG push SDK's internal service class (not the SDK): the fields e reads.
package com.tencent.android.tpush.service.b;

class d {

	a b;
	Object a_4;
}
