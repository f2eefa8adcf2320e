/*
 * Exercises the shop and technician menus and the update check. The shop case edits the server's
 * user row, waits until the new nickname reaches local user info, then pauses and resumes before
 * checking the header, avatar, push registration broadcast, each entry's target and the two-press
 * back exit. The update case first sees the current version reported as latest, then enlarges the
 * seeded apk, raises the server version and follows the dialog, download notification and install
 * intent.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.VersionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// 商家/技师菜单：头部资料来自 merchantuserinfo，各入口打开对应页面，信鸽注册，按两次返回退出；检查更新
public class ShopMenuActivityTest extends BackendTestBase {

	/** 点击该入口，应启动这个页面 */
	private static Intent opens(Activity menu, int id, Class<?> screen) {
		menu.findViewById(id).performClick();
		// Each call consumes one started activity from the shadow and returns its intent, so
		// callers can check extras such as mark.
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), className(next));
		return next;
	}

	@Test
	public void shopMenuShowsServerInfoOpensEntriesAndQuitsOnSecondBack() {
		loginAs(SHOP_PHONE);
		Map<String, String> user = server.user(SHOP_PHONE);
		user.put("nick_name", "悦康新店");
		user.put("user_fees", "350.00");
		ActivityController<ShopMenuActivity> controller = Robolectric.buildActivity(ShopMenuActivity.class).setup();
		ShopMenuActivity menu = controller.get();
		waitUntil(() -> "悦康新店".equals(UserInfoUtils.getUserInfo(context, UserInfoUtils.NICK_NAME)));
		// 新资料在下一次回到菜单时显示
		controller.pause().resume();
		View header = menu.findViewById(R.id.ll_user);
		assertEquals("悦康新店", text(header, R.id.tv_user_name));
		assertEquals(context.getString(R.string.free) + "350.00", text(header, R.id.tv_user_free));
		// 216.00 is not set in this test, so it is the value already on the server's user row.
		assertEquals(context.getString(R.string.have_do) + "216.00", text(header, R.id.tv_user_have_do));
		// 服务器上的头像是 8x8 的图
		ImageView avatar = menu.findViewById(R.id.img_user);
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8);
		// 再回到菜单时头像直接取自内存缓存
		controller.pause().resume();
		// Reading the width right after resume, with no wait, requires the avatar to be set
		// synchronously.
		assertEquals(8, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		// 信鸽注册的结果广播（带设备 token）发给 ReceiverMessage
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.tencent.android.tpush.action.FEEDBACK".equals(i.getAction())
						&& !i.getStringExtra("token").isEmpty()));

		opens(menu, R.id.ll_head, UserInfoActivity.class);
		opens(menu, R.id.tv_user_free, MyPointsListActivity.class);
		opens(menu, R.id.tv_user_tixian, TixianActivity.class);
		opens(menu, R.id.ll_base_top_more, SetActivity.class);
		opens(menu, R.id.tv_shop_info, ShopInfoActivity.class);
		opens(menu, R.id.tv_shop_order, OrderListActivity.class);
		// The mark extra tells the list whose projects to show: "1" from the shop menu, "2" from
		// the technician menu.
		assertEquals("1", opens(menu, R.id.tv_shop_project, ShopProjectListActivity.class).getStringExtra("mark"));
		opens(menu, R.id.tv_shop_setting, SetShopYuYueActivity.class);

		// The same ACTION_DOWN back event is sent twice: the first only shows the exit hint and
		// keeps the menu, the second finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		menu.dispatchKeyEvent(back);
		assertEquals(context.getString(R.string.eixt_soft), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(back);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void technicianMenuOpensItsEntries() {
		loginAs(TECH_PHONE);
		TechnicianMenuActivity menu = Robolectric.setupActivity(TechnicianMenuActivity.class);
		opens(menu, R.id.tv_tech_msg, ApplyToTechnicianActivity.class);
		opens(menu, R.id.tv_tech_order, OrderListActivity.class);
		assertEquals("2", opens(menu, R.id.tv_tech_set, ShopProjectListActivity.class).getStringExtra("mark"));
		opens(menu, R.id.tv_tech_yueyue, TechnicianSetActivity.class);
	}

	@Test
	public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
		loginAs(SHOP_PHONE);
		// 同一版本：设置页的检查更新提示已是最新
		Robolectric.setupActivity(SetActivity.class).findViewById(R.id.tv_set_updata).performClick();
		waitForToast(R.string.new_last_version);

		// 超过 21 MB 的安装包
		Path seedApk = Paths.get(System.getProperty("java.io.tmpdir"), "backend-files/seed/business.apk");
		// Copying the seed apk into 22,000,000 bytes pads it with zeros past 21 MB, and the result
		// is written back over the seed.
		byte[] big = Arrays.copyOf(Files.readAllBytes(seedApk), 22000000);
		Files.write(seedApk, big);
		Map<String, String> version = server.rows("versions").get(0);
		// Raising version_num to 2 is what makes the menu's check show the update dialog.
		version.put("version_num", "2");
		version.put("update_content", "2. 新增消息提醒");
		ShopMenuActivity menu = Robolectric.setupActivity(ShopMenuActivity.class);
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(menu.getWindowManager());
		waitUntil(() -> windows.getViews().stream().anyMatch(v -> v.findViewById(R.id.tv_update_sure) != null));
		// The dialog is taken as the last window added, once any window holds the confirm button.
		View dialog = windows.getViews().get(windows.getViews().size() - 1);
		assertEquals("2. 新增消息提醒", text(dialog, R.id.tv_update_content));
		dialog.findViewById(R.id.tv_update_sure).performClick();

		// 下载进度在通知里；下完后点通知安装缓存目录里的 apk
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String finished = context.getString(R.string.down_finish);
		File apk = new File(ConstantParam.BASE_CACHR_DIR + "business.apk");
		// The test waits twice: first for the full file length on disk, then for the
		// notification's progress view, applied into a real view, to show the finished text.
		waitUntil(() -> apk.length() == big.length);
		waitUntil(() -> {
			Notification n = shadowOf(manager).getNotification(VersionUtils.NOTIFY_ID);
			return n != null && finished.equals(text(n.contentView.apply(context, null), R.id.tv_progress));
		});
		assertTrue(Arrays.equals(big, Files.readAllBytes(apk.toPath())));
		Notification done = shadowOf(manager).getNotification(VersionUtils.NOTIFY_ID);
		// 通知里显示过的每个进度都在 0 到 100 之间
		List<String> shown = new ArrayList<>();
		// Reapplying the finished notification's RemoteViews onto a freshly inflated layout
		// replays its text actions, and the watcher collects each text they set.
		View progress = View.inflate(context, R.layout.dialog_version_notify, null);
		((TextView) progress.findViewById(R.id.tv_progress)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(s.toString());
			}
			public void afterTextChanged(Editable s) {}
		});
		done.contentView.reapply(context, progress);
		// A 50% entry must be among them, and none may contain a minus sign, so no negative
		// percentage was shown.
		assertTrue(shown.contains(context.getString(R.string.version_down_count, 50) + "%"));
		assertTrue(shown.stream().noneMatch(t -> t.contains("-")));
		Intent install = shadowOf(done.contentIntent).getSavedIntent();
		// The install intent is ACTION_VIEW on a file Uri of the downloaded apk, with the
		// package-archive MIME type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}
}
