/*
 * Uploads one file as a multipart HTTP POST on a background thread and reports byte progress and
 * the server's reply to an OnUploadSizeChangeListener. When a save path is set, doInBackground
 * first has ImageUtils.compressImageFile write a compressed copy there and then uploads that copy
 * instead of the source. The target URL is the first argument passed to execute. The entity's
 * progress callback stores the byte count in uploadSize and publishes a percentage;
 * onProgressUpdate forwards both with totalSize on the UI thread, and onPostExecute routes the
 * result text to success or failure.
 */
package com.albetia.utils.tools;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.utils.imp.OnUploadSizeChangeListener;
import com.albetia.utils.model.CustomMultipartEntity;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 功能描述：文件上传。可以显示上传进度，上传前可以压缩图片
 */
public class UploadFileUtils extends AsyncTask<String, Integer, String> {

	private String filePath;
	/**
	 * totalSize is the full multipart body length, set once the file part is added; uploadSize is
	 * the latest transferred byte count. Both are written on the worker thread and read in
	 * onProgressUpdate.
	 */
	private long totalSize = 0, uploadSize = 0;
	private OnUploadSizeChangeListener uploadListener;
	private String savePath;// 保存路径
	/**
	 * Size limit handed to the compressor, 600 KB by default; only the six-argument constructor
	 * changes it.
	 */
	private int maxFileSize = 600 * 1024;
	private int width = 800;
	private int height = 800;
	private String paramName = "data";// 传递给后台的参数名称默认是data

	/**
	 * @param filePath
	 *            要上传的文件路径
	 * @param savePath
	 *            压缩后文件的保存路径
	 * @param paramName
	 *            上传文件时候，传递给后台的参数名称
	 * @param listener
	 *            上传进度监听
	 */
	public UploadFileUtils(String filePath, String savePath, String paramName, OnUploadSizeChangeListener listener) {
		this.filePath = filePath;
		this.savePath = savePath;
		this.uploadListener = listener;
		this.paramName = paramName;
	}

	/**
	 * paramName keeps its default "data".
	 */
	public UploadFileUtils(String filePath, String savePath, OnUploadSizeChangeListener listener) {
		this.filePath = filePath;
		this.savePath = savePath;
		this.uploadListener = listener;
	}

	/**
	 * @param path
	 *            地址
	 * @param listener
	 *            监听
	 */
	public UploadFileUtils(String path, OnUploadSizeChangeListener listener) {
		// No save path is set, so no compression runs and the file is uploaded as it is.
		this.filePath = path;
		this.uploadListener = listener;
	}

	public UploadFileUtils(String filePath, String savePath, OnUploadSizeChangeListener listener, int maxFileSize,
			int width, int height) {
		this.filePath = filePath;
		this.savePath = savePath;
		this.width = width;
		this.height = height;
		this.uploadListener = listener;
		// A zero or negative limit keeps the 600 KB default.
		if (maxFileSize > 0) {
			this.maxFileSize = maxFileSize;
		}

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		if (savePath != null) {// 如果保存路径不为null，说明要压缩的
			ImageUtils.compressImageFile(filePath, savePath, maxFileSize, width, height);
			// filePath is replaced so the code below uploads the compressed copy rather than the
			// source.
			filePath = savePath;
		}
		HttpClient client = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		// params[0] must be the upload URL; calling execute with no arguments fails here, before
		// the try block.
		HttpPost post = new HttpPost(params[0]);
		String result;
		try {

			CustomMultipartEntity multipartContent = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					uploadSize = num;
					// Percent is bytes sent over total times 100, for example 300,000 of 600,000
					// bytes gives 50.
					publishProgress((int) ((num / (float) totalSize) * 100));// 更新进度
				}
			});
			// 上传的文件
			multipartContent.addPart(paramName, new FileBody(new File(filePath)));
			// Read after addPart so the length includes the file part.
			totalSize = multipartContent.getContentLength();
			Log.i("chen", "文件的总大小是===" + totalSize);
			post.setEntity(multipartContent);
			HttpResponse response = client.execute(post, httpContext);
			// The response body becomes the result handed to onPostExecute.
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("chen", "error===" + e.getMessage() + "==" + e.getClass());
			// Failures are returned as text starting with "error", which onPostExecute uses to
			// tell them from a server reply.
			result = "error===" + e.getMessage() + "==" + e.getClass();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int count = values[0];
		Log.i("chen", "下载进度===" + count);
		if (uploadListener != null) {
			// Passes total bytes, bytes sent so far and the percentage.
			uploadListener.onUploadSizeChange(totalSize, uploadSize, values[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("chen", "result is==" + result);
		// An empty or null result, or any text beginning with "error", counts as failure,
		// including a server reply that happens to start that way.
		if (TextUtils.isEmpty(result) || result.startsWith("error")) {
			if (uploadListener != null) {
				uploadListener.onUploadFaild(result);
			}
		} else {
			if (uploadListener != null) {
				uploadListener.onUploadSuccess(result);
			}
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}
}
