package com.albetia.micro.doctorbusiness.constant;

import android.os.Environment;

/**
 * 常量
 */
public class ConstantParam {
	/**
	 * 应用在内存卡上的根目录（以/结尾）
	 */
	public static final String BASE_CACHR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/doctorbusiness/";
	/**
	 * 图片缓存目录（以/结尾）
	 */
	public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "image/";
}
