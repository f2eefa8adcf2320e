/*
 * Drives password recovery end to end. It opens the recovery screen from the login page, requests
 * an SMS code for the shop account, types in the code the backend recorded plus the new password
 * twice, checks the success Toast once the screen finishes, and then logs in with the new password
 * to reach the shop menu.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

// 找回密码：从登录页进入，取验证码、设新密码，再用新密码登录
public class ForgetPswActivityTest extends BackendTestBase {

	@Test
	public void resetPasswordWithSmsCodeThenLogIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_forget).performClick();
		ForgetPswActivity activity = next(login, ForgetPswActivity.class);
		type(activity, R.id.et_register_name, SHOP_PHONE);
		activity.findViewById(R.id.tv_register_code).performClick();
		waitForToast(R.string.get_verify_code_su);
		// The code is only recorded once the request has been answered, which the Toast wait above
		// ensures.
		type(activity, R.id.et_register_code, server.lastCode(SHOP_PHONE));
		type(activity, R.id.et_register_psw, "new456");
		type(activity, R.id.et_sure_pwd, "new456");
		activity.findViewById(R.id.tv_register).performClick();
		waitUntil(activity::isFinishing);
		assertEquals(context.getString(R.string.find_su), latestToast());

		assertEquals(ShopMenuActivity.class.getName(), started(logIn(SHOP_PHONE, "new456")));
	}
}
