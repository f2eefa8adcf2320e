/*
 * Opens registration from the login screen, requests an SMS code, submits the code the fake
 * backend recorded for the new number and then logs in with it. A second case submits a code that
 * was never sent and checks that no user row appears.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

// 注册：从登录页进入，取短信验证码、注册后用新账号登录；验证码错误给出提示
public class RegisterActivityTest extends BackendTestBase {

	/** 从登录页点“注册”打开注册页，填好手机号 */
	private RegisterActivity openFromLogin() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_regist).performClick();
		RegisterActivity activity = next(login, RegisterActivity.class);
		type(activity, R.id.et_register_name, NEW_PHONE);
		return activity;
	}

	private void submit(RegisterActivity activity, String code) {
		type(activity, R.id.et_register_code, code);
		type(activity, R.id.et_register_psw, "abc123");
		type(activity, R.id.et_sure_pwd, "abc123");
		((CheckBox) activity.findViewById(R.id.cb_register_protocol)).setChecked(true);
		activity.findViewById(R.id.tv_register).performClick();
	}

	@Test
	public void registerWithSmsCodeThenLogIn() {
		RegisterActivity activity = openFromLogin();
		activity.findViewById(R.id.tv_register_code).performClick();
		// Waiting for the success toast before reading lastCode means the code request has been
		// answered first.
		waitForToast(R.string.get_verify_code_su);
		submit(activity, server.lastCode(NEW_PHONE));
		waitUntil(activity::isFinishing);
		assertEquals(context.getString(R.string.regist_su), latestToast());

		assertEquals(UserTypeActivity.class.getName(), started(logIn(NEW_PHONE, "abc123")));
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
