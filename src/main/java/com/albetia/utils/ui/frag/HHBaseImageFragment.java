/*
 * Extends the data fragment with picking a photo from the camera or from BaseSelectPhotoActivity,
 * optionally followed by the system crop activity. A chooser, shown either as a dialog or as a
 * bottom popup window, sets isCrop through its click listener, dismisses itself and starts the
 * chosen source. onActivityResult then either passes the path to onImageSelectFinish or launches a
 * crop, whose result comes back through onActivityResult as well. The camera and the crop write to
 * savePath, so savePath must be set before either is used. Crop ratio and width come from
 * setCropInfo.
 */
package com.albetia.utils.ui.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseSelectPhotoActivity;

import java.io.File;

/**
 * 具有获取相册和相机照片功能得Fragment基类
 * 
 * 
 */
public abstract class HHBaseImageFragment extends HHBaseDataFragment {
	/**
	 * These three request codes tell the camera, album and crop results apart in onActivityResult.
	 */
	protected static final int GET_ALBUM_IMAGE = 11001;
	protected static final int GET_CAMERA_IMAGE = 11000;
	protected static final int GET_CROP_IMAGE = 11002;
	// ---弹出DIALOG的布局---
	/** 选择照片DIALOG */
	protected Dialog photoDialog;
	private TextView cameraDialogTextView;
	private TextView albumDialogTextView;
	private TextView cancelDialogTextView;
	// ---裁剪及图片保存路径---
	protected boolean isCrop = false;// 是否裁剪图片
	/**
	 * Empty by default, so getImageFromCamera throws until a subclass sets a file path here.
	 */
	protected String savePath = "";
	// ---裁剪参数---
	private int aspectX = 1;
	private int aspectY = 1;
	/**
	 * Output width of the crop. The output height is derived from it and the aspect ratio in
	 * cropImage.
	 */
	private int outX = 320;
	// ---弹出window的布局---
	protected PopupWindow popupWindow;
	private TextView cameraWindowTextView;
	private TextView photoWindowTextView;
	private TextView cancelWindowTextView;

	/**
	 * 从相机获得图片
	 */
	protected void getImageFromCamera() {
		// 调用照相机
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Checked before launching. An empty path throws a RuntimeException instead of starting
		// the camera.
		if (TextUtils.isEmpty(savePath)) {
			throw new RuntimeException("savePath is null or empty.please set savePath first");
		}
		// The camera writes the full photo to this file, which is why the result handler reads
		// savePath.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		startActivityForResult(openCameraIntent, GET_CAMERA_IMAGE);
	}

	/**
	 * 从相册获得图片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(getActivity(), BaseSelectPhotoActivity.class);
		// The result returns as GET_ALBUM_IMAGE, carrying a SystemPhotoModel in the "model" extra.
		startActivityForResult(intent, GET_ALBUM_IMAGE);
	}

	/**
	 * 设置裁剪图片的信息
	 * 
	 * @param aspectX
	 *            X轴比例
	 * @param aspectY
	 *            Y轴比例
	 * @param outputX
	 *            输出X的大小
	 */
	protected void setCropInfo(int aspectX, int aspectY, int outputX) {
		// All three values must be positive; otherwise all are ignored and the previous values
		// stay. This also keeps aspectX nonzero for the division in cropImage.
		if (aspectX > 0 && aspectY > 0 && outputX > 0) {
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			this.outX = outputX;
		}
	}

	/**
	 * 裁剪图片的统一方法
	 * 
	 * @param uri
	 *            提供需要裁剪的图片的路径
	 * @param saveFile
	 *            裁剪后需要保存的文件File对象
	 */
	protected void cropImage(Uri uri, File saveFile) {
		// 调用剪切功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Uses the "com.android.camera.action.CROP" action string on the source Uri, with any
		// image type.
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outX);
		// Multiplies before the integer division. The defaults give 320*1/1=320,
		// setCropInfo(4,3,320) gives 240, and setCropInfo(3,2,100) gives 66 after truncation.
		intent.putExtra("outputY", outX * aspectY / aspectX);
		// With return-data false, no bitmap comes back in the intent; the crop is written to the
		// EXTRA_OUTPUT file.
		intent.putExtra("return-data", false);
		// 保存到文件中
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		// The GET_CROP_IMAGE branch reports savePath, and both callers in onActivityResult pass a
		// File made from savePath.
		startActivityForResult(intent, GET_CROP_IMAGE);
	}

	/**
	 * DIALOG方式弹出选择照片的布局
	 * @param isCrop
	 *            是否剪切图片
	 */
	protected void showSelectPhotoDialog(boolean isCrop) {
		// The dialog is built once, but a new listener is attached on every call, so the isCrop
		// value from the latest call applies.
		if (photoDialog == null) {
			int dialogStyleID = SystemUtils.getResourceID(context, "albetia_dialog", "style");
			int layoutID = SystemUtils.getResourceID(context, "dialog_select_photo", "layout");
			int cameraTVID = SystemUtils.getResourceID(context, "tv_dialog_camera", "id");
			int photoTVID = SystemUtils.getResourceID(context, "tv_dialog_album", "id");
			int cancelTVID = SystemUtils.getResourceID(context, "tv_dialog_cancel", "id");
			// Owned by context, the activity from onAttach, unlike the progress dialog, which
			// climbs to the outermost activity.
			photoDialog = new Dialog(context, dialogStyleID);
			// 获取到选择照片的Viw
			View photoView = View.inflate(context, layoutID, null);
			cameraDialogTextView = getView(photoView, cameraTVID);
			albumDialogTextView = getView(photoView, photoTVID);
			cancelDialogTextView = getView(photoView, cancelTVID);
			// View---添加--->到photoDialog中
			photoDialog.setContentView(photoView);
			// 设置宽高
			WindowManager.LayoutParams lp = photoDialog.getWindow().getAttributes();
			// Screen width minus 40 dp. For example, on a 1080 px wide screen where dip2px gives
			// 120 px, the dialog is 960 px wide.
			lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
			photoDialog.getWindow().setAttributes(lp);
		}
		// The listener's constructor writes isCrop into this fragment at once, before any item is
		// clicked.
		OnSelectPhotoItemClickListener listener = new OnSelectPhotoItemClickListener(isCrop, photoDialog, null);
		cameraDialogTextView.setOnClickListener(listener);
		albumDialogTextView.setOnClickListener(listener);
		cancelDialogTextView.setOnClickListener(listener);
		photoDialog.show();
	}

	/**
	 * 以PopupWindow方式弹出照片选择布局
	 * @param isCrop
	 *            是否剪切图片 true剪切图片
	 */
	protected void showSelectPhotoWindow(boolean isCrop) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			// 加载出布局
			int popupwindowAnimID = SystemUtils.getResourceID(context, "window_select_photo_amin", "style");
			int popupwindowLayoutID = SystemUtils.getResourceID(context, "window_select_photo", "layout");
			int popupwindowCameraTVID = SystemUtils.getResourceID(context, "tv_window_camera", "id");
			int popupwindowPhotoTVID = SystemUtils.getResourceID(context, "tv_window_album", "id");
			int popupwindowCancelTVID = SystemUtils.getResourceID(context, "tv_window_cancel", "id");
			View popupwindowView = View.inflate(context, popupwindowLayoutID, null);
			cameraWindowTextView = getView(popupwindowView, popupwindowCameraTVID);
			photoWindowTextView = getView(popupwindowView, popupwindowPhotoTVID);
			cancelWindowTextView = getView(popupwindowView, popupwindowCancelTVID);
			// Measuring with 0, that is UNSPECIFIED in both directions, gives the content's
			// natural height; the width is then forced to the screen width.
			popupwindowView.measure(0, 0);
			popupWindow.setHeight(popupwindowView.getMeasuredHeight());
			popupWindow.setWidth(ScreenUtils.getScreenWidth(context));
			// 获取焦点,能否获取焦点
			popupWindow.setFocusable(true);
			// 点击界面以外能否消失
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(popupwindowView);
			// A background drawable is set because on older platform versions a PopupWindow closes
			// on outside touch or back only when it has one.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Undoes the dimming applied just before showing, on any kind of dismissal.
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					lp.alpha = 1.0F;
					lp.dimAmount = 0.0f;
					getActivity().getWindow().setAttributes(lp);
				}
			});
			popupWindow.setAnimationStyle(popupwindowAnimID);
		}
		OnSelectPhotoItemClickListener listener = new OnSelectPhotoItemClickListener(isCrop, null, popupWindow);
		cameraWindowTextView.setOnClickListener(listener);
		photoWindowTextView.setOnClickListener(listener);
		cancelWindowTextView.setOnClickListener(listener);
		// Dims the activity window to half alpha while the popup is open; the dismiss listener
		// restores it to 1.0.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		lp.dimAmount = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		// Anchored to the activity's decor view with bottom gravity, so the window slides in at
		// the bottom of the screen.
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * One handler serves both choosers. It matches the clicked view's ID against whichever chooser
	 * views have been created.
	 */
	private class OnSelectPhotoItemClickListener implements View.OnClickListener {
		private Dialog dialog;
		private PopupWindow window;

		public OnSelectPhotoItemClickListener(boolean isCrop, Dialog dialog, PopupWindow window) {
			// Writes the outer fragment's isCrop field, which onActivityResult reads later.
			HHBaseImageFragment.this.isCrop = isCrop;
			this.dialog = dialog;
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			// Closes the chooser first. The cancel item matches no branch below, so it only
			// closes.
			dismiss();
			// The null checks are needed because only the chooser that was used may have built its
			// views.
			if (cameraDialogTextView != null && v.getId() == cameraDialogTextView.getId()) {
				// 从相机获得
				getImageFromCamera();
			} else if (cameraWindowTextView != null && v.getId() == cameraWindowTextView.getId()) {
				// 从相机获得
				getImageFromCamera();
			} else if (albumDialogTextView != null && v.getId() == albumDialogTextView.getId()) {
				// 从相册获取
				getImageFromAlbum();
			} else if (photoWindowTextView != null && v.getId() == photoWindowTextView.getId()) {
				getImageFromAlbum();
			}
		}

		/**
		 * Only the container passed to the constructor is non-null, so only that one is dismissed.
		 */
		private void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (window != null) {
				window.dismiss();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("ImageDebug", "result code==" + resultCode);
		// Results other than RESULT_OK, such as a cancelled camera, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_CAMERA_IMAGE:
				Log.i("ImageDebug", "GET_CAMERA_IMAGE savepath===" + savePath + "===" + isCrop);
				if (isCrop) {
					// 裁剪图片
					File sourceFile = new File(savePath);
					// Source and destination are the same file, so the crop overwrites the camera
					// photo in place.
					File destFile = sourceFile;
					cropImage(Uri.fromFile(sourceFile), destFile);
				} else {
					// Without cropping, the camera's file path is reported directly.
					onImageSelectFinish(savePath, data);
				}
				break;

			case GET_ALBUM_IMAGE:
				Log.i("ImageDebug", "GET_ALBUM_IMAGE savepath===" + savePath + "===" + isCrop);
				// A missing model shows the "select_photo_failed" toast; data itself is used as if
				// non-null.
				SystemPhotoModel model = (SystemPhotoModel) data.getSerializableExtra("model");
				if (model != null) {
					String filePath = model.getFilePath();
					Log.i("ImageTrace","ImageActivity显示的图片的路径是==="+filePath);
					if (isCrop) {
						// 裁剪图片
						File sourceFile = new File(filePath);
						// The album image is cropped into savePath, and the chosen file is left as
						// it was.
						File destFile = new File(savePath);
						cropImage(Uri.fromFile(sourceFile), destFile);
					} else {
						onImageSelectFinish(filePath, data);
					}
				} else {
					int msgId = SystemUtils.getResourceID(context, "select_photo_failed", "string");
					TipUtils.showToast(getActivity(), msgId);
				}
				break;
			case GET_CROP_IMAGE:
				Log.i("ImageDebug", "GET_CROP_IMAGE savepath===" + savePath + "===" + isCrop);
				// Reports savePath because both crop calls write there.
				onImageSelectFinish(savePath, data);
				break;
			}
		}
	}

	/**
	 * 当选择完图片的时候回调
	 * 
	 * @param savePath
	 *            选择的图片路径
	 * @param data
	 *            返回的数据
	 */
	protected abstract void onImageSelectFinish(String savePath, Intent data);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the crop flag, path and crop settings under the keys "crop", "path", "aspectX",
		// "aspectY" and "outX".
		outState.putBoolean("crop", isCrop);
		outState.putString("path", savePath);
		outState.putInt("aspectX", aspectX);
		outState.putInt("aspectY", aspectY);
		outState.putInt("outX", outX);
	}
}
