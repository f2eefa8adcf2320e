/*
 * Covers the settings screen under a shop login: cache clearing with its size label, the share
 * chooser, feedback submission, the service protocol page, and logout from the profile screen.
 * Most tests go through openSettings, which logs in and builds SetActivity into the set field. The
 * cache test opens the profile screen first so its avatar is already loaded before the cache
 * folder is emptied.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

// 设置：清除缓存、分享、意见反馈、服务协议页；退出登录（个人信息页）
public class SetActivityTest extends BackendTestBase {

	private SetActivity set;

	private void openSettings() {
		loginAs(SHOP_PHONE);
		set = Robolectric.setupActivity(SetActivity.class);
	}

	@Test
	public void clearCacheShowsSizeThenEmptiesFolderAndAPhotoStillUploads() throws Exception {
		// 个人信息页已显示服务器上的 8x8 头像，返回时不再下载
		loginAs(SHOP_PHONE);
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		ImageView avatar = info.findViewById(R.id.img_user);
		waitUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 8);
		File cache = new File(ConstantParam.IMAGE_SAVE_CACHE);
		// Emptying the folder before writing one file makes the expected size exact: 5120 zero
		// bytes is 5120 / 1024 = 5.00 KB.
		for (File old : cache.listFiles()) {
			old.delete();
		}
		Files.write(new File(cache, "a.jpg").toPath(), new byte[5120]);
		openSettings();
		waitUntil(() -> ("5.00" + context.getString(R.string.kb)).equals(text(set, R.id.tv_set_size)));
		set.findViewById(R.id.ll_set_clear).performClick();
		waitForToast(R.string.clear_success);
		assertEquals(context.getString(R.string.size_zero), text(set, R.id.tv_set_size));
		assertFalse(new File(cache, "a.jpg").exists());
		// A second clear on the now-empty cache must give the nothing-to-clear toast rather than
		// success.
		set.findViewById(R.id.ll_set_clear).performClick();
		waitForToast(R.string.no_clear);

		// 缓存目录本身也删掉了：回到个人信息页换头像仍压缩、上传成功
		assertFalse(cache.exists());
		pickImage(info, () -> info.findViewById(R.id.img_user).performClick());
		waitForToast(R.string.edit_su);
	}

	@Test
	public void shareSendsTitleAndLink() {
		openSettings();
		set.findViewById(R.id.tv_set_share).performClick();
		// The share click starts a chooser, so the ACTION_SEND intent is the one wrapped in its
		// EXTRA_INTENT.
		Intent send = shadowOf(set).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(context.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.example/download/2.html"));
	}

	@Test
	public void feedbackIsStoredAndEmptyTextRefused() {
		openSettings();
		set.findViewById(R.id.tv_feed_back).performClick();
		FeedBackActivity feedback = next(set, FeedBackActivity.class);
		EditText content = feedback.findViewById(R.id.et_feed_back);
		// Whitespace-only text counts as empty: it gets the hint toast, and no feedback row
		// reaches the server.
		content.setText("   ");
		feedback.findViewById(R.id.tv_submit).performClick();
		assertEquals(context.getString(R.string.feed_back_hint), latestToast());
		assertTrue(server.rows("feedback").isEmpty());

		content.setText("希望增加夜间预约");
		feedback.findViewById(R.id.tv_submit).performClick();
		waitUntil(feedback::isFinishing);
		assertEquals(context.getString(R.string.feed_succece), latestToast());
		Map<String, String> row = server.rows("feedback").get(0);
		assertEquals("希望增加夜间预约", row.get("content"));
		assertEquals(server.user(SHOP_PHONE).get("user_id"), row.get("user_id"));
	}

	@Test
	public void protocolPageLoadsServerUrl() {
		openSettings();
		set.findViewById(R.id.tv_set_fuwu).performClick();
		// The label is read after the click to check the shop wording of the protocol entry,
		// matching the shop login.
		assertEquals(context.getString(R.string.shop_service_protocol), text(set, R.id.tv_set_fuwu));
		UsingHelpActivity help = next(set, UsingHelpActivity.class);
		assertEquals(context.getString(R.string.service), text(help, R.id.tv_base_top_title));
		WebView web = help.findViewById(R.id.webview);
		// The URL comes from the server, so the test polls until the WebView shadow records it as
		// the last loaded one.
		waitUntil(() -> "http://api.merchant.example/help/19.html".equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void logoutUnbindsDeviceAndReturnsToLogin() {
		// 启动页存下的设备号，登录时交给服务器
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.DEVICE_TOKEN, "0123456789abcdef_user");
		loginAs(SHOP_PHONE);
		assertEquals("0123456789abcdef_user", server.user(SHOP_PHONE).get("device_token"));
		UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
		info.findViewById(R.id.tv_user_exist).performClick();
		confirmDialog();

		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), className(next));
		// FLAG_ACTIVITY_CLEAR_TASK starts login on a fresh task, leaving no screen of the
		// logged-out account to go back to.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(info.isFinishing());
		assertFalse(UserInfoUtils.isLogin(context));
		// Unlike the local checks above, the server-side unbinding is polled for; it ends with an
		// empty device token on the user row.
		waitUntil(() -> server.user(SHOP_PHONE).get("device_token").isEmpty());
	}
}
