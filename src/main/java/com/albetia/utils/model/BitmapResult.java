/*
 * Holds a loaded bitmap and a flag set when decoding failed.
 */
package com.albetia.utils.model;

import android.graphics.Bitmap;

/**
 * 图片加载结果
 */
public class BitmapResult {
	public Bitmap bitmap;
	/** 解码出错 */
	public boolean isError;

	public BitmapResult() {
	}
}
