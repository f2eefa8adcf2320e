/*
 * Shared base for Robolectric tests that drive the app's screens against an in-process backend.
 * Before each test it starts and resets a BackendServer, takes the application context, sets a
 * device id and creates the image cache directory. After each test it waits for app worker threads
 * and main-looper messages to drain. Helpers cover several jobs: logging in directly or through
 * LoginActivity, reading the custom Toast text, opening the next screen from the intent the app
 * fired and handing its result back, feeding a generated JPEG through the album picker, and
 * driving list rows, swipe menus, confirm dialogs and drags. Output from worker threads only shows
 * up after waitUntil has idled the main looper, so assertions on that output must come after it.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.UserInfoModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.ModelUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

// 各业务测试的公共部分：进程内的后台替身、等待工作线程、登录状态、自定义 Toast 的文字，以及逐屏打开、回传结果、选图、列表操作
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	/** 种子数据里的账号，密码都是 123456 */
	protected static final String PLAIN_PHONE = "13800000001";
	protected static final String TECH_PHONE = "13800000002";
	protected static final String SHOP_PHONE = "13800000003";
	protected static final String PASSWORD = "123456";
	/** 未注册的号码 */
	protected static final String NEW_PHONE = "13900000009";

	/**
	 * Started and reset in startBackend before every test; subclasses read and seed its rows
	 * directly.
	 */
	protected BackendServer server;
	protected Context context;
	/**
	 * Maps each child screen opened through next to the intent that started it, so back can pass
	 * that same intent to receiveResult as the request; a child not opened through next maps to
	 * null.
	 */
	private final Map<Activity, Intent> requests = new HashMap<>();

	@Before
	public void startBackend() {
		// reset follows start so each test begins from the seed data rather than rows written by
		// an earlier test.
		server = BackendServer.start();
		server.reset();
		context = RuntimeEnvironment.getApplication();
		// 设备的 IMEI（启动页与注册时读取）和启动页建的图片缓存目录
		shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		new File(ConstantParam.IMAGE_SAVE_CACHE).mkdirs();
	}

	/**
	 * 等应用的工作线程（new Thread，名为 Thread-N）都结束、图片线程池里没有在跑的任务，且它们送回主线程的消息都已处理，
	 * 免得它们落到下一个测试里
	 */
	@After
	public void finishWorkerThreads() {
		// The looper must be idle and no other live thread may count as app work. A thread counts
		// if it is named Thread-N or if any frame of its stack trace is in a com.albetia class.
		// The test thread itself is excluded because it is running this check.
		waitUntil(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(e -> e.getKey() != Thread.currentThread() && e.getKey().isAlive()
						&& (e.getKey().getName().startsWith("Thread-") || Arrays.stream(e.getValue())
								.anyMatch(frame -> frame.getClassName().startsWith("com.albetia.")))));
	}

	/** 运行主线程消息直到条件成立（工作线程的结果经 Handler 回到主线程），最多 10 秒 */
	protected void waitUntil(BooleanSupplier condition) {
		// Wall-clock deadline: each pass first runs pending main-looper messages, then checks, so
		// a condition that is already true still flushes the looper once.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A short sleep gives worker threads time to post their replies before the next
				// pass.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// fail throws an AssertionError, so a timeout ends the test there.
		fail("timed out waiting");
	}

	/** 以该账号登录并像 LoginActivity 一样保存用户信息 */
	protected void loginAs(String phone) {
		// Calls the data layer on the test thread instead of going through the screen; the raw
		// reply is parsed with "code"/"result" keys and stored field by field, with is_login
		// written last.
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
		// The Toast uses an app layout, so its text is read from tv_toast_content and not from the
		// Toast message.
		TextView text = toast.getView().findViewById(R.id.tv_toast_content);
		return text.getText().toString();
	}

	/** 等到出现这段 Toast 文字 */
	protected void waitForToast(int stringId) {
		String expected = context.getString(stringId);
		// Only the latest Toast is compared; if a later Toast replaces the expected one before a
		// pass checks, the wait times out.
		waitUntil(() -> expected.equals(latestToast()));
	}

	/** 下一个被启动的 Activity 的类名 */
	protected static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** 该页刚启动的 Activity 的类名 */
	protected static String started(Activity from) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
		// the one started after it.
		return className(shadowOf(from).getNextStartedActivity());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** 在登录页填好账号密码点登录（不等结果） */
	protected LoginActivity submitLogin(String phone, String password) {
		// setupActivity runs the screen through create, start and resume before the fields are
		// typed.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.et_login_phone, phone);
		type(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.tv_login_login).performClick();
		return login;
	}

	/** 经登录页登录，等它启动下一页并关闭 */
	protected LoginActivity logIn(String phone, String password) {
		LoginActivity login = submitLogin(phone, password);
		// The login screen finishes only once it has started the next screen, so started() can be
		// called right after.
		waitUntil(login::isFinishing);
		return login;
	}

	/** The screen the activity started, built from the app's intent. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// Fails at once if the app started some other screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), className(intent));
		// Building from the app's own intent means the child sees the same extras the real launch
		// would carry.
		T child = Robolectric.buildActivity(type, intent).setup().get();
		requests.put(child, intent);
		return child;
	}

	/** The finished screen's result handed back to the one that started it. */
	protected void back(Activity from, Activity child) {
		// Waiting for isFinishing ensures the child has set its result code and data before they
		// are delivered.
		waitUntil(child::isFinishing);
		shadowOf(from).receiveResult(requests.get(child), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Picks a real 64x48 JPEG from the album (single choice) in the photo window the click opens. */
	protected static File pickImage(Activity activity, Runnable open) throws Exception {
		File jpeg = File.createTempFile("pick", ".jpg");
		// A new TYPE_INT_RGB image starts with all pixels zero, so the file is a plain black 64x48
		// JPEG.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		open.run();
		// open must show the photo PopupWindow; its album entry is clicked from the content view
		// of the latest popup.
		shadowOf((Application) activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_window_album).performClick();
		Intent album = shadowOf(activity).getNextStartedActivity();
		// select_mode 0 is what the caller asked for; the reply mirrors it with mode 0 and a
		// single SystemPhotoModel.
		assertEquals(0, album.getIntExtra("select_mode", -1));
		SystemPhotoModel photo = new SystemPhotoModel();
		photo.setFilePath(jpeg.getPath());
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("mode", 0).putExtra("model", photo));
		return jpeg;
	}

	/** 像菜单一样打开项目列表：mark 1 为店铺的项目，2 为技师所选的 */
	protected ShopProjectListActivity openProjectList(String mark) {
		// Built directly rather than through next, so no request intent is recorded for back.
		Intent intent = new Intent(context, ShopProjectListActivity.class).putExtra("mark", mark);
		return Robolectric.buildActivity(ShopProjectListActivity.class, intent).setup().get();
	}

	/** 列表的数据行数（不含头尾） */
	protected static int dataRows(ListView list) {
		// For example, a count of 5 with one header and one footer gives 3 data rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 屏幕上项目名为 name 的行 */
	protected static ViewGroup rowNamed(ListView list, String name) {
		// Scans only the rows currently attached to the ListView, not the adapter, so an
		// off-screen row is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
			if (text != null && name.contentEquals(text.getText())) {
				return (ViewGroup) list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** 侧滑菜单里的“删除” */
	protected static void clickDelete(View shownRow) {
		((ViewGroup) ((ViewGroup) shownRow).getChildAt(1)).getChildAt(0).performClick();
	}

	/** 在确认对话框（DialogUtils）里点确定 */
	protected static void confirmDialog() {
		// Clicks the sure button of the most recently shown dialog, whichever screen opened it.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	/** A slow drag (no fling) across the list, then the finger lifts. */
	protected static void drag(ListView list, int x0, int y0, int x1, int y1) {
		// All events share the same down time t: five moves are spaced 500 ms apart and the up
		// comes 500 ms after the last move, so the speed stays below a fling.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			// Each move covers one fifth of the path, e.g. y0 10 to y1 600 gives 128, 246, 364,
			// 482 and 600.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5,
					y0 + (y1 - y0) * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** 打开这条消息的详情页，等它显示服务器的内容 */
	protected String shownMessage(Intent detail) {
		SystemMsgDetailActivity activity = Robolectric.buildActivity(SystemMsgDetailActivity.class, detail).setup().get();
		ViewGroup container = activity.findViewById(R.id.ll_base_container);
		// The server's content is assumed to be the last child added to the base container.
		TextView content = (TextView) container.getChildAt(container.getChildCount() - 1);
		// The text is empty until the worker thread's reply is shown, so the wait ends when it
		// arrives.
		waitUntil(() -> content.getText().length() > 0);
		return content.getText().toString().trim();
	}
}
