package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// 启动页：未登录进登录页，已登录按用户类型进菜单
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
	}

	private Intent startAndWait() {
		StartActivity activity = Robolectric.setupActivity(StartActivity.class);
		// 欢迎页停留一秒后跳转
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void routesToLoginWhenNobodyIsLoggedIn() {
		Intent next = startAndWait();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UserInfoUtils.getUserInfo(context, UserInfoUtils.DEVICE_TOKEN).endsWith("_user"));
	}

	@Test
	public void routesShopUserToShopMenu() {
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.IS_LOGIN, "1");
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_TYPE, "3");
		Intent next = startAndWait();
		assertEquals(ShopMenuActivity.class.getName(), next.getComponent().getClassName());
	}
}
