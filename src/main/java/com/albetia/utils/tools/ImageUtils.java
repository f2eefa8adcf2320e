/*
 * Loads bitmaps from local files, raw resources or http/https URLs, downsamples them to fit a byte
 * budget, rotates them by their EXIF orientation and caches them in memory. The memory cache has
 * two levels: an LruCache sized to an eighth of the maximum heap, and a map of soft references
 * that receives every entry the LruCache drops. Both levels are keyed by file path, and a network
 * image is keyed by CACHE_DIR plus the URL's hashCode, which is also the file name used when it is
 * downloaded. getBitmap looks for that cached file first and downloads the image through a ".temp"
 * file only when nothing was decoded. loadImage shows a cached hit at once, or records which path
 * each ImageView now wants and submits an ImageLoadTask to the thread pool, which can call
 * isImageReUsed to drop stale results. CACHE_DIR should be set through init or
 * getInstance(cacheDir) before network paths are used, since it is concatenated into every cache
 * file path.
 */
package com.albetia.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.albetia.utils.model.BitmapResult;
import com.albetia.utils.model.ImageLoadModel;
import com.albetia.utils.task.ImageLoadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description：图片处理类,用于本地加载图片以及网络加载图片<br>
 * 内存中的图片保存在lrucache中,被移除的图片保存为软引用
 */
@SuppressLint("HandlerLeak")
public class ImageUtils {

	/**
	 * Lazily created by getInstance; apart from the handler, the instance methods work on the
	 * static state below.
	 */
	private static ImageUtils imageUtils = null;

	private final static String tag = "ImageUtils";

	/**
	 * Runs ImageLoadTask jobs; created in the static initializer with THREAD_SIZE and replaced by
	 * init(cacheDir, threadSize) and setThreadSize.
	 */
	private static ExecutorService downloadService = null;

	/**
	 * First-level cache, keyed by decoded file path; its capacity and the sizeOf results are both
	 * in bytes.
	 */
	private static LruCache<String, Bitmap> lruCache = null;

	/**
	 * Maps each ImageView to the path it most recently requested. Keys are weak, so views nobody
	 * else references can be collected, and the synchronized wrapper lets pool threads read it
	 * through isImageReUsed.
	 */
	private static Map<ImageView, String> imageMap = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Read once by the static initializer, so assigning it afterwards does not resize the pool.
	 */
	private static int THREAD_SIZE = 128;

	/**
	 * Used as a plain string prefix, so it needs a trailing separator for files to land inside the
	 * directory, e.g. "/cache/" + "12345" gives "/cache/12345".
	 */
	private static String CACHE_DIR = null;

	/**
	 * One fifth of the LruCache budget; e.g. a 256 MB heap gives a 33,554,432-byte cache and a
	 * 6,710,886-byte single-bitmap limit.
	 */
	public static int SINGLE_BITMAP_MAX_SIZE = 0;

	/**
	 * Second-level cache. The GC may clear a soft reference at any time, so every reader must
	 * check get() for null.
	 */
	private static  Map<String, SoftReference<Bitmap>> softBitmapMap=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * Passed to each ImageLoadTask; it is bound to the thread that first creates the singleton,
	 * and its handleMessage adds nothing to the default behaviour.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Changes only the cache directory; the existing thread pool is kept.
	 */
	public static void init(String cacheDir) {
		CACHE_DIR = cacheDir;
	}

	/**
	 * Replaces the pool reference; tasks already submitted stay on the earlier pool.
	 */
	public static void init(String cacheDir, int threadSize) {
		CACHE_DIR = cacheDir;
		downloadService = Executors.newFixedThreadPool(threadSize);
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private ImageUtils() {
		Log.i(tag, "image utils is create1");
	}

	static {
		Log.i(tag, "image utils is create");
		downloadService = Executors.newFixedThreadPool(THREAD_SIZE);
		// Byte budget for the LruCache. For example, a 512 MB maximum heap gives 67,108,864 bytes.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
		SINGLE_BITMAP_MAX_SIZE = maxMemory / 5;
		lruCache = new LruCache<String, Bitmap>(maxMemory) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts bytes as rowBytes times height, the same unit as the budget; e.g. a
				// 1000-pixel ARGB_8888 row is 4000 bytes, times 750 rows gives 3,000,000.
				int rowBytes = value.getRowBytes();
				int height = value.getHeight();
				int bitmapSize = rowBytes * height;
				Log.i(tag, "图片的大小是==" + bitmapSize);
				return bitmapSize;
			}

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				// Called on eviction, on remove and when put replaces a key, so every bitmap
				// leaving the LruCache, including through evictAll, stays reachable through
				// softBitmapMap under the same key.
				softBitmapMap.put(key, new SoftReference<Bitmap>(oldValue));
			}

		};
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static ImageUtils getInstance() {
		if (imageUtils == null)
			imageUtils = new ImageUtils();
		return imageUtils;
	}

	public synchronized static ImageUtils getInstance(String cacheDir) {
		if (imageUtils == null)
			imageUtils = new ImageUtils();
		// Both branches end with CACHE_DIR equal to cacheDir. If CACHE_DIR is already set and
		// cacheDir is null, the equals call throws NullPointerException.
		if (!TextUtils.isEmpty(CACHE_DIR)) {
			if (!cacheDir.equals(CACHE_DIR)) {
				CACHE_DIR = cacheDir;
			}
		} else {
			// 当前目录不允许为空
			CACHE_DIR = cacheDir;
		}
		return imageUtils;
	}


	/**
	 * 设置线程池的大小，网络加载时线程池的大小影响着单位时间内加载图片的数量
	 * 
	 * @param threadSize
	 *            ：线程池大小 默认是128
	 */
	public static void setThreadSize(int threadSize) {
		// Values below 1 are ignored. The pool is rebuilt only if one exists, and shutdownNow
		// interrupts running loads and discards queued ones.
		if (threadSize < 1)
			return;
		if (downloadService != null) {
			downloadService.shutdownNow();
			downloadService = Executors.newFixedThreadPool(threadSize);
		}
	}

	/**
	 * 从res中加载图片，加载出的图片是原始图片
	 * 
	 * @param context
	 * @param id
	 *            R图片对象
	 * @return
	 */
	public static InputStream getInputStreamFromResource(Context context,
			int id) {
		// Returns the raw resource stream; the caller owns it and must close it.
		return context.getResources().openRawResource(id);
	}

	/**
	 * 从res中加载图片，加载出的图片是原始图片
	 * 
	 * @param context
	 * @param drawableName
	 *            drawable资源名称
	 * @return 找不到资源时返回null
	 */
	public static InputStream getInputStreamFromResource(Context context,
			String drawableName) {
		// Resolves a fully qualified "package:drawable/name" identifier; getIdentifier returns 0
		// when no such drawable exists, which maps to null here.
		int id = context.getResources().getIdentifier(
				context.getPackageName() + ":drawable/" + drawableName, null,
				null);
		if (id != 0) {
			return getInputStreamFromResource(context, id);
		}
		return null;
	}

	/**
	 * 本地文件加载图片，不按宽高压缩
	 * 
	 * @param filePath
	 *            ：图片路径
	 * @return
	 */
	public static BitmapResult getBitmapFromFile(String filePath) {
		// Zero width and height skip size-based sampling, so only the memory budget can shrink the
		// image.
		return getBitmapFromFile(filePath, 0, 0);
	}

	/**
	 * 本地文件加载图片，根据大图和缩略图加载图片的最大大小不同
	 * 
	 * @param filePath
	 *            ：路径
	 * @param showBigImage
	 *            ：大图或者缩略图
	 * @return
	 */
	public static BitmapResult getBitmapFromFile(String filePath,
			boolean showBigImage) {
		// Same as the path-only overload, but the budget depends on showBigImage.
		return getBitmapFromFile(filePath, 0, 0, showBigImage);
	}

	/**
	 * 本地文件加载图片，加载出来的图片是根据宽高压缩后的图
	 * 
	 * @param filePath
	 *            ：图片路径
	 * @param reqHeight
	 *            ：需要的高度
	 * @param reqWidth
	 *            ：需要的宽度
	 * @return
	 */
	public static BitmapResult getBitmapFromFile(String filePath, int reqHeight,
			int reqWidth) {
		// Thumbnail budget: showBigImage is false.
		return getBitmapFromFile(filePath, reqHeight, reqWidth, false);
	}

	/**
	 * 本地文件加载图片
	 * 
	 * @param filePath
	 *            ：文件路径
	 * @param reqHeight
	 *            ：需要的高度
	 * @param reqWidth
	 *            ：需要的宽度
	 * @param showBigImage
	 *            ：大图还是缩略图，影响加载的图片最大大小
	 * @return
	 */
	public static BitmapResult getBitmapFromFile(String filePath, int reqHeight,
			int reqWidth, boolean showBigImage) {
		File file = new File(filePath);
		BitmapResult bitmapResult = new BitmapResult();
		// A missing file returns a fresh BitmapResult with its default fields and decodes nothing.
		if (file.exists()) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			// Both dimensions must be non-zero; otherwise inSampleSize stays 0, which the decoder
			// treats as 1.
			if (reqWidth != 0 && reqHeight != 0) {
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
			}
			// Estimated from the full source dimensions and inPreferredConfig; the inSampleSize
			// chosen above does not reduce this figure.
			int bitmapSize = getBitmapMemorySize(options);

			Log.i(tag, "getBitmapFromFile:bitmap original size is "
					+ bitmapSize);

			long maxSize = 0;
			// Large images get the larger of the free-heap estimate and SINGLE_BITMAP_MAX_SIZE.
			// Thumbnails get a quarter of the single limit, e.g. 6,710,886 / 4 = 1,677,721 bytes.
			if (showBigImage) {
				if (getMemory() > SINGLE_BITMAP_MAX_SIZE) {
					maxSize = getMemory();
				} else {
					maxSize = SINGLE_BITMAP_MAX_SIZE;
				}
			} else {
				maxSize = SINGLE_BITMAP_MAX_SIZE / 4;
			}

			Log.i(tag, "getBitmapFromFile:bitmap max size is " + maxSize);

			if (bitmapSize > maxSize) {
				// compressBitmap multiplies any size-based sample factor already set, so both
				// reductions combine.
				options.inSampleSize = compressBitmap(maxSize, options,
						filePath);
			}

			Log.i(tag,
					"getBitmapFromFile:bitmap decode options sample size is "
							+ options.inSampleSize);

			// Does the real decode and caches the result under filePath, replacing any older
			// entry.
			bitmapResult = putBitmapToCache(filePath, options);
		}
		return bitmapResult;
	}

	/**
	 * 本地或者网络加载图片，如果是网络加载，图片会默认保存到缓存文件中，如果是本地路径，直接返回bitmap
	 * 
	 * @param path
	 *            ：本地或者网络图片路径
	 * @return
	 */
	public static Bitmap getBitmap(String path) {
		return getBitmap(path, null, 0, 0, false);
	}

	/**
	 * 本地或者网络加载图片，如果是网络加载，图片会默认保存到缓存文件中，如果是本地路径，直接返回bitmap
	 * 
	 * @param path
	 *            ：本地或者网络图片路径
	 * @param showBigImage
	 *            ：是否显示大图
	 * @return
	 */
	public static Bitmap getBitmap(String path, boolean showBigImage) {
		return getBitmap(path, null, 0, 0, showBigImage);
	}

	/**
	 * 是否网络图片（http或https），网络图片下载到缓存目录，以url的hashCode为文件名
	 */
	public static boolean isNetPath(String path) {
		// Case-sensitive prefix test; a null path throws NullPointerException.
		return path.startsWith("http://") || path.startsWith("https://");
	}

	/**
	 * 本地或者网络加载图片，如果是网络加载，图片会保存到指定路径或者缓存文件中，如果是本地路径，直接返回bitmap
	 * 
	 * @param path
	 *            ：本地或者网络图片路径
	 * @param savePath
	 *            ：保存地址，为空则保存到缓存目录中
	 * @param reqWidth
	 *            ：需要的宽度
	 * @param reqHeight
	 *            ：需要的高度
	 * @param showBigImage
	 *            ：是否显示大图
	 * @return
	 */
	public static Bitmap getBitmap(String path, String savePath, int reqWidth,
			int reqHeight, boolean showBigImage) {
		Log.i(tag, "getBitmap:path=" + path + ",savePath=" + savePath
				+ ",reqWidth=" + reqWidth + ",reqHeight=" + reqHeight
				+ ",showBigImage=" + showBigImage);
		Bitmap bitmap = null;
		// A null or empty path returns null without touching the caches or the network.
		if (!TextUtils.isEmpty(path)) {
			String filePath = path;
			boolean isNetPath = isNetPath(path);
			if (isNetPath) {
				// Same name that downloadImage uses when no savePath is given, so an earlier
				// download is found here without any network access.
				filePath = CACHE_DIR + path.hashCode();
			}
			BitmapResult bitmapResult = getBitmapFromFile(filePath, reqHeight,
					reqWidth, showBigImage);

			Log.i(tag, "getBitmap:getBitmapFromFile result is "
					+ bitmapResult.bitmap);

			// Downloads only for URLs whose cached file was absent or gave no bitmap without an
			// error. If decoding threw, isError is true and no download is attempted.
			if (bitmapResult.bitmap == null && isNetPath
					&& !bitmapResult.isError) {

				Log.i(tag, "getBitmap:download image from " + path);

				// With a non-null savePath the file is written there instead of the cache
				// directory; the returned path is what gets decoded next.
				String savePathReal = downloadImage(path, savePath);

				Log.i(tag, "getBitmap:download image save path is "
						+ savePathReal);

				if (savePathReal != null) {
					// Decodes the newly saved file and caches it under savePathReal.
					bitmapResult = getBitmapFromFile(savePathReal, reqHeight,
							reqWidth, showBigImage);
				}

				Log.i(tag, "getBitmap:final result is " + bitmapResult.bitmap);

				if (bitmapResult.bitmap != null) {

					Log.i(tag, "getBitmap:final result bitmap size:width="
							+ bitmapResult.bitmap.getWidth() + ",height="
							+ bitmapResult.bitmap.getHeight());
				}
			}
			bitmap = bitmapResult.bitmap;
		}
		return bitmap;
	}

	/**
	 * Delegates with a null savePath, so network images go to the cache directory.
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView,
			String path, int reqWidth, int reqHeight,
			OnLoadFinishListener onLoadFinishListener, boolean... mustDownload) {

		loadImage(showBigImage, imageView, path, null, reqWidth, reqHeight,
				onLoadFinishListener, mustDownload);
	}
	/**
	 * 
	 * Description:加载图片<br>
	 * 先查询内存缓存和软引用缓存中是否有图片，有则直接显示；<br>
	 * 没有的话，记录imageView对应的图片地址，并在线程池中启动加载任务
	 * 
	 * @param imageView
	 *            ：imagview控件
	 * @param path
	 *            ：图片地址
	 * @param savePath
	 *            ：保存地址
	 * @param onLoadFinishListener
	 *            ：图片加载完成监听
	 * @param mustDownload
	 *            ：传给加载任务的标志,默认为false
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView,
			String path, String savePath, int reqWidth, int reqHeight,
			OnLoadFinishListener onLoadFinishListener, boolean... mustDownload) {
		Log.i("zhao", "开始加载图片======" + path);
		// 网络图片在缓存中的key是它的缓存文件路径，与getBitmap相同
		String cacheKey = path;
		// Uses the same key scheme as getBitmap, so bitmaps cached by a background load are found
		// here.
		if (isNetPath(path)) {
			cacheKey = CACHE_DIR + path.hashCode();
		}
		// 命中缓存时也记录控件当前的图片地址，这个控件之前的加载任务就不再覆盖它
		putImageViewToMap(imageView, path);
		// Checks the LruCache first; recycled entries are treated as missing.
		Bitmap inMemoryBitmap = getBitmapFromMemoryCache(cacheKey);
		//如果内存中没有图片
		if (inMemoryBitmap == null) {
			SoftReference<Bitmap> cacheBitmap = softBitmapMap.get(cacheKey);
			// A missing or GC-cleared soft entry is removed and a background load is queued. The
			// onLoadFinishListener is handed only to that task; neither cache-hit branch calls it.
			if (cacheBitmap==null||cacheBitmap.get()==null) {
				softBitmapMap.remove(cacheKey);
				boolean flag = false;
				// Only the first vararg is read; no value or an empty array means false.
				if (mustDownload != null && mustDownload.length > 0) {
					flag = mustDownload[0];
				}
				ImageLoadModel imageLoadModel = new ImageLoadModel(
						imageView, path, reqHeight, reqWidth,
						showBigImage.booleanValue(), savePath, flag);
				downloadService.execute(new ImageLoadTask(imageLoadModel,
						handler, onLoadFinishListener));
			}else {
				Log.i("imagetest", "加载软缓存");
				// A soft-cache hit is shown directly and is not put back into the LruCache.
				imageView.setImageBitmap(cacheBitmap.get());
			}

		} else {
			imageView.setImageBitmap(inMemoryBitmap);
		}
	}

	/**
	 * 
	 * Description:加载图片，不指定宽高<br>
	 * 
	 * @param imageView
	 *            ：imageview控件
	 * @param path
	 *            ：图片链接
	 * @param onLoadFinishListener
	 *            ：加载完成监听
	 */
	public void loadImage(ImageView imageView, String path,
			OnLoadFinishListener onLoadFinishListener, boolean... mustDownload) {
		// No size limit and thumbnail budget.
		loadImage(false, imageView, path, 0, 0, onLoadFinishListener,
				mustDownload);
	}

	/**
	 * 
	 * Description:加载图片,自定义保存路径<br>
	 * 
	 * @param imageView
	 *            ：imageview控件
	 * @param path
	 *            ：图片链接
	 * @param savePath
	 *            ：保存地址
	 * @param onLoadFinishListener
	 *            ：加载完成监听
	 */
	public void loadImage(ImageView imageView, String path, String savePath,
			OnLoadFinishListener onLoadFinishListener, boolean... mustDownload) {
		// Thumbnail budget with a custom save location.
		loadImage(false, imageView, path, savePath, 0, 0,
				onLoadFinishListener, mustDownload);
	}

	/**
	 * 
	 * Description:加载图片，根据是否显示大图来压缩图片<br>
	 * 
	 * @param imageView
	 *            ：imageview控件
	 * @param path
	 *            ：图片链接
	 * @param onLoadFinishListener
	 *            ：加载完成监听
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView,
			String path, OnLoadFinishListener onLoadFinishListener,
			boolean... mustDownload) {
		// Size limit off; the budget follows showBigImage.
		loadImage(showBigImage, imageView, path, 0, 0, onLoadFinishListener,
				mustDownload);
	}

	/**
	 * 
	 * Description:加载图片，根据是否显示大图来压缩图片,自定义保存地址<br>
	 * 
	 * @param imageView
	 *            ：imageview控件
	 * @param path
	 *            ：图片链接
	 * @param savePath
	 *            ：保存地址
	 * @param onLoadFinishListener
	 *            ：加载完成监听
	 */
	public void loadImage(Boolean showBigImage, ImageView imageView,
			String path, String savePath,
			OnLoadFinishListener onLoadFinishListener, boolean... mustDownload) {
		// Size limit off, with a custom save location.
		loadImage(showBigImage, imageView, path, savePath, 0, 0,
				onLoadFinishListener, mustDownload);
	}

	/**
	 * 根据图片参数获取表示图片大小的int值
	 * 
	 * @param options
	 * @return
	 */
	public static int getBitmapMemorySize(BitmapFactory.Options options) {
		int size = 0;
		// Null options give 0, which never exceeds a budget.
		if (options != null) {
			int height = options.outHeight;
			int width = options.outWidth;
			Bitmap.Config config = options.inPreferredConfig;
			size = getBitmapMemorySize(width, height, config);
		}
		return size;
	}

	/**
	 * Bytes per pixel by config: 1 for ALPHA_8, 2 for ARGB_4444 and RGB_565, 4 for ARGB_8888, and
	 * 1 for other or null configs. For example, 4000×3000 ARGB_8888 gives 48,000,000. The product
	 * is an int, so it wraps past 2,147,483,647 bytes.
	 */
	public static int getBitmapMemorySize(int width, int height, Bitmap.Config config) {
		int size = 0;
		if (config != null) {
			switch (config) {
			case ALPHA_8:
				size = width * height;
				break;
			case ARGB_4444:
				size = width * height * 2;
				break;
			case ARGB_8888:
				size = width * height * 4;
				break;
			case RGB_565:
				size = width * height * 2;
				break;
			default:
				size = width * height;
				break;
			}
		} else {
			size = width * height;
		}
		return size;
	}

	/**
	 * 压缩bitmap,返回inSampleSize
	 * 
	 * @param maxSize
	 *            最大大小
	 * @param options
	 *            加载的options
	 * @param filePath
	 * @return
	 */
	public static int compressBitmap(long maxSize, BitmapFactory.Options options,
			String filePath) {
		// Zero means the sample size was never set; it becomes 1 so the multiplication below
		// works.
		int inSampleSize = options.inSampleSize;
		if (inSampleSize == 0)
			inSampleSize = 1;
		int bitmapSize = getBitmapMemorySize(options);
		if (bitmapSize > maxSize) {
			// 计算压缩比例
			double ratio = (double) bitmapSize / (double) maxSize;
			// 将比例开方,为宽或高的压缩比例
			int reqSize = (int) Math.round(Math.sqrt(ratio));
			// Example: 48,000,000 bytes against a 1,677,721-byte budget gives a ratio of about
			// 28.6 and a square root of about 5.35, which rounds to 5, so a factor of 1 becomes 5.
			// Ratios under 2.25 round to 1 and leave the factor unchanged.
			inSampleSize *= reqSize;
			Log.i("testimagesize", "sample size===" + options.inSampleSize);
		}
		return inSampleSize;
	}

	/**
	 * 
	 * Description:将图片根据decodeoption放入到lrucache中，默认替换原来key的图片<br>
	 * 
	 * @param imageFilePath
	 *            ：图片文件路径，同时作为缓存的key
	 * @param options
	 *            :decode用的option，图片会根据exif中的方向旋转
	 * @return 加载结果
	 */
	public static BitmapResult putBitmapToCache(String imageFilePath,
			BitmapFactory.Options options) {
		// Always asks for any existing entry under the same key to be removed first.
		return putBitmapToCache(imageFilePath, options, true);
	}

	/**
	 * 解码图片文件并放入到lrucache中
	 * 
	 * @param imageFilePath
	 *            ：图片文件路径，同时作为缓存的key
	 * @param options
	 *            ：decode用的option
	 * @param flag
	 *            ：是否先移除缓存中原来的图片
	 * @return 加载结果，解码出错时isError为true
	 */
	public static BitmapResult putBitmapToCache(String imageFilePath,
			BitmapFactory.Options options, boolean flag) {
		BitmapResult bitmapResult = new BitmapResult();
		// Removing the key fires entryRemoved, so the previous bitmap moves into softBitmapMap
		// before the new decode.
		if (flag && lruCache.get(imageFilePath) != null) {
			Bitmap oldBitmap = lruCache.remove(imageFilePath);
			if (oldBitmap != null && oldBitmap.isRecycled()) {
			}
		}
		try {
			// Callers pass options left over from a bounds-only pass, so this must be cleared to
			// get pixels.
			options.inJustDecodeBounds = false;
			// 获取需要旋转的角度
			int degree = getImageDegree(imageFilePath);

			Log.i("zhaochen", "图片的角度是===" + degree);
			// 获取图片，
			bitmapResult.bitmap = BitmapFactory
					.decodeFile(imageFilePath, options);
			// 将图片旋转相应的角度
			if (degree != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree);
				// Rotating the whole bitmap swaps width and height for 90 and 270 degrees;
				// filtering is off.
				bitmapResult.bitmap = Bitmap.createBitmap(bitmapResult.bitmap,
						0, 0, bitmapResult.bitmap.getWidth(),
						bitmapResult.bitmap.getHeight(), matrix, false);
			}
			lruCache.put(imageFilePath, bitmapResult.bitmap);
		} catch (Throwable th) {
			bitmapResult.isError = true;
		}
		return bitmapResult;
	}

	/**
	 * 将内存中的图片放入到lrucache中
	 * 
	 * @param imageFilePath
	 *            ：缓存的key
	 * @param bitmap
	 *            ：要缓存的图片
	 */
	private static void putBitmapToCacheSimple(String imageFilePath,
			Bitmap bitmap) {
		// Puts an already built bitmap without decoding; replacing an existing key moves the old
		// value into the soft map.
		lruCache.put(imageFilePath, bitmap);
	}

	/**
	 * Returns true only when the view's recorded path changed. A null view or an unchanged path
	 * returns false and leaves the map as it is.
	 */
	public synchronized boolean putImageViewToMap(ImageView imageView,
			String path) {
		if (imageView == null) {
			return false;
		}
		String imageTag = imageMap.get(imageView);
		Log.i("imagetest5",
				"加载==" + imageView + "==" + imageMap.get(imageView) + "==="
						+ path);
		// 如果tag指向的图片相同则直接返回
		if (imageTag != null && (imageTag.equals(path))) {
			return false;
		} else {
			// 否则提交tag到map
			imageMap.put(imageView, path);
			Log.i("imagetest8", "========启动加载===="+imageView+"=="+path);
			return true;
		}

	}

	/**
	 * 从内存中获取图片，返回bitmap
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getBitmapFromMemoryCache(String url) {
		Bitmap inMemoryBitmap = null;
		if (lruCache != null) {
			// Recycled bitmaps are dropped from the LruCache so callers never receive one.
			inMemoryBitmap = lruCache.get(url);
			if (inMemoryBitmap != null && inMemoryBitmap.isRecycled()) {
				inMemoryBitmap = null;
				lruCache.remove(url);
			}
		}
		return inMemoryBitmap;
	}

	/**
	 * 计算bitmap的inSampleSize，根据请求的宽高
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * 根据url下载图片
	 * 
	 * @param imageUrl
	 *            ：图片链接
	 * @param savePath
	 *            ：保存路径，为空则保存到缓存目录中
	 * @return 下载成功返回保存路径，失败返回null
	 */
	public static String downloadImage(String imageUrl, String savePath) {
		
		// The decimal String.hashCode of the URL, which can be negative, e.g. "-12345".
		String imageName =  imageUrl.hashCode() + "";
		Log.i(tag, "downloadImage url==" + imageUrl + "==" + imageName);
		// 默认保存到缓存目录，以url的hashCode作为文件名
		if (savePath == null) {
			// The cache directory is created only when saving to the default location.
			File file = new File(CACHE_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			savePath = CACHE_DIR + imageName;
		}
		// Writing to a ".temp" sibling and renaming at the end means the final path never holds a
		// partial file.
		File saveFile = new File(savePath + ".temp");
		FileOutputStream output = null;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// Only a 6-second read timeout is set; the connect timeout keeps its default.
			connection.setReadTimeout(1000 * 6);
			// -1 means the server sent no length; 0 aborts immediately and returns null.
			long totalSize = connection.getContentLength();

			if (totalSize == 0) {
				connection.disconnect();
				return null;
			}

			Log.i("zhao", "图片的大小=========" + totalSize);
			// HttpURLConnection throws an IOException here for error statuses, which leads to the
			// catch block: the temp file is deleted and null returned.
			InputStream input = connection.getInputStream();
			int bufferSize = 2048;
			byte[] bufferReader = new byte[bufferSize];

			output = new FileOutputStream(saveFile);
			int readBitmapLength = 0;
			long currentSize = 0;
			while ((readBitmapLength = input.read(bufferReader)) != -1) {
				output.write(bufferReader, 0, readBitmapLength);
				currentSize += readBitmapLength;
				output.flush();
			}
			input.close();
			output.close();

			Log.i("zhao", "已下载=====" + currentSize);
			// A length mismatch counts as truncation only when the length was known; with -1 any
			// byte count is accepted.
			if (currentSize != totalSize && totalSize != -1) {
				saveFile.delete();
				return null;
			} else {
				Log.i("yuyu", "下载的图片======" + currentSize + "===total="
						+ totalSize + "===" + savePath + "===="
						+ imageUrl);
				saveFile.renameTo(new File(savePath));
			}
			return savePath;
		} catch (Exception e) {
			e.printStackTrace();
			if (saveFile != null) {
				saveFile.delete();
			}
			// Any failure, including a malformed URL or a timeout, returns null.
			savePath = null;
			Log.i(tag,
					"下载图片失败==" + e.getMessage() + "=="
							+ String.valueOf(e.getClass()));
		}
		return savePath;
	}

	private static String getSavePathFromUrl(String url) {
		String filePath = "";
		String[] divideArray = url.split("/");
		if (divideArray.length > 0) {
			filePath = divideArray[divideArray.length - 1];
		}
		return filePath;
	}

	/**
	 * 仅仅获取图片文件的大小，不下载文件
	 * 
	 * @param imageUrl
	 *            ：图片链接
	 * @return 图片大小，如果获取失败返回0
	 */
	public static long getImageLength(String imageUrl) {
		// Sends a full GET request; reading the response code triggers it. Returns the content
		// length (-1 if unknown) on HTTP 200, and 0 for other statuses or any exception.
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(1000 * 6);
			Log.i(tag, "getImageLength responce code=="
					+ connection.getResponseCode() + "==="
					+ connection.getContentLength());
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return connection.getContentLength();
			}
		} catch (Exception e) {
			Log.i(tag,
					"getImageLength error==" + e.getMessage() + "=="
							+ String.valueOf(e.getClass()));
			e.printStackTrace();
		}
		return 0;
	}

	public void clearCache() {
		if (lruCache != null) {
			// evictAll fires entryRemoved for each entry, so the bitmaps stay reachable through
			// softBitmapMap; view mappings are kept.
			lruCache.evictAll();
		}
	}

	public void clearCacheAndMap() {
		if (lruCache != null) {
			// Also forgets every view's requested path. This runs only when the LruCache exists,
			// which the static initializer guarantees.
			imageMap.clear();
			lruCache.evictAll();
		}
	}

	/**
	 * 确保实际加载图片和当前存在的图片相同，否则不加载这张图片 检测当前的imageView的holder是否被位移给了其他图片
	 * 或者当前的imageView的tag和当前的图片地址不相同了
	 * 
	 * @param imageLoadModel
	 * @return 如果重用了，返回true，否则false
	 */
	public synchronized static boolean isImageReUsed(
			ImageLoadModel imageLoadModel) {
		Log.i(tag, "isImageReUsed model====" + imageLoadModel);
		boolean isreused = false;
		// Returns true when the view now maps to a different path or none, meaning the task's
		// result is stale. A null view returns false, so such a load still proceeds.
		if (imageMap != null && imageLoadModel.getImageView() != null) {
			String imageTag = imageMap.get(imageLoadModel.getImageView());
			if (imageTag != null && imageTag.equals(imageLoadModel.getUrl())) {
				Log.i("imagetest1",
						"=====tag===" + imageLoadModel.getImageView() + "=="
								+ imageTag + "==" + imageLoadModel.getUrl() + "===="
								+ imageLoadModel.getUrl().equals(imageTag));
				isreused = false;
			} else {
				Log.i(tag, "tag is==" + imageTag);
				Log.i(tag,
						"image string=="
								+ imageLoadModel.getImageView().toString());
				Log.i(tag, "拦截===" + imageLoadModel.getUrl());
				isreused = true;
			}

		} else {
			isreused = false;
		}
		return isreused;
	}

	/**
	 * 当前缓存的图片中去除当前的图片控件
	 */
	public static void removeCacheView(ImageView imageView) {
		// Forgets the view's requested path, so a pending task for it will report reuse.
		if (imageMap != null && imageMap.containsKey(imageView)) {
			Log.i("imagetest7", "移除"+imageView);
			imageMap.remove(imageView);
		}
	}

	/**
	 * 
	 * Description:移除缓存中的图片，根据path<br>
	 * 
	 * @param path
	 */
	public static void removeCacheBitmap(String path) {
		Bitmap oldBitmap = lruCache.get(path);
		if (oldBitmap != null && !oldBitmap.isRecycled()) {
		}
		// Removal moves the bitmap into softBitmapMap, so loadImage can still find it there until
		// the GC clears it.
		lruCache.remove(path);
	}

	/**
	 * 
	 * Description:根据运行时内存计算可用于加载图片的大小<br>
	 * 
	 * @return
	 */
	public static long getMemory() {
		// These megabyte figures are used only for the log line below.
		double maxMemory = Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0;
		double totalMemory = Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0;
		double freeMemory = Runtime.getRuntime().freeMemory() / 1024.0 / 1024.0;

		long max = Runtime.getRuntime().maxMemory();
		long total = Runtime.getRuntime().totalMemory();
		long free = Runtime.getRuntime().freeMemory();
		Log.i(tag, "max==" + maxMemory + "==total==" + totalMemory + "==free=="
				+ freeMemory);

		// Heap the VM can still grow into plus free space in the current heap, divided by 4. For
		// example, max 256 MB, total 100 MB and free 20 MB give 176 MB / 4 = 44 MB.
		return (max - total + free) / 4;
	}

	/**
	 * 
	 * Description:获得图片的角度<br>
	 * 
	 * @param path
	 * @return
	 */
	public static int getImageDegree(String path) {
		// Returns 0 for normal orientation, a missing tag, flipped orientations or an IOException
		// while reading EXIF.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片角度，如果图片有角度则自动旋转角度
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			// 默认角度，不需要进行旋转
			case ExifInterface.ORIENTATION_NORMAL:
				break;
			// 旋转90度角
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			// 旋转180度角
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			// 旋转270度角
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(tag, "get image degree error==" + e.getMessage() + "=="
					+ String.valueOf(e.getClass()));
		}
		return degree;
	}

	/**
	 * 
	 * Description:旋转图片<br>
	 * 
	 * @param bm
	 * @param orientationDegree
	 * @return
	 */
	public static Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {
		Matrix matrix = new Matrix();
		// createBitmap moves the rotated image back to non-negative coordinates, and filtering is
		// on. A null bitmap is returned as it is.
		matrix.postRotate(orientationDegree);
		if (bm != null) {
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					matrix, true);
		}
		return bm;
	}

	/**
	 * 
	 * Description:压缩图片文件<br>
	 * 
	 * @param imagePath
	 * @param savePath
	 * @param maxFileSize
	 * @param requestWidth
	 * @param requestHeight
	 * @return
	 */
	public synchronized static boolean compressImageFile(String imagePath,
			String savePath, int maxFileSize, int requestWidth,
			int requestHeight) {
		File file = new File(imagePath);
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (file.exists()) {
			try {
				// Bounds-only decode from a stream; options.outWidth and outHeight feed the size
				// calculations below.
				options.inJustDecodeBounds = true;
				FileInputStream fis = new FileInputStream(file);
				BitmapFactory
						.decodeStream(fis, new Rect(), options);
				options.inSampleSize = calculateInSampleSize(options,
						requestWidth, requestHeight);
				int size = getBitmapMemorySize(options);
				// The budget here is the free-heap estimate, not SINGLE_BITMAP_MAX_SIZE.
				long maxMemorySize = getMemory();
				if (size > maxMemorySize) {
					options.inSampleSize = compressBitmap(maxMemorySize,
							options, imagePath);
				}
				// Decodes again from the path, rotates by EXIF and caches the result under
				// imagePath.
				BitmapResult bitmapResult = putBitmapToCache(imagePath,
						options, true);
				bitmap = bitmapResult.bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.i(tag,
						"compressImageFile error==" + e.getMessage() + "=="
								+ String.valueOf(e.getClass()));

			}
		}
		// If the file is missing or decoding failed, bitmap is null and the result is false.
		return compressBitmapToFile(bitmap, savePath, maxFileSize);
	}

	/**
	 * 
	 * Description:压缩图片到指定文件，默认压缩质量是100<br>
	 * 
	 * @param bitmap
	 * @param savePath
	 * @param maxFileSize
	 * @return
	 */
	public static boolean compressBitmapToFile(Bitmap bitmap, String savePath,
			int maxFileSize) {
		boolean isSuccess = false;
		if (bitmap != null) {
			File saveFile = new File(savePath);
			FileOutputStream output;
			try {
				output = new FileOutputStream(saveFile);
				// JPEG at quality 100; any alpha channel is lost in the encoded file.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * 
	 * Description:获取圆角图片，根据图片原宽高比得到<br>
	 * 
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int pixels) {
		// The key is the current time in milliseconds, so each call caches its output under a new
		// key.
		return getRoundCornerBitmap(System.currentTimeMillis() + "", bitmap,
				pixels, 0, 0, 0);
	}

	public synchronized static Bitmap getRoundCornerBitmap(String key,
			Bitmap bitmap, int pixels, int width, int height, int cut) {
		Paint paint = new Paint();
		Bitmap bit = null;
		Rect src = null;
		RectF dst = null;
		if (width != 0 && height != 0) {
			float widthScale = (float) bitmap.getWidth() / width;
			float heightScale = (float) bitmap.getHeight() / height;
			Log.i(tag, "width==" + widthScale + "==height==" + heightScale);
			// Crops the source to the width:height ratio. Example: a 1000×500 source with a
			// 100×100 target gives scales of 10 and 5, so the output is 500×500, cropped
			// horizontally. A cut of 0 uses source x from 250 to 750, -1 keeps the left edge, 1
			// keeps the right edge, and any other value centres.
			if (widthScale >= heightScale) {
				bit = Bitmap.createBitmap((int) (width * heightScale),
						(int) (height * heightScale), Bitmap.Config.ARGB_8888);
				// 将新建的图片放入内存缓存
				ImageUtils.putBitmapToCacheSimple(key, bit);
				dst = new RectF(0, 0, width * heightScale, height * heightScale);
				switch (cut) {
				case -1:
					src = new Rect(0, 0, (int) (width * heightScale),
							bitmap.getHeight());
					break;
				case 0:
					src = new Rect((bitmap.getWidth() - (int) (width
							* heightScale)) / 2, 0,
							(bitmap.getWidth() + (int) (width * heightScale)) / 2,
							bitmap.getHeight());
					break;
				case 1:
					src = new Rect(bitmap.getWidth()
							- (int) (width * heightScale), 0,
							bitmap.getWidth(), bitmap.getHeight());
					break;
				default:
					src = new Rect((bitmap.getWidth() - (int) (width
							* heightScale)) / 2, 0,
							(bitmap.getWidth() + (int) (width * heightScale)) / 2,
							bitmap.getHeight());
					break;
				}
			} else {
				// The source is relatively taller than the target, so the crop is vertical: -1
				// keeps the top, 1 keeps the bottom and other values centre.
				bit = Bitmap.createBitmap((int) (width * widthScale),
						(int) (height * widthScale), Bitmap.Config.ARGB_8888);
				// 将新建的图片放入内存缓存
				ImageUtils.putBitmapToCacheSimple(key, bit);
				dst = new RectF(0, 0, width * widthScale, height * widthScale);
				switch (cut) {
				case -1:
					src = new Rect(0, 0, bitmap.getWidth(), (int) (height
							* widthScale));
					break;
				case 0:
					src = new Rect(0, (bitmap.getHeight() - (int) (height
							* widthScale)) / 2, bitmap.getWidth(),
							(bitmap.getHeight() + (int) (height * widthScale)) / 2);
					break;
				case 1:
					src = new Rect(0, bitmap.getHeight()
							- (int) (height * widthScale), bitmap.getWidth(),
							bitmap.getHeight());
					break;
				default:
					src = new Rect(0, (bitmap.getHeight() - (int) (height
							* widthScale)) / 2, bitmap.getWidth(),
							(bitmap.getHeight() + (int) (height * widthScale)) / 2);
					break;
				}
			}
		} else {
			// Without a target size the output matches the source dimensions and the whole source
			// is drawn.
			bit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			// 将新建的图片放入内存缓存
			ImageUtils.putBitmapToCacheSimple(key, bit);
			src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			dst = new RectF(src);
		}
		Canvas canvas = new Canvas(bit);
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so that everything outside the rounded mask
		// stays transparent.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.BLACK);
		// Draws an opaque rounded-rectangle mask with corner radius pixels on both axes.
		canvas.drawRoundRect(dst, pixels, pixels, paint);

		// SRC_IN keeps source pixels only where the mask is opaque, which cuts away the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return bit;
	}

	public static String getCacheDir() {
		return CACHE_DIR;
	}

	/**
	 * Receives the bitmap from a background load; it is invoked by ImageLoadTask, not by this
	 * class.
	 */
	public static interface OnLoadFinishListener {
		public void onLoadFinishListener(Bitmap bitmap);
	}

}
