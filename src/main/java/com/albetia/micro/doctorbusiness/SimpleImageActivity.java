/*
 * Gives BaseImageActivity subclasses a shortcut that opens the photo picker for one photo, passing
 * only the crop flag.
 */
package com.albetia.micro.doctorbusiness;

import com.albetia.utils.ui.BaseImageActivity;

/**
 * 选图片的页面基类：BaseImageActivity 加上单张选择的选图窗体
 */
public abstract class SimpleImageActivity extends BaseImageActivity {

	/**
	 * 显示选择照片的窗体（单选一张）
	 * @param cropImage 是否需要裁剪
	 */
	protected void showSelectPhotoWindow(boolean cropImage) {
		showSelectPhotoWindow(cropImage, true, 1);
	}
}
