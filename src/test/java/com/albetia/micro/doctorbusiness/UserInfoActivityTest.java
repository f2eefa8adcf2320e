/*
 * Exercises the personal info screen and the screens it opens against the backend. Each test logs
 * in as the shop account and opens UserInfoActivity into info, which click() uses to tap an entry
 * and pick up the screen it started. The avatar tests cover the upload, its no-network message,
 * and whether drawing the round avatar leaves a canvas save open. The nickname, password and phone
 * tests check refusals and stored values, confirming password and phone by logging in through
 * UserDataManger.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.view.RoundImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

// 个人信息：换头像（相册选图上传）、改昵称、改密码、换绑手机
public class UserInfoActivityTest extends BackendTestBase {

	/**
	 * Set only by openUserInfo and read by click(), so openUserInfo has to run first in each test.
	 */
	private UserInfoActivity info;

	private UserInfoActivity openUserInfo() {
		loginAs(SHOP_PHONE);
		return info = Robolectric.setupActivity(UserInfoActivity.class);
	}

	/** 点击个人信息页的一项，启动它打开的页面 */
	private <T extends Activity> T click(int id, Class<T> screen) {
		info.findViewById(id).performClick();
		return next(info, screen);
	}

	/**
	 * Logs in straight through UserDataManger, skipping the screens; 100 is the code the tests
	 * take as success.
	 */
	private static int loginCode(String phone, String password) {
		return JsonParse.getResponceCode(UserDataManger.login("0", "0", "", "0", phone, password));
	}

	@Test
	public void avatarFromAlbumIsUploadedAndShown() throws Exception {
		openUserInfo();
		pickImage(info, () -> info.findViewById(R.id.img_user).performClick());

		waitForToast(R.string.edit_su);
		// 上传的是缓存目录里压缩后的副本
		String small = UserInfoUtils.getUserInfo(context, UserInfoUtils.HEAD_IMG);
		assertTrue(small.startsWith(ConstantParam.IMAGE_SAVE_CACHE));
		// The URL's part after "/files/" names the stored upload under tmpdir/backend-files, which
		// is compared byte for byte with the local copy.
		String url = server.user(SHOP_PHONE).get("head_img");
		assertArrayEquals(Files.readAllBytes(Paths.get(small)), Files.readAllBytes(Paths.get(
				System.getProperty("java.io.tmpdir"), "backend-files", url.split("/files/")[1])));
		ImageView avatar = info.findViewById(R.id.img_user);
		// Waits until the view holds a bitmap 64 pixels wide, that is, the uploaded image has been
		// loaded into it.
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
	}

	/** 头像（圆角图）画完后，它开的图层都已合上 */
	@Test
	public void avatarDrawClosesItsLayers() {
		openUserInfo();
		RoundImageView avatar = info.findViewById(R.id.img_user);
		Canvas canvas = new Canvas(Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888));
		avatar.draw(canvas);
		// A new Canvas starts at save count 1, so any save or saveLayer that draw() left open
		// would raise it.
		assertEquals(1, canvas.getSaveCount());
	}

	@Test
	public void avatarUploadWithoutNetworkSaysSo() throws Exception {
		openUserInfo();
		// 服务器停掉（下一个测试开始时重新启动）
		((Runnable) System.getProperties().remove("backend.server.stop")).run();
		pickImage(info, () -> info.findViewById(R.id.img_user).performClick());
		waitForToast(R.string.net_error);
	}

	@Test
	public void nicknameIsEditedAndEmptyNameRefused() {
		openUserInfo();
		EditNickNameActivity edit = click(R.id.tv_user_nick_name, EditNickNameActivity.class);
		// Two spaces count as empty, so the server keeps the seeded nickname.
		type(edit, R.id.et_edit_nick_name, "  ");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		assertEquals(context.getString(R.string.hint_nick_name), latestToast());
		assertEquals("悦康推拿馆", server.user(SHOP_PHONE).get("nick_name"));

		type(edit, R.id.et_edit_nick_name, "悦康二号店");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("悦康二号店", server.user(SHOP_PHONE).get("nick_name"));
		back(info, edit);
		assertEquals("悦康二号店", text(info, R.id.tv_user_nick_name));
	}

	@Test
	public void passwordIsChangedAfterWrongOldPasswordRefused() {
		openUserInfo();
		UpdatePwdActivity pwd = click(R.id.tv_edit_psw, UpdatePwdActivity.class);
		// New and confirm already match, so the old_error refusal comes from the old password
		// alone, and the retry changes only that field.
		type(pwd, R.id.et_old_pwd, "111111");
		type(pwd, R.id.et_new_pwd, "654321");
		type(pwd, R.id.et_sure_new_pwd, "654321");
		pwd.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.old_error);

		type(pwd, R.id.et_old_pwd, PASSWORD);
		pwd.findViewById(R.id.tv_sure).performClick();
		waitUntil(pwd::isFinishing);
		// The new password logs in with 100 and the old one no longer does, so the server stored
		// the change.
		assertEquals(100, loginCode(SHOP_PHONE, "654321"));
		assertNotEquals(100, loginCode(SHOP_PHONE, PASSWORD));
	}

	@Test
	public void boundPhoneIsChangedAfterVerifyingTheCurrentOne() {
		openUserInfo();
		UpdatePhoneActivity phone = click(R.id.tv_user_tel, UpdatePhoneActivity.class);
		// The first round verifies the current phone with the code the server last sent to
		// SHOP_PHONE.
		phone.findViewById(R.id.tv_get_verify_code).performClick();
		waitForToast(R.string.get_verify_code_su);
		type(phone, R.id.et_verify_code, server.lastCode(SHOP_PHONE));
		phone.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.verify_su);

		type(phone, R.id.et_log_phone, NEW_PHONE);
		phone.findViewById(R.id.tv_get_verify_code).performClick();
		// No toast is awaited for this send, so the wait is on the server holding a code for
		// NEW_PHONE.
		waitUntil(() -> server.lastCode(NEW_PHONE) != null);
		type(phone, R.id.et_verify_code, server.lastCode(NEW_PHONE));
		phone.findViewById(R.id.tv_sure).performClick();
		back(info, phone);
		assertEquals(NEW_PHONE, text(info, R.id.tv_user_tel));
		assertEquals(NEW_PHONE, UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_TEL));
		// After the switch the account logs in under NEW_PHONE only.
		assertEquals(100, loginCode(NEW_PHONE, PASSWORD));
		assertNotEquals(100, loginCode(SHOP_PHONE, PASSWORD));
	}
}
