/*
 * Logs in through the login screen to check where each account lands and what is stored locally,
 * and checks the messages shown for an empty phone, a wrong password and an unregistered number.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

// 登录：商家、技师、普通用户各去其页，密码错误、未注册与空手机号给出提示
public class LoginActivityTest extends BackendTestBase {

	@Test
	public void eachUserTypeReachesItsScreen() {
		// The three logins share one test, so each stored value reflects the login just before it.
		assertEquals(TechnicianMenuActivity.class.getName(), started(logIn(TECH_PHONE, PASSWORD)));
		assertEquals("1", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
		// 普通用户去选择类型，不算登录
		assertEquals(UserTypeActivity.class.getName(), started(logIn(PLAIN_PHONE, PASSWORD)));
		assertEquals("0", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
		// 商家进菜单，用户信息存下
		assertEquals(ShopMenuActivity.class.getName(), started(logIn(SHOP_PHONE, PASSWORD)));
		assertEquals("1", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
		assertEquals("3", UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_TYPE));
		assertEquals(server.user(SHOP_PHONE).get("user_id"), UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_ID));
	}

	@Test
	public void emptyPhoneIsRefusedAndWrongPasswordShowsItsMessage() {
		// 空手机号：当场提示，不发请求（没有进度框）
		submitLogin("", PASSWORD);
		assertEquals(context.getString(R.string.input_phone), latestToast());
		// No progress dialog means no request was started.
		assertNull(ShadowDialog.getLatestDialog());
		// 服务器的 106：密码错误，停在登录页
		LoginActivity activity = submitLogin(SHOP_PHONE, "654321");
		waitForToast(R.string.psw_error);
		assertFalse(activity.isFinishing());
		// Nothing was saved by the failed login, and no earlier login ran in this test.
		assertEquals("", UserInfoUtils.getUserInfo(context, UserInfoUtils.IS_LOGIN));
		// 服务器的 103：号码格式对但没有注册
		submitLogin("13800000099", PASSWORD);
		waitForToast(R.string.tel_error);
		// Also pins the literal text of the tel_error resource.
		assertEquals("手机号错误", latestToast());
	}
}
