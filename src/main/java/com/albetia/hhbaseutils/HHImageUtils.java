/*
 * Shows a default drawable in an ImageView and then hands the path to a shared ImageUtils loader.
 * An empty path only shows the default and detaches earlier loads from that view. getInstance
 * keeps one shared instance. Every public loadImage overload goes through the private one, in
 * thumbnail mode unless told otherwise, and the listener overload forces big-image mode.
 * compressImageFile scales a file to the given bounds, saves it as JPEG and reloads any
 * memory-cached copy kept for the target path.
 */
package com.albetia.hhbaseutils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.albetia.hhbaseutils.imp.LoadImageListener;
import com.albetia.utils.tools.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加载工具类：先显示默认图片，再由ImageUtils加载(内存、文件缓存)本地或网络图片
 */
public class HHImageUtils {
	private static HHImageUtils hhImageUtils = null;
	private ImageUtils imageUtils;

	private HHImageUtils() {
	}

	/**
	 * @param cacheDir
	 *            图片缓存目录(以/结尾)
	 */
	public synchronized static HHImageUtils getInstance(String cacheDir) {
		if (hhImageUtils == null)
			hhImageUtils = new HHImageUtils();
		// This runs on every call, not only the first, so the last cacheDir passed sets the loader
		// for every holder of the instance.
		hhImageUtils.imageUtils = ImageUtils.getInstance(cacheDir);
		return hhImageUtils;
	}

	/**
	 * 加载图片(缩略图)
	 * 
	 * @param defaultResID
	 *            默认图片
	 * @param path
	 *            图片地址，本地路径或者网络链接，为空时只显示默认图片
	 * @param imageView
	 */
	public void loadImage(int defaultResID, String path, ImageView imageView) {
		loadImage(defaultResID, path, imageView, false);
	}

	/**
	 * 加载图片
	 * 
	 * @param showBigImage
	 *            是否按大图加载(允许的图片内存更大)
	 */
	public void loadImage(int defaultResID, String path, ImageView imageView, boolean showBigImage) {
		loadImage(defaultResID, path, imageView, showBigImage, null);
	}

	/**
	 * 加载大图，加载完成后回调监听
	 */
	public void loadImage(int defaultResID, String path, ImageView imageView, final LoadImageListener listener) {
		// The wrapper drops a null bitmap, so the listener hears nothing in that case. The
		// listener must be non-null once a bitmap arrives, and it gets the size before the bitmap.
		loadImage(defaultResID, path, imageView, true, new ImageUtils.OnLoadFinishListener() {

			@Override
			public void onLoadFinishListener(Bitmap bitmap) {
				if (bitmap != null) {
					listener.onSizeChangedListener(bitmap.getWidth(), bitmap.getHeight());
					listener.onGetBitmap(bitmap);
				}
			}
		});
	}

	private void loadImage(int defaultResID, String path, ImageView imageView, boolean showBigImage,
			ImageUtils.OnLoadFinishListener listener) {
		// The default is set before the path check, so a reused view never keeps an old picture
		// while loading or when the path is empty.
		imageView.setImageResource(defaultResID);
		if (TextUtils.isEmpty(path)) {
			// 之前的加载任务不再显示到这个控件上
			ImageUtils.removeCacheView(imageView);
			return;
		}
		imageUtils.loadImage(showBigImage, imageView, path, null, listener);
	}

	/**
	 * 压缩图片文件
	 * 
	 * @param srcPath
	 *            原图路径
	 * @param maxWidth
	 *            要求的宽度
	 * @param maxHeight
	 *            要求的高度
	 * @param savePath
	 *            保存路径
	 * @param quality
	 *            JPEG压缩质量
	 * @return 压缩成功返回true
	 */
	public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String savePath, int quality) {
		// The bounds are passed as (maxHeight, maxWidth), in that order. A null bitmap returns
		// false before any folder or file is made.
		Bitmap bitmap = ImageUtils.getBitmapFromFile(srcPath, maxHeight, maxWidth).bitmap;
		if (bitmap == null) {
			return false;
		}
		try {
			new File(savePath).getParentFile().mkdirs();
			FileOutputStream output = new FileOutputStream(savePath);
			// The output is always JPEG, whatever extension savePath has. Quality goes straight to
			// Bitmap.compress, which expects 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// 内存中已有这个保存路径的旧图片时，换成新文件的图片
		if (ImageUtils.getBitmapFromMemoryCache(savePath) != null) {
			ImageUtils.getBitmapFromFile(savePath);
		}
		return true;
	}
}
