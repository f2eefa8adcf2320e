/*
 * Loads one image off the main thread and shows it through a Handler. It drops the job if the view
 * is already bound to another image, and downloads to the cache path again when asked. It then
 * decodes the bitmap and posts back to set it on the view and notify the listener.
 */
package com.albetia.utils.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.albetia.utils.model.ImageLoadModel;
import com.albetia.utils.tools.ImageUtils;

/**
 * 图片加载任务，在线程池中加载图片，加载完成后回到主线程显示
 */
public class ImageLoadTask implements Runnable {
	private ImageLoadModel model;
	private Handler handler;
	private ImageUtils.OnLoadFinishListener listener;

	public ImageLoadTask(ImageLoadModel model, Handler handler,
			ImageUtils.OnLoadFinishListener listener) {
		this.model = model;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 控件已经被其它图片重用，不再加载
		if (ImageUtils.isImageReUsed(model)) {
			return;
		}
		String url = model.getUrl();
		// 要求重新下载时，先下载覆盖缓存文件
		if (model.isMustDownload() && url != null && ImageUtils.isNetPath(url)) {
			ImageUtils.downloadImage(url, model.getSavePath());
		}
		final Bitmap bitmap = ImageUtils.getBitmap(url, model.getSavePath(),
				model.getReqWidth(), model.getReqHeight(),
				model.isShowBigImage());
		handler.post(new Runnable() {

			@Override
			public void run() {
				ImageView imageView = model.getImageView();
				// Checked again on the handler's thread because the view may have been rebound
				// while the bitmap was decoding.
				if (bitmap != null && imageView != null
						&& !ImageUtils.isImageReUsed(model)) {
					imageView.setImageBitmap(bitmap);
				}
				// The listener is told even when the bitmap is null or was not shown.
				if (listener != null) {
					listener.onLoadFinishListener(bitmap);
				}
			}
		});
	}
}
