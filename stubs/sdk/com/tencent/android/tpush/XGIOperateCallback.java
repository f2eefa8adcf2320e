// Stand-in for the com.tencent.android.tpush XG push SDK (not the SDK): the answer to an XG operation, on the main thread.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
