package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.model.SystemPhotoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

// 个人信息：换头像（相册选图上传）、改昵称、改密码、换绑手机
public class UserInfoActivityTest extends BackendTestBase {

	private UserInfoActivity info;

	private UserInfoActivity openUserInfo() {
		loginAs(SHOP_PHONE);
		// 启动页建的缓存目录
		new File(ConstantParam.IMAGE_SAVE_CACHE).mkdirs();
		return info = Robolectric.setupActivity(UserInfoActivity.class);
	}

	/** 点击个人信息页的一项，启动它打开的页面 */
	private <T extends Activity> T click(int id, Class<T> screen) {
		info.findViewById(id).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(screen.getName(), className(next));
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** 把该页的结果交回个人信息页 */
	private void returnResult(Activity from) {
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int loginCode(String phone, String password) {
		return JsonParse.getResponceCode(UserDataManger.login("0", "0", "", "0", phone, password));
	}

	@Test
	public void avatarFromAlbumIsUploadedAndShown() throws Exception {
		openUserInfo().findViewById(R.id.img_user).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_window_album).performClick();
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(0, album.getIntExtra("select_mode", -1));
		// 相册页单选时返回所选照片（一张真实的 jpg）
		File photo = new File(ConstantParam.BASE_CACHR_DIR, "album.jpg");
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		SystemPhotoModel model = new SystemPhotoModel();
		model.setFilePath(photo.getPath());
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("model", model).putExtra("mode", 0));

		waitForToast(R.string.edit_su);
		assertEquals(photo.getPath(), UserInfoUtils.getUserInfo(context, UserInfoUtils.HEAD_IMG));
		String url = server.user(SHOP_PHONE).get("head_img");
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(Paths.get(
				System.getProperty("java.io.tmpdir"), "backend-files", url.split("/files/")[1])));
		ImageView avatar = info.findViewById(R.id.img_user);
		waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 20);
	}

	@Test
	public void nicknameIsEditedAndEmptyNameRefused() {
		openUserInfo();
		EditNickNameActivity edit = click(R.id.tv_user_nick_name, EditNickNameActivity.class);
		type(edit, R.id.et_edit_nick_name, "  ");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		assertEquals(context.getString(R.string.hint_nick_name), latestToast());
		assertEquals("悦康推拿馆", server.user(SHOP_PHONE).get("nick_name"));

		type(edit, R.id.et_edit_nick_name, "悦康二号店");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("悦康二号店", server.user(SHOP_PHONE).get("nick_name"));
		returnResult(edit);
		assertEquals("悦康二号店", text(info, R.id.tv_user_nick_name));
	}

	@Test
	public void passwordIsChangedAfterWrongOldPasswordRefused() {
		openUserInfo();
		UpdatePwdActivity pwd = click(R.id.tv_edit_psw, UpdatePwdActivity.class);
		type(pwd, R.id.et_old_pwd, "111111");
		type(pwd, R.id.et_new_pwd, "654321");
		type(pwd, R.id.et_sure_new_pwd, "654321");
		pwd.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.old_error);

		type(pwd, R.id.et_old_pwd, PASSWORD);
		pwd.findViewById(R.id.tv_sure).performClick();
		waitUntil(pwd::isFinishing);
		assertEquals(100, loginCode(SHOP_PHONE, "654321"));
		assertNotEquals(100, loginCode(SHOP_PHONE, PASSWORD));
	}

	@Test
	public void boundPhoneIsChangedAfterVerifyingTheCurrentOne() {
		openUserInfo();
		UpdatePhoneActivity phone = click(R.id.tv_user_tel, UpdatePhoneActivity.class);
		phone.findViewById(R.id.tv_get_verify_code).performClick();
		waitForToast(R.string.get_verify_code_su);
		type(phone, R.id.et_verify_code, server.lastCode(SHOP_PHONE));
		phone.findViewById(R.id.tv_sure).performClick();
		waitForToast(R.string.verify_su);

		String newPhone = "13900000009";
		type(phone, R.id.et_log_phone, newPhone);
		phone.findViewById(R.id.tv_get_verify_code).performClick();
		waitUntil(() -> server.lastCode(newPhone) != null);
		type(phone, R.id.et_verify_code, server.lastCode(newPhone));
		phone.findViewById(R.id.tv_sure).performClick();
		waitUntil(phone::isFinishing);
		returnResult(phone);
		assertEquals(newPhone, text(info, R.id.tv_user_tel));
		assertEquals(newPhone, UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_TEL));
		assertEquals(100, loginCode(newPhone, PASSWORD));
		assertNotEquals(100, loginCode(SHOP_PHONE, PASSWORD));
	}
}
