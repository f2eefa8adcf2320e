// Stand-in for the com.baidu.frontia share SDK (not the SDK): the activity WeChat calls back into after a share.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	/** There is no WeChat API here to hand the intent to, so nothing is handled. */
	protected boolean handleIntent() {
		return false;
	}
}
