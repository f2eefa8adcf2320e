/*
 * Base activity that gets an image from the camera or from the photo picker activity, can send it
 * to a crop activity, and passes the final path to the subclass through onImageSelectFinish. A
 * dialog or a bottom popup window offers camera, album and cancel choices. Its click listener sets
 * isCrop and starts the matching request. onActivityResult routes each request code: a camera
 * result may go to cropping or to a background save, a single album pick may go to cropping, and a
 * crop result is reported with savePath. savePath must be set before the camera is used, and the
 * crop settings survive recreation through the saved instance state.
 */
package com.albetia.utils.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.albetia.utils.tools.FileUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 获取经过处理的图片的基类
 */
public abstract class BaseImageActivity extends BaseDataActivity {
	
	/**
	 * Request codes passed to startActivityForResult and switched on in onActivityResult, so the
	 * three values must stay distinct.
	 */
	protected static final int GET_CAMERA_IMAGE = 1000;
	protected static final int GET_ALBUM_IMAGE = 1001;
	protected static final int GET_CROP_IMAGE = 1002;
	private static final String tag = BaseImageActivity.class.getName();
	
	//剪切属性
	/**
	 * 是否剪切的标识
	 */
	protected boolean isCrop = false;
	/**
	 * 储存的路径
	 */
	protected String savePath = "";
	protected Dialog photoDialog;
	/**
	 * These views are filled only when the dialog or window is first built, so onClick checks each
	 * one for null before comparing ids.
	 */
	private TextView cameraDialogTextView;
	private TextView albumDialogTextView;
	private TextView cancelDialogTextView;
	private TextView cameraWindowTextView;
	private TextView photoWindowTextView;
	private TextView cancelWindowTextView;
	protected PopupWindow popupWindow;

	/**
	 * Crop ratio and output width, which cropImage uses to derive outputY. setCropInfo is the only
	 * setter, and it ignores non-positive values.
	 */
	private int aspectX = 1;
	private int aspectY = 1;
	private int outX = 320;

	/**
	 * 从相机获取相片
	 */
	protected void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 图片

		Log.i("chenyuan", "内存卡===" + SystemUtils.isExistSD());
		// Checked before the capture starts so the result handling always has a target file. An
		// empty path fails at once with a RuntimeException.
		if (TextUtils.isEmpty(savePath)) {
			throw new RuntimeException("savePath is null or empty.please set savePath first");
		}
		// With external storage present, the camera writes the full image to savePath. Without it
		// no output extra is set, so the image comes back in the result intent and
		// onActivityResult saves it through saveImage.
		if (SystemUtils.isExistSD()) {
			File file = new File(savePath);
			Log.i(tag, "getImageFromCamera:savePath is " + savePath);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // 直接使用，没有缩小
		}
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}
	
	/**
	 * 从相册选择照片
	 */
	protected void getImageFromAlbum(boolean isSingle, int selectCount) {
		// In multi mode the count caps how many pictures can be picked. Single mode ignores
		// selectCount.
		Intent intent = new Intent(this, BaseSelectPhotoActivity.class);
		if (isSingle) {
			intent.putExtra(BaseSelectPhotoActivity.SELECT_MODE, BaseSelectPhotoActivity.SELECT_MODE_SINGLE);
		} else {
			intent.putExtra(BaseSelectPhotoActivity.SELECT_MODE, BaseSelectPhotoActivity.SELECT_MODE_MULTI);
			intent.putExtra(BaseSelectPhotoActivity.MULTI_PICTURE_NUMBER, selectCount);
		}
		startActivityForResult(intent, GET_ALBUM_IMAGE);
	}
	
	/**
	 * 从相册选择照片(单选)
	 */
	protected void getImageFromAlbum() {
		getImageFromAlbum(true, 1);
	}
	
	/**
	 * 配置剪切属性，不设置调用则采用默认值
	 * @param aspectX 宽度比例
	 * @param aspectY 高度比例
	 * @param outX 输出图片的宽度
	 */
	protected void setCropInfo(int aspectX, int aspectY, int outX) {
		// All three values must be positive or the call changes nothing, which also keeps the
		// aspectX divisor in cropImage above zero.
		if (aspectX > 0 && aspectY > 0 && outX > 0) {
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			this.outX = outX;
		}
	}
	
	/**
	 * 剪切图片，保存
	 * @param uri
	 * @param saveFile
	 */
	protected void cropImage(Uri uri, File saveFile) {

		// Asks the system crop action to read uri and write to saveFile. The result comes back
		// under GET_CROP_IMAGE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 指定是否可以crop
		intent.putExtra("aspectX", aspectX);// 指定裁剪区域的水平比例，不用设置外面的宽高，即是剪切好之后的宽高。比例一致即为按比例裁剪
		intent.putExtra("aspectY", aspectY);// 指定裁剪区域的垂直比例
		intent.putExtra("outputX", outX);
		// Output height follows the ratio with integer division. For example, outX 400 with a 4:3
		// ratio gives 400 * 3 / 4 = 300, and the defaults of 320 and 1:1 give 320.
		intent.putExtra("outputY", outX * aspectY / aspectX);
		/**
		 * outputX和outputY的值与比例一致。
		 * 比如outputX:outputY=2:1，假如需要剪切出来的图片的大小为400*200，那么aspectX:aspectY=2:1，
		 * outputX:outputY:1--400:200
		 */
		intent.putExtra("return-data", false);// true:不返回uri，false：返回uri
		// With return-data false the cropped image goes to this file rather than into the result
		// intent. Callers pass savePath's file, so the GET_CROP_IMAGE branch can report savePath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		startActivityForResult(intent, GET_CROP_IMAGE);// 启动裁剪程序
		
	}
	
	/**
	 * 显示选照片的对话框
	 * @param cropImage 是否需要裁剪
	 */
	protected void showSelectPhotoDialog(boolean cropImage, boolean isSingle, int selectCount) {
		// The dialog and its views are built only on first use. Later calls reuse them and attach
		// a new listener carrying the current crop and selection settings.
		if (photoDialog == null) {
			// Resources are looked up by name at run time, so the host app must define these
			// style, layout and id names.
			int styleID = SystemUtils.getResourceID(context, "albetia_dialog", "style");
			int viewID = SystemUtils.getResourceID(context, "dialog_select_photo", "layout");
			int cameraID = SystemUtils.getResourceID(context, "tv_dialog_camera", "id");
			int albumID = SystemUtils.getResourceID(context, "tv_dialog_album", "id");
			int cancelID = SystemUtils.getResourceID(context, "tv_dialog_cancel", "id");
			photoDialog = new Dialog(context, styleID);
			
			View view = View.inflate(context, viewID, null);
			cameraDialogTextView = (TextView) view.findViewById(cameraID);
			albumDialogTextView = (TextView) view.findViewById(albumID);
			cancelDialogTextView = (TextView) view.findViewById(cancelID);

			photoDialog.setContentView(view);

			WindowManager.LayoutParams attributes = photoDialog.getWindow().getAttributes();
			// The dialog width is the screen width minus 40dp converted to pixels.
			attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40.0f);
			photoDialog.getWindow().setAttributes(attributes);

		}
		// Creating the listener sets isCrop, because its constructor writes the outer field.
		// Passing the dialog lets any click dismiss it.
		OnSelectPhotoItemClickListener listener = new OnSelectPhotoItemClickListener(cropImage, photoDialog, null, isSingle, selectCount);
		cameraDialogTextView.setOnClickListener(listener);
		albumDialogTextView.setOnClickListener(listener);
		cancelDialogTextView.setOnClickListener(listener);
		photoDialog.show();
	}

	/**
	 * 显示选照片的对话框
	 * @param isCrop 是否需要裁剪
	 */
	protected void showSelectPhotoDialog(boolean isCrop) {
		showSelectPhotoDialog(isCrop, true, 1);
	}
	
	/**
	 * 显示选择照片的窗体
	 * @param cropImage 是否需要裁剪
	 */
	protected void showSelectPhotoWindow(boolean cropImage, boolean isSingle, int selectCount) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);

			int animID = SystemUtils.getResourceID(context, "window_select_photo_amin", "style");
			int viewID = SystemUtils.getResourceID(context, "window_select_photo", "layout");
			int cameraID = SystemUtils.getResourceID(context, "tv_window_camera", "id");
			int albumID = SystemUtils.getResourceID(context, "tv_window_album", "id");
			int cancelID = SystemUtils.getResourceID(context, "tv_window_cancel", "id");
			
			View view = View.inflate(context, viewID, null);
			cameraWindowTextView = (TextView) view.findViewById(cameraID);
			photoWindowTextView = (TextView) view.findViewById(albumID);
			cancelWindowTextView = (TextView) view.findViewById(cancelID);
			// Measuring with unspecified specs gives the content's natural height, which becomes
			// the window height. The width spans the whole screen.
			view.measure(0, 0);
			popupWindow.setHeight(view.getMeasuredHeight());
			popupWindow.setWidth(ScreenUtils.getScreenWidth(context));
			
			// 设置popupWindow获取焦点
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(view);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应点击事件必须设置此属性
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// popupWindow消失需要设置透明度
					// 设置透明度
					WindowManager.LayoutParams attributes = getWindow().getAttributes();
					// Undoes the half transparency that showSelectPhotoWindow applies before
					// showing the window.
					attributes.alpha = 1.0f;
					attributes.dimAmount = 0.0f;
					getWindow().setAttributes(attributes);

				}
			});
			popupWindow.setAnimationStyle(animID);
		}
		OnSelectPhotoItemClickListener listener = new OnSelectPhotoItemClickListener(cropImage, null, popupWindow, isSingle, selectCount);
		cameraWindowTextView.setOnClickListener(listener);
		photoWindowTextView.setOnClickListener(listener);
		cancelWindowTextView.setOnClickListener(listener);
		//设置pop显示时activity背景变暗
		//重新设置alpha值
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The activity window stays half transparent and dimmed while the popup is up, until the
		// dismiss listener restores full opacity.
		attributes.alpha = 0.5f;
		attributes.dimAmount = 0.5f;
		getWindow().setAttributes(attributes);
		// Anchored to the decor view with bottom gravity, so the window appears at the bottom edge
		// with the configured animation.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 获取拍照或者裁剪以后的图片之后的回调接口
	 * 注意：如果已经使用了剪切功能，path是剪切保存的路径
	 * @param path 图片的路径(多选时为空)
	 * @param data 返回的数据
	 */
	protected abstract void onImageSelectFinish(String path, Intent data);
	
	/**
	 * 处理拍照、相册选择和裁剪的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		Log.i("chen", "result code==" + resultCode);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_CAMERA_IMAGE:// 如果是直接从相机获取 
				// isCrop holds the value set by the most recently created listener, or the value
				// restored from saved state.
				if (isCrop) {
					File file = new File(savePath);
					// With storage present the camera wrote to savePath, so the same file serves
					// as both crop input and crop output.
					if (SystemUtils.isExistSD()) {
						cropImage(Uri.fromFile(file), file);
					} else {
						//没有内存卡时使用data里面的uri
						if (data.getData() != null) {
							cropImage(data.getData(), file);
						} else {//如果都没有值就只能取bitmap了
							saveImage(savePath, data, isCrop);
						}
					}
				} else {
					if (SystemUtils.isExistSD()) {
						// The file at savePath holds the full capture, and data is passed on
						// unchanged.
						onImageSelectFinish(savePath, data);
					} else {
						saveImage(savePath, data, isCrop);
					}
				}
				break;
			case GET_CROP_IMAGE:

				Log.i("chen", "GET_CROP_IMAGE savepath===" + savePath + "===" + isCrop);
				// The crop output was written to savePath, so that path is reported rather than
				// anything in data.
				onImageSelectFinish(savePath, data);
				break;

			case GET_ALBUM_IMAGE:

				// The picker reports its mode, and in single mode a serialized SystemPhotoModel,
				// under these keys. A missing mode counts as single.
				int mode = data.getIntExtra("mode", BaseSelectPhotoActivity.SELECT_MODE_SINGLE);
				if (mode == BaseSelectPhotoActivity.SELECT_MODE_SINGLE) {
					SystemPhotoModel model = (SystemPhotoModel) data.getSerializableExtra("model");
					if (model != null) {
						String path = model.getFilePath();
						if (isCrop) {
							File file = new File(path);
							File saveFile = new File(savePath);
							// The picked file is only read, and the crop result goes to savePath,
							// so the original stays untouched.
							cropImage(Uri.fromFile(file), saveFile);
						} else {
							onImageSelectFinish(path, data);
						}
					} else {
						// When no model comes back, a failure message is shown and the subclass
						// callback is not called.
						int tipID = SystemUtils.getResourceID(context, "select_photo_failed", "string");
						showToast(tipID);
					}
				} else {//多选时不传path
					// Multi-select results exist only inside data, so path is null.
					onImageSelectFinish(null, data);
				}

				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Writes the camera result to saveFilePath on a worker thread, then continues on the UI
	 * thread. When cropping, or when data has no uri, the bitmap under the "data" extra is
	 * compressed as JPEG at quality 100. Otherwise the uri content is copied. Exceptions are only
	 * printed, and the UI step runs either way: it either crops the file in place or reports the
	 * path.
	 */
	private void saveImage(final String saveFilePath, final Intent data, final boolean isCrop) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Uri uri = data.getData();
				final File file = new File(saveFilePath);
				try {
					if (isCrop || uri == null) {
						FileOutputStream fos = new FileOutputStream(file);
						Bitmap bitmap = data.getParcelableExtra("data");
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} else {
						InputStream is = context.getContentResolver().openInputStream(uri);
						FileUtils.writeFileFromInputStream(is, saveFilePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The next step runs on the UI thread, the same thread from which the other paths
				// call cropImage and onImageSelectFinish.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (isCrop) {
							cropImage(Uri.fromFile(file), file);
						} else {
							onImageSelectFinish(saveFilePath, data);
						}
					}
				});
			}
		}).start();
	}
	/**
	 * 保存剪切信息和储存路径
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Capture and crop go through other activities, so these values are kept in case this
		// activity is recreated before the result arrives. The keys must match
		// onRestoreInstanceState.
		outState.putBoolean("crop", isCrop);
		outState.putString("path", savePath);
		outState.putInt("aspectX", aspectX);
		outState.putInt("aspectY", aspectY);
		outState.putInt("outX", outX);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isCrop = savedInstanceState.getBoolean("crop");
		// The defaults match the field initializers. A missing path becomes empty, so the
		// emptiness check in getImageFromCamera still works.
		aspectX = savedInstanceState.getInt("aspectX", 1);
		aspectY = savedInstanceState.getInt("aspectY", 1);
		outX = savedInstanceState.getInt("outX", 320);
		savePath = savedInstanceState.getString("path");
		if (savePath == null) {
			savePath = "";
		}
	}
	
	/**
	 * One instance serves all three buttons of either the dialog or the popup. Cancel matches no
	 * branch, so it only dismisses.
	 */
	private class OnSelectPhotoItemClickListener implements View.OnClickListener {

		private Dialog dialog;
		private PopupWindow window;
		private boolean isSingle;
		private int selectCount;

		public OnSelectPhotoItemClickListener(boolean cropImage, Dialog dialog, PopupWindow window, boolean isSingle, int selectCount) {
			// Writes the outer isCrop, so the crop choice takes effect when the chooser is shown,
			// not when a button is clicked.
			isCrop = cropImage;
			this.dialog = dialog;
			this.window = window;
			this.isSingle = isSingle;
			this.selectCount = selectCount;
		}
		
		@Override
		public void onClick(View v) {
			// Dismisses first, so every choice, cancel included, closes the chooser.
			dismiss();
			// Views from both the dialog and the window can exist at once, so each is null-checked
			// and matched by id.
			if (cameraDialogTextView != null && v.getId() == cameraDialogTextView.getId()) {
				getImageFromCamera();
			} else if (cameraWindowTextView != null && v.getId() == cameraWindowTextView.getId()){
				getImageFromCamera();
			} else if (albumDialogTextView != null && v.getId() == albumDialogTextView.getId()) {
				getImageFromAlbum(isSingle, selectCount);
			} else if (photoWindowTextView != null && v.getId() == photoWindowTextView.getId()) {
				getImageFromAlbum(isSingle, selectCount);
			}
		}
		
		/**
		 * popwindow和dialog同时消失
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
}
