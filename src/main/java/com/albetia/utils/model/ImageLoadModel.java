/*
 * Immutable parameters for one image load, read by ImageLoadTask. The task uses them to decide
 * whether to download again over the cached file, to decode the image at the requested size, and
 * to find the view to fill.
 */
package com.albetia.utils.model;

import android.widget.ImageView;

/**
 * 一次图片加载任务的参数
 */
public class ImageLoadModel {
	private ImageView imageView;
	private String url;
	/**
	 * The constructor takes height before width, while ImageLoadTask passes width and then height
	 * to ImageUtils.getBitmap.
	 */
	private int reqHeight;
	private int reqWidth;
	private boolean showBigImage;
	private String savePath;
	/** 是否重新下载(即使已有缓存文件) */
	private boolean mustDownload;

	public ImageLoadModel(ImageView imageView, String url, int reqHeight,
			int reqWidth, boolean showBigImage, String savePath,
			boolean mustDownload) {
		this.imageView = imageView;
		this.url = url;
		this.reqHeight = reqHeight;
		this.reqWidth = reqWidth;
		this.showBigImage = showBigImage;
		this.savePath = savePath;
		this.mustDownload = mustDownload;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public String getUrl() {
		return url;
	}

	public int getReqHeight() {
		return reqHeight;
	}

	public int getReqWidth() {
		return reqWidth;
	}

	public boolean isShowBigImage() {
		return showBigImage;
	}

	public String getSavePath() {
		return savePath;
	}

	public boolean isMustDownload() {
		return mustDownload;
	}

	@Override
	public String toString() {
		// Leaves out the ImageView, so the text shows only the load settings.
		return "ImageLoadModel [url=" + url + ", reqHeight=" + reqHeight
				+ ", reqWidth=" + reqWidth + ", showBigImage=" + showBigImage
				+ ", savePath=" + savePath + ", mustDownload=" + mustDownload
				+ "]";
	}
}
