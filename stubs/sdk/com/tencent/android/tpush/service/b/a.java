// Stand-in for the com.tencent.android.tpush XG push SDK's internal service class (not the SDK): the accessors c and e call.
package com.tencent.android.tpush.service.b;

class a {

	/** The stand-in keeps no XG service connection, so there is nothing to forward to. */
	static void access$5200(a owner, Object b, Object c) {
	}

	static void access$5300(a owner, Object a_4, Object extra) {
	}
}
