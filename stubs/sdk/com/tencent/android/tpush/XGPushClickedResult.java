// Stand-in for the com.tencent.android.tpush XG push SDK (not the SDK): a notification the user opened (the stand-in shows no XG notifications, so none is made).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
