/*
 * Screen where a user picks whether to apply as a shop or as a technician, each choice opening its
 * own application screen. Both labels get their last four characters drawn smaller and gray.
 * Leaving through the back key or the top back control clears the stored user info with
 * resetUserInfo.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.utils.WJHTextUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 *    选择申请类型界面
 */
public class UserTypeActivity extends BaseActivity implements View.OnClickListener{
	private TextView businessTextView,masterTextView;
	
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_user_type, null);
		businessTextView = getView(view, R.id.tv_business);
		masterTextView = getView(view, R.id.tv_master);
		addViewToContainer(view);
	}
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.select_type);
		// Both ranges come from the text already in the view when the arguments are evaluated;
		// with 10 characters they run from 6 to 10, the last four.
		WJHTextUtils.setTextSizeAndColor(businessTextView, 
				getString(R.string.businss),
				DensityUtils.sp2px(context, 12.0F), 
				businessTextView.length()-4, businessTextView.length(),
				getResources().getColor(R.color.common_gray_text), 
				businessTextView.length()-4, businessTextView.length());
		WJHTextUtils.setTextSizeAndColor(masterTextView, 
				getString(R.string.master),
				DensityUtils.sp2px(context, 12.0F), 
				masterTextView.length()-4, masterTextView.length(),
				getResources().getColor(R.color.common_gray_text), 
				masterTextView.length()-4, masterTextView.length());
	}

	@Override
	protected void initListeners() {
		businessTextView.setOnClickListener(this);
		masterTextView.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stored user info is cleared first, and the key still goes to super so the default back
		// handling continues.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			UserInfoUtils.resetUserInfo(context);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		Intent intent= new Intent();
		switch (v.getId()) {
		case R.id.tv_business:
			//商家认证
			intent.setClass(context, ApplyShopActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_master:
			//技师认证
			intent.setClass(context, ApplyToTechnicianActivity.class);
			startActivity(intent);
			break;
		// Clears stored user info without starting another screen; the Intent built above is left
		// unused in this case.
		case R.id.tv_base_top_back:
			UserInfoUtils.resetUserInfo(context);
			break;
		}
	}
	

}
