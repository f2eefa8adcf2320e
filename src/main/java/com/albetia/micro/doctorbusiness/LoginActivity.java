/*
 * Signs a user in with phone and password, then sends them to the screen for their account type
 * and audit state. login() checks the input on the UI thread and shows a progress dialog. A worker
 * thread then calls UserDataManger.login with stored coordinates and the device token, and parses
 * the response code and the user model. Both are posted to the main-thread handler, which closes
 * the dialog and acts on the code. Only code 100 saves the user and opens a new screen, and
 * "is_login" is set to "1" only for audited technicians and shops.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.UserInfoModel;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.utils.WJHFormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The msg.what value that the worker thread sets and the handler switches on.
	 */
	private static final int LOGIN = 0;
	private EditText phoneEditText, pwdEditText;
	private TextView loginTextView, regisTextView, forgetTextView;
	/**
	 * Written on the worker thread before sendMessage, so the handler always sees the model parsed
	 * from the same response as msg.arg1.
	 */
	private UserInfoModel model;

	@Override
	protected void initView() {
		// The fields found here are used by initValues and initListeners, so this must run first.
		View view = View.inflate(context, R.layout.activity_login, null);
		phoneEditText = getView(view, R.id.et_login_phone);
		pwdEditText = getView(view, R.id.et_login_pwd);
		loginTextView = getView(view, R.id.tv_login_login);
		regisTextView = getView(view, R.id.tv_login_regist);
		forgetTextView = getView(view, R.id.tv_login_forget);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.login);

		// Prefills the phone saved by the last login that returned code 100.
		phoneEditText.setText(UserInfoUtils.getUserInfo(context,
				"user_tel"));
	}

	@Override
	protected void initListeners() {
		loginTextView.setOnClickListener(this);
		regisTextView.setOnClickListener(this);
		forgetTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_login_login:// 登录
			login();
			break;
		case R.id.tv_login_regist:// 注册
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_login_forget:// 重置密码
			intent.setClass(context, ForgetPswActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// Checks run in order: empty phone, then phone format, then empty password. The first
		// failure shows a toast and returns before any dialog or thread starts.
		final String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.input_phone);
			return;
		}

		if (!WJHFormatUtils.isTel(phone)) {
			showToast(R.string.tel_error);
			return;
		}

		final String pwd = pwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			showToast(R.string.input_pwd);
			return;
		}
		// Read on the UI thread and captured as final for the worker.
		final String device_token = UserInfoUtils.getUserInfo(context,
				"device_token");
		// Every message the handler receives dismisses this dialog.
		showProgressDialog(R.string.logining);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String la = UserInfoUtils.getUserInfo(context,
						"la");
				String lo = UserInfoUtils.getUserInfo(context,
						"lo");
				// Missing or negative coordinates are both sent as "0". For example, stored la
				// "-3.5" with lo "120" sends "0" and "0".
				if (TextUtils.isEmpty(la) || TextUtils.isEmpty(lo)) {
					la = "0";
					lo = "0";
				} else {
					float la_location = Float.valueOf(la);
					float lo_location = Float.valueOf(lo);
					if (la_location < 0 || lo_location < 0) {
						la = "0";
						lo = "0";
					}
				}
				// A blocking network call, which is why the request runs off the UI thread.
				String result = UserDataManger.login(la,
						lo, device_token, "0", phone, pwd);
				int code = JsonParse.getResponceCode(result);
				model = ModelUtils.getModel("code", "result",
						UserInfoModel.class, result, true);
				// The message is handled on the main thread, where the views and dialogs can be
				// touched.
				Message msg = handler.obtainMessage();
				msg.what = LOGIN;
				msg.arg1 = code;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case LOGIN:
				switch (msg.arg1) {
				case -1:
					// 网络错误
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// 保存手机号
					UserInfoUtils.saveUserInfo(context,
							"user_tel", phoneEditText.getText()
									.toString());

					// 保存用户信息
					UserInfoUtils.saveUserInfo(context, model);
					// Within code 100, the route depends on the user type and, for types 2 and 3,
					// on is_audit.
					int type = TurnsUtils.getInt(model.getUser_type());
					Intent intent = new Intent();
					// Set when the rejection dialog is shown, so opening the next screen waits
					// until the user confirms it.
					boolean no_pass = false;
					switch (type) {
					case 1:
						// 用户端
						TipUtils.showToast(context, R.string.login_su);
						intent.setClass(context, UserTypeActivity.class);
						// A plain user is marked "0" here even though login succeeded.
						UserInfoUtils.saveUserInfo(context,
								"is_login", "0");
						break;
					case 2:
						// 技师端
						if (model.getIs_audit().equals("1")) {
							// 通过，进入个人界面
							TipUtils.showToast(context, R.string.login_su);
							intent.setClass(context,
									TechnicianMenuActivity.class);
							UserInfoUtils.saveUserInfo(context,
									"is_login", "1");
							// This break skips the shared code below, so only audit "1" opens the
							// menu. Pending and rejected accounts both fall through to the
							// application form.
							break;
						} else if (model.getIs_audit().equals("0")) {
							// 待审核，
							TipUtils.showToast(context, R.string.login_su_check);
						} else {
							// 审核失败，显示原因
							no_pass = true;
							noPassReason(model.getNo_pass_reason(), intent);
						}
						UserInfoUtils.saveUserInfo(context,
								"is_login", "0");
						// Set after noPassReason was called, but its listener reads the intent
						// only on confirm, so this target is in place by then.
						intent.setClass(context,
								ApplyToTechnicianActivity.class);
						intent.putExtra("is_edit", true);
						break;
					case 3:
						// 店铺类型
						if (model.getIs_audit().equals("1")) {
							// 通过，进入个人界面
							TipUtils.showToast(context, R.string.login_su);
							intent.setClass(context, ShopMenuActivity.class);
							UserInfoUtils.saveUserInfo(context,
									"is_login", "1");
							break;
						} else if (model.getIs_audit().equals("0")) {
							// 待审核，
							TipUtils.showToast(context, R.string.login_su_check);
						} else {
							// 审核失败，显示原因
							no_pass = true;
							noPassReason(model.getNo_pass_reason(), intent);
						}
						// A shop that is not yet passed goes to the shop-info form, with is_login
						// "0", whether pending or rejected.
						intent.setClass(context, ShopInfoActivity.class);
						intent.putExtra("is_edit", true);
						UserInfoUtils.saveUserInfo(context,
								"is_login", "0");
						break;
					}
					// Every success path starts the chosen screen and closes the login screen; after a
					// rejection the reason dialog does so once it is confirmed.
					if (!no_pass) {
						startActivity(intent);
						finish();
					}
					break;
				case 103:
					// 手机号错误
					TipUtils.showToast(context, R.string.tel_error);
					break;
				case 104:
					// 审核中
					DialogUtils.showOptionDialog(context,
							getString(R.string.checking),
							getString(R.string.tip),
							getString(R.string.i_know),
							new OnOptionDialogClickListener() {
								@Override
								public void onClick(Dialog dialog,
										View view) {
									dialog.dismiss();
									finish();
								}
							},
							new OnOptionDialogClickListener() {
								@Override
								public void onClick(Dialog dialog,
										View view) {
								}
							}, false);
					break;
				case 106:
					// 密码错误
					TipUtils.showToast(context, R.string.psw_error);
					break;
				default:
					// 登录失败
					TipUtils.showToast(context, R.string.login_fa);
					break;
				}
				break;
			}
		}
	};

	/**
	 * 审核不通过
	 * 
	 * @param no_pass_reason
	 */
	private void noPassReason(String no_pass_reason, final Intent intent) {
		// The server's rejection reason is the dialog message; confirming starts the intent (its
		// target is set by the caller right after this call) and closes the current screen.
		DialogUtils.showOptionDialog(context, no_pass_reason,
				getString(R.string.no_pass), getString(R.string.i_know),
				new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
						startActivity(intent);
						finish();
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View view) {
					}
				}, false);
	}
}
