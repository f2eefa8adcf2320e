/*
 * Home screen that shows the signed-in user's avatar, nickname and money figures, and links to
 * profile, points, withdrawal and settings screens. initValues starts a background fetch that only
 * writes the server profile into the local user store, plus a version check and push registration.
 * onResume is the only place that reads that store into the views, so fetched values appear on the
 * next resume rather than when the fetch ends. Back is handled by a
 * press-twice-within-three-seconds rule.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.UserMsgModel;
import com.albetia.micro.doctorbusiness.model.VersionUpdateModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.RoundImageView;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 首页
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class UserMenuActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private RoundImageView imageView;// 头像
	private TextView nameTextView,// 昵称
			freeTextView,// 可提现金额
			tixianTextView;// 提现界面
	
	protected LinearLayout userLayout, headLayout;// 用户中心，个人信息
	// Millisecond time of the back press that last showed the exit toast; it starts at 0, so the
	// first press always shows the toast.
	private long exitTime;//双击退出程序
	protected void initView() {
		// The inflated layout is added to the base class's containerBaseLayout; every view field,
		// including the three declared below, must be assigned here before initListeners or
		// onResume touch them.
		View view = View.inflate(context, R.layout.activity_user_msg, null);
		imageView = getView(view, R.id.img_user);
		nameTextView = getView(view, R.id.tv_user_name);
		freeTextView = getView(view, R.id.tv_user_free);
		tixianTextView = getView(view, R.id.tv_user_tixian);
		userLayout = getView(view, R.id.ll_user);
		headLayout = getView(view, R.id.ll_head);
		haveMakeTextView = getView(view, R.id.tv_user_have_make);
		noMakeTextView = getView(view, R.id.tv_user_no_make);
		haveDoTextView = getView(view, R.id.tv_user_have_do);
		containerBaseLayout.addView(view);

	}

	
	private TextView  haveMakeTextView, noMakeTextView, haveDoTextView;

	protected void initListeners() {					
		// All four click targets share this activity as listener and are told apart by view id in
		// onClick.
		tixianTextView.setOnClickListener(this);		
		moreBaseLayout.setOnClickListener(this);
		freeTextView.setOnClickListener(this);
		headLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		
		// Each label is a string resource followed by the stored value, e.g. the free label plus
		// the saved user_fees text; the avatar call passes the logo resource with the stored
		// head_img value.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.logo, 
				UserInfoUtils.getUserInfo(context, "head_img"), imageView, true);
		nameTextView.setText(UserInfoUtils.getUserInfo(context, "nick_name"));
		freeTextView.setText(getString(R.string.free)+UserInfoUtils.getUserInfo(context, "user_fees"));
		haveDoTextView.setText(getString(R.string.have_do)+UserInfoUtils.getUserInfo(context, "completed_order_fees"));
		haveMakeTextView.setText(getString(R.string.have_make)+UserInfoUtils.getUserInfo(context, "make_money"));
		noMakeTextView.setText(getString(R.string.no_make)+UserInfoUtils.getUserInfo(context, "not_make_money"));
		super.onResume();
	}
	protected void initValues() {						
		moreBaseTextView.setText(R.string.set_more);
		backBaseTextView.setVisibility(View.INVISIBLE);
		// The stored device token is handed to the push registration below and logged.
		String clientid = UserInfoUtils.getUserInfo(context,
				"device_token");// 取到自己的deviceToken
		Log.i("chh", "clientid ====" + clientid);
		
		// Returns at once because the request runs on its own thread; the push registration below
		// does not wait for it.
		getUserInfo();
		
		//版本更新
		versionUpdate();
		
		// 注册信鸽
		XGPushManager.registerPush(getApplicationContext(), clientid,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.i("chh", "注册成功，设备号为==" + data);
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.i("chh", "注册失败，原因为==" + msg);
					}
				});

	}

	/**
	 * 从服务器拉去用户个人资料信息
	 */
	private void getUserInfo() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String userId = UserInfoUtils.getUserInfo(context, "user_id");
				String json = UserDataManger.getUserInfo(userId);
				// The model is parsed before the code check, but the store is written only when
				// the response code is 100; any other code leaves the saved values unchanged.
				UserMsgModel model = ModelUtils.getModel("code", "result", UserMsgModel.class, json, true);
				if (JsonParse.getResponceCode(json) == 100) {
					// 取到数据如何保存
					// 1 把数据放到返回数据类里面
					// 2 把详细信息转成明细模型
					// 3 保存数据
					UserInfoUtils.saveUserInfoByUserMsg(context, model);
				}
				Log.i("cyb", " 用户资料result==" + json);
			}
		}).start();
		
	}

	/**
	 * 双击返回弹出是否退出程序
	 * 
	 */
	protected void exitOnSecondBack() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 12000 ms is
		// 2000 ms later, not over 3000, so the activity finishes; a press at 14000 ms would
		// instead show the toast again.
		long currentTime = System.currentTimeMillis();
		if ((currentTime - exitTime) > 3000) {
			Toast toast = Toast.makeText(this, R.string.eixt_soft,
					Toast.LENGTH_SHORT);
			toast.show();
			exitTime = currentTime;
		} else {
			finish();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of the back key is consumed; repeats and the up event go to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			exitOnSecondBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		
		// Ids without a case fall through with no action.
		switch (v.getId()) {
		
		case R.id.ll_head://个人信息

			intent = new Intent();
			intent.setClass(context, UserInfoActivity.class);
			startActivity(intent);
			break;						
		case R.id.tv_user_free: // 积分
			intent = new Intent();
			intent.setClass(context, MyPointsListActivity.class);
			
			startActivity(intent);		
			break;
		case R.id.tv_user_tixian: //进入提现界面
			intent = new Intent();
			intent.setClass(context, TixianActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_base_top_more:
			  //设置
			intent = new Intent();
			intent.setClass(context, SetActivity.class);
			startActivity(intent);
			break;
		
		}

	};
	// The anonymous VersionUtils is given the download path under BASE_CACHR_DIR and supplies the
	// server version data through getNewVersionInfo; getNewVersion starts the check.
	private void versionUpdate(){
		

		new VersionUtils(context,
				ConstantParam.BASE_CACHR_DIR + "business.apk", false) {
			@Override
			public VersionModel getNewVersionInfo() {
				String jsonCode = DataManger.checkVersion();
				VersionUpdateModel model = ModelUtils.getModel("code",
						"result", VersionUpdateModel.class, jsonCode, true);
				VersionModel versionModel = new VersionModel();
				Log.i("chh", "result ===" + jsonCode);
				// When the response does not parse into a model, an empty VersionModel is returned
				// instead of null.
				if(model!=null){
					Log.i("chh", "getVersion_num ===" + model.getVersion_num());
					versionModel.setAddress(model.getAddress());
					versionModel.setEditionName(model.getVersion_name());
					versionModel.setUpdateContent(model.getUpdate_content());
					versionModel.setUpdateTime(model.getUpdate_time());
					versionModel.setEditionNum(model.getVersion_num());
				}
				
				return versionModel;
			}
		}.getNewVersion();
	}

}
