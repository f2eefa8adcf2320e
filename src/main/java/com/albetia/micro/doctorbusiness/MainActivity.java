/*
 * Shows the activity_main layout inside the base container and sets no values or listeners.
 */
package com.albetia.micro.doctorbusiness;

import android.view.View;

import com.albetia.utils.ui.BaseActivity;

public class MainActivity extends BaseActivity {

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_main, null);
		containerBaseLayout.addView(view);
		
	}

	@Override
	protected void initValues() {
		
	}

	@Override
	protected void initListeners() {

	}

}
