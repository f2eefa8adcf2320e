/*
 * Splash screen that waits one second and then routes the user. A logged-in user goes to the
 * technician menu when the stored user_type is 2, to the shop menu when it is 3, and to login for
 * any other value; a user who is not logged in goes to login. Before that, it creates the image
 * cache folder if it is missing. On first run it also stores a device_token made from the MD5 of
 * the telephony device id plus "_user".
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.utils.MD5;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

import java.io.File;

/**
 * @function 欢迎页
 */
@SuppressLint("HandlerLeak")
public class StartActivity extends BaseActivity {

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_start, null);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		// 隐藏标题
		topBaseLayout.setVisibility(View.GONE);
		// 延时跳转
		handler.sendEmptyMessageDelayed(0, 1000);
		// 若是没有缓存文件夹
		File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
		// mkdirs also creates any missing parent folders of the cache path.
		if (!file.exists())
			file.mkdirs();
		
		String deviceToken = UserInfoUtils.getUserInfo(context, "device_token");
		//准备默认的设备
		if (TextUtils.isEmpty(deviceToken)) {
			// A token is generated only when none is stored, so it stays the same across later
			// launches.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			Log.i("cyb", "设备号==="+deviceId);
			//取MD5
			String md5 = MD5.getMD5(deviceId) + "_user";
			UserInfoUtils.saveUserInfo(context, "device_token", md5);
		}
		
		
	}

	@Override
	protected void initListeners() {

	}
	
	
	
	private Handler handler = new Handler(){
		// The message's what value is not checked; each branch starts the next screen and finishes
		// this one, so Back does not return to the splash screen.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			//跳转
			if(UserInfoUtils.isLogin(context)){
				String user_type = UserInfoUtils.getUserInfo(context, "user_type");
				// Any user_type other than 2 or 3 falls to the default branch and sends a
				// logged-in user back to login.
				int type = TurnsUtils.getInt(user_type);
				Intent intent = new Intent();
				switch (type) {
				case 2:
					//技师
					intent.setClass(context, TechnicianMenuActivity.class);
					break;
				case 3:
					intent.setClass(context, ShopMenuActivity.class);
					break;

				default:
					// 没有可用的用户类型，重新登录
					intent.setClass(context, LoginActivity.class);
					break;
				}
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
				finish();
			}
			
		};
	};

}
