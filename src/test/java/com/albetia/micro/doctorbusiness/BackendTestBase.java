package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.UserInfoModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

// 各业务测试的公共部分：进程内的后台替身、等待工作线程、登录状态、自定义 Toast 的文字
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	/** 种子数据里的账号，密码都是 123456 */
	protected static final String PLAIN_PHONE = "13800000001";
	protected static final String TECH_PHONE = "13800000002";
	protected static final String SHOP_PHONE = "13800000003";
	protected static final String PASSWORD = "123456";

	protected BackendServer server;
	protected Context context;

	@Before
	public void startBackend() {
		server = BackendServer.start();
		server.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/** 运行主线程消息直到条件成立（工作线程的结果经 Handler 回到主线程），最多 10 秒 */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting");
	}

	/** 以该账号登录并像 LoginActivity 一样保存用户信息 */
	protected void loginAs(String phone) {
		String result = UserDataManger.login("0", "0", UserInfoUtils.getUserInfo(context, "device_token"), "0", phone,
				PASSWORD);
		UserInfoModel model = ModelUtils.getModel("code", "result", UserInfoModel.class, result, true);
		UserInfoUtils.saveUserInfo(context, "user_tel", phone);
		UserInfoUtils.saveUserInfo(context, model);
		UserInfoUtils.saveUserInfo(context, "is_login", "1");
	}

	/** 最近一个 Toast 的文字（TipUtils 用自定义布局），没有则为 null */
	protected String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		TextView text = toast.getView().findViewById(R.id.tv_toast_content);
		return text.getText().toString();
	}

	/** 等到出现这段 Toast 文字 */
	protected void waitForToast(int stringId) {
		String expected = context.getString(stringId);
		waitUntil(() -> expected.equals(latestToast()));
	}

	/** 下一个被启动的 Activity 的类名 */
	protected static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
