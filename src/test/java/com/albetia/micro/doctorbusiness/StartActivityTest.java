/*
 * Checks where the start screen routes. With no saved login it opens the login screen and stores a
 * device token ending in "_user". With the login flag and user type "3" it opens the shop menu.
 * With the flag but an empty user type it goes back to login.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// 启动页：未登录进登录页，已登录按用户类型进菜单
public class StartActivityTest extends BackendTestBase {

	/**
	 * Each call builds a fresh StartActivity, so the user info saved between calls decides each
	 * route; started() names the screen it launched.
	 */
	private String startAndWait() {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		// 欢迎页停留一秒后跳转
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return started(activity);
	}

	@Test
	public void routesToLoginOrToTheLoggedInShopsMenu() {
		assertEquals(LoginActivity.class.getName(), startAndWait());
		assertTrue(UserInfoUtils.getUserInfo(context, UserInfoUtils.DEVICE_TOKEN).endsWith("_user"));

		UserInfoUtils.saveUserInfo(context, UserInfoUtils.IS_LOGIN, "1");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_TYPE, "3");
		assertEquals(ShopMenuActivity.class.getName(), startAndWait());

		// 登录标记还在而没有用户类型：回登录页
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_TYPE, "");
		assertEquals(LoginActivity.class.getName(), startAndWait());
	}
}
