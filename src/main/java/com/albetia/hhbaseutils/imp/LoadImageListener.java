package com.albetia.hhbaseutils.imp;

import android.graphics.Bitmap;

/**
 * 图片加载监听(在主线程回调)
 */
public interface LoadImageListener {
	/**
	 * 得到图片的宽高
	 */
	void onSizeChangedListener(int imageWidth, int imageHeight);

	/**
	 * 得到图片
	 */
	void onGetBitmap(Bitmap bitmap);
}
