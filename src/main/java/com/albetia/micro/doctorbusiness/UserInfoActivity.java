/*
 * Profile screen that shows the avatar, nickname and phone number kept by UserInfoUtils and lets
 * the user change each, change the password or log out. Tapping the avatar names two new cache
 * files and opens the inherited photo picker. When it reports a chosen picture,
 * onImageSelectFinish compresses it into smallPath and editHeadImg uploads that file on a
 * background thread, with handler applying the result. Nickname and phone edits open other
 * activities for a result, and onActivityResult refreshes the matching text by request code.
 * Logout clears local user data, notifies the server in the background and restarts at the login
 * screen in a new task.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.view.CircleImageView;

/**
 * 修改个人信息
 * 
 */
public class UserInfoActivity extends SimpleImageActivity implements
		View.OnClickListener {

	private TextView editPswTextView, existTextView, nickNameTextView,
			telTextView;
	private CircleImageView imageView;
	/**
	 * UPDATE_USER_IMG is a handler message kind, while UPDATE_NICK_NAME and UPDATE_PHONE are
	 * request codes for startActivityForResult.
	 */
	private static final int UPDATE_USER_IMG = 1, UPDATE_NICK_NAME = 2,
			UPDATE_PHONE = 3;
	/**
	 * Target file for the compressed avatar, set fresh on each avatar tap before the picker opens.
	 */
	private String smallPath = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case UPDATE_USER_IMG:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;

				// On success the avatar is reloaded from the uploaded local file, and that local
				// path, carried in msg.obj, is stored as head_img.
				case 100:
					showToast(R.string.edit_su);
					HHImageUtils
							.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
							.loadImage(R.drawable.default_image, (String) msg.obj,
									imageView);
					UserInfoUtils.saveUserInfo(context, "head_img",
							(String) msg.obj);
					break;

				default:
					showToast(R.string.edit_fa);
					break;
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_user_info, null);
		imageView = getView(view, R.id.img_user);
		nickNameTextView = getView(view, R.id.tv_user_nick_name);
		telTextView = getView(view, R.id.tv_user_tel);
		editPswTextView = getView(view, R.id.tv_edit_psw);
		existTextView = getView(view, R.id.tv_user_exist);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		// Displayed values are read from local storage, not fetched from the server.
		onFirstLoadSuccess();
		titleBaseTextView.setText(R.string.person_info);
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.logo, UserInfoUtils.getUserInfo(context, "head_img"),
				imageView);
		nickNameTextView
				.setText(UserInfoUtils.getUserInfo(context, "nick_name"));
		telTextView.setText(UserInfoUtils.getUserInfo(context, "user_tel"));
	}

	@Override
	protected void initListeners() {
		existTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
		nickNameTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		editPswTextView.setOnClickListener(this);
	}

	@Override
	protected void onImageSelectFinish(final String photoPath, Intent data) {
		// The picture is scaled to fit within 1200 by 1200 and saved at quality 70; if compression
		// fails, nothing is uploaded.
		final int maxSize = 1200;
		Log.i("chh","修改头像路径==="+smallPath);
		boolean compressed = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
				.compressImageFile(photoPath, maxSize, maxSize, smallPath, 70);
		if (compressed) {
			// Uploads the compressed smallPath copy.
			editHeadImg(smallPath);
		} else {
			TipUtils.showToast(context, R.string.commpress_img_error);
		}

	}

	private void editHeadImg(final String imagePath) {
		final String userId = UserInfoUtils.getUserInfo(context, "user_id");
		showProgressDialog(R.string.updating);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = DataManger.updateUserImg(imagePath, userId);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				// The path rides along in msg.obj so the handler can show and store the same file
				// after success.
				msg.obj = imagePath;
				msg.what = UPDATE_USER_IMG;
				handler.sendMessage(msg);

			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATE_NICK_NAME:
				nickNameTextView.setText(UserInfoUtils.getUserInfo(context,
						"nick_name"));
				break;

			case UPDATE_PHONE:
				// Reads the "phone" extra that UpdatePhoneActivity sets with RESULT_OK, whereas
				// the nickname case rereads storage instead.
				telTextView.setText(data.getStringExtra("phone"));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_user:
			// Both names are built from the current time inside the cache folder: smallPath
			// receives the compressed copy, and the inherited savePath is set alongside it before
			// the picker opens.
			smallPath = ConstantParam.IMAGE_SAVE_CACHE
					+ System.currentTimeMillis() + ".jpg";
			savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis()
					+ ".jpg";
			showSelectPhotoWindow(false);
			break;

		case R.id.tv_user_nick_name:
			Intent intent = new Intent(context, EditNickNameActivity.class);
			startActivityForResult(intent, UPDATE_NICK_NAME);
			break;

		case R.id.tv_user_tel:
			Intent telIntent = new Intent(context, UpdatePhoneActivity.class);
			telIntent.putExtra("user_tel", UserInfoUtils.getUserInfo(context, "user_tel"));
			startActivityForResult(telIntent, UPDATE_PHONE);
			break;
			
		case R.id.tv_edit_psw:
			Intent pwdIntent = new Intent();
			pwdIntent.setClass(context, UpdatePwdActivity.class);
			startActivity(pwdIntent);
			break;

		case R.id.tv_user_exist:

			DialogUtils.showOptionDialog(context,
					getString(R.string.is_exit),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog,
								View view) {
							dialog.dismiss();
							UserInfoUtils.resetUserInfo(context);
							ActivityUtils.getInstance().getAliveActivity()
									.clear();
							UserInfoUtils.resetUserInfo(context);
							// exit reads device_token on its own thread and only logs the reply,
							// so the login screen starts without waiting for it.
							exit();
							Intent intent = new Intent(context,
									LoginActivity.class);
							// CLEAR_TASK together with NEW_TASK drops the existing back stack, so
							// the login screen becomes the task's only activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog,
								View view) {
							dialog.dismiss();

						}
					}, true);
			break;

		default:
			break;
		}
	}

	private void exit() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String device_token = UserInfoUtils.getUserInfo(context,
						"device_token");
				String result = UserDataManger.exit(device_token);
				Log.i("cyb", "退出登录result==" + result);
			}
		}).start();
	}

}
