package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

// 找回密码：从登录页进入，取验证码、设新密码，再用新密码登录
public class ForgetPswActivityTest extends BackendTestBase {

	@Test
	public void resetPasswordWithSmsCodeThenLogIn() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_forget).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgetPswActivity activity = Robolectric.buildActivity(ForgetPswActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.et_register_name)).setText(SHOP_PHONE);
		activity.findViewById(R.id.tv_register_code).performClick();
		waitForToast(R.string.get_verify_code_su);
		((EditText) activity.findViewById(R.id.et_register_code)).setText(server.lastCode(SHOP_PHONE));
		((EditText) activity.findViewById(R.id.et_register_psw)).setText("new456");
		((EditText) activity.findViewById(R.id.et_sure_pwd)).setText("new456");
		activity.findViewById(R.id.tv_register).performClick();
		waitUntil(activity::isFinishing);
		assertEquals(context.getString(R.string.find_su), latestToast());

		login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_phone)).setText(SHOP_PHONE);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("new456");
		login.findViewById(R.id.tv_login_login).performClick();
		waitUntil(login::isFinishing);
		assertEquals(ShopMenuActivity.class.getName(), className(shadowOf(login).getNextStartedActivity()));
	}
}
