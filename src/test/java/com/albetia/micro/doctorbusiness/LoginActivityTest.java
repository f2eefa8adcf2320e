package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// 登录：商家、技师、普通用户各去其页，密码错误与空手机号给出提示
public class LoginActivityTest extends BackendTestBase {

	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_login_pwd)).setText(password);
		activity.findViewById(R.id.tv_login_login).performClick();
		return activity;
	}

	private Intent waitForNext(LoginActivity activity) {
		waitUntil(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void shopUserReachesShopMenuWithUserInfoStored() {
		Intent next = waitForNext(login(SHOP_PHONE, PASSWORD));
		assertEquals(ShopMenuActivity.class.getName(), className(next));
		assertEquals("1", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
		assertEquals("3", UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_TYPE));
		assertEquals(server.user(SHOP_PHONE).get("user_id"), UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_ID));
	}

	@Test
	public void technicianReachesTechnicianMenu() {
		Intent next = waitForNext(login(TECH_PHONE, PASSWORD));
		assertEquals(TechnicianMenuActivity.class.getName(), className(next));
		assertEquals("1", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
	}

	@Test
	public void plainUserGoesToUserTypeNotLoggedIn() {
		Intent next = waitForNext(login(PLAIN_PHONE, PASSWORD));
		assertEquals(UserTypeActivity.class.getName(), className(next));
		assertEquals("0", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
	}

	@Test
	public void emptyPhoneIsRefusedAndWrongPasswordShowsItsMessage() {
		// 空手机号：当场提示，不发请求（没有进度框）
		LoginActivity activity = login("", PASSWORD);
		assertEquals(context.getString(R.string.input_phone), latestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// 服务器的 106：密码错误，停在登录页
		activity = login(SHOP_PHONE, "654321");
		waitForToast(R.string.psw_error);
		assertFalse(activity.isFinishing());
		assertEquals("", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
	}
}
