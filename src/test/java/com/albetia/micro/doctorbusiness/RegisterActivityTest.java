package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

// 注册：从登录页进入，取短信验证码、注册后用新账号登录；验证码错误给出提示
public class RegisterActivityTest extends BackendTestBase {

	private static final String NEW_PHONE = "13900000009";

	@Before
	public void setDeviceId() {
		// 注册时发送 IMEI
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
	}

	/** 从登录页点“注册”打开注册页，填好手机号 */
	private RegisterActivity openFromLogin() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_regist).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_register_name)).setText(NEW_PHONE);
		return activity;
	}

	private void submit(RegisterActivity activity, String code) {
		((EditText) activity.findViewById(R.id.et_register_code)).setText(code);
		((EditText) activity.findViewById(R.id.et_register_psw)).setText("abc123");
		((EditText) activity.findViewById(R.id.et_sure_pwd)).setText("abc123");
		((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(true);
		activity.findViewById(R.id.tv_register).performClick();
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		RegisterActivity activity = openFromLogin();
		activity.findViewById(R.id.tv_register_code).performClick();
		waitForToast(R.string.get_verify_code_su);
		submit(activity, server.lastCode(NEW_PHONE));
		waitUntil(activity::isFinishing);
		assertEquals(context.getString(R.string.regist_su), latestToast());

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_phone)).setText(NEW_PHONE);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("abc123");
		login.findViewById(R.id.tv_login_login).performClick();
		waitUntil(login::isFinishing);
		assertEquals(UserTypeActivity.class.getName(), className(shadowOf(login).getNextStartedActivity()));
	}

	@Test
	public void wrongCodeShowsCodeError() {
		// 没有发给这个号码的验证码，填的码即是错的
		RegisterActivity activity = openFromLogin();
		submit(activity, "000000");
		waitForToast(R.string.code_error);
		assertNull(server.user(NEW_PHONE));
	}
}
