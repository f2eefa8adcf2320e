package com.albetia.utils.view.scaleimage;

import android.view.View;

/**
 * 图片缩放的监听定义
 */
public class PhotoViewAttacher {

	/**
	 * 单击图片的监听
	 */
	public interface OnViewTapListener {
		/**
		 * @param view
		 *            被点击的控件
		 * @param x
		 *            点击位置x
		 * @param y
		 *            点击位置y
		 */
		void onViewTap(View view, float x, float y);
	}
}
