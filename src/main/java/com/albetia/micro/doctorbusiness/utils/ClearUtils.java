/*
 * Measures and deletes a cache directory and shows the result in a TextView. getCacheSize walks
 * the tree on an AsyncTask and formats the total as KB or MB on the UI thread, keeping the shown
 * number in size. clear depends on that number: at zero it only shows a toast. Otherwise it shows
 * a loading dialog, deletes on a plain thread and posts to a Handler, which dismisses the dialog
 * and resets the text and size. getCacheSize must therefore have finished before clear will delete
 * anything.
 */
package com.albetia.micro.doctorbusiness.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.albetia.micro.doctorbusiness.R;

import java.io.File;

public class ClearUtils {
	/**
	 * Created on the first getInstance call, so size, dialog and the task are shared by every
	 * caller.
	 */
	private static ClearUtils clearUtils;
	/**
	 * The last displayed amount, in KB or MB depending on its magnitude; zero means there is
	 * nothing to clear.
	 */
	private float size = 0;
	private Dialog dialog;
	private AsyncTask<Void, Void, Long> clearTask;

	/** 获取单例对象的方法 */
	public static  ClearUtils getInstance() {
		if (clearUtils == null) {
			clearUtils = new ClearUtils();
		}
		return clearUtils;
	}
	/**
	 * 获取缓存大小
	 * 
	 * @param path
	 * @param tv
	 */
	@SuppressLint("NewApi")
	public void getCacheSize(final String path, final TextView tv,
			final Context context) {
		Log.i("cyb", "缓存getCacheSize==");
		clearTask = new AsyncTask<Void, Void, Long>() {
			@Override
			protected Long doInBackground(Void... params) {
				// Integer division truncates: 1,500 bytes becomes 1 KB, and anything under 1,024
				// bytes becomes 0.
				return getSize(path) / 1024;// kb
			}
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// A cancelled task leaves both size and the text unchanged.
				if (!isCancelled()) {
					size = result.longValue();
					// For example, 2,560 KB becomes 2.50 MB, while 900 KB is shown as 900.00 with
					// the kb suffix.
					if (size >= 1024) {
						size = size / 1024;
						String sl = String.format("%.2f", size);
						String showSize = sl + context.getString(R.string.Mb);
						Log.i("cyb", "缓存大小 showSize==" + showSize);
						tv.setText(showSize);
					} else {
						String sl = String.format("%.2f", size);
						String showSize = sl + context.getString(R.string.kb);
						Log.i("cyb", "缓存大小 showSize==" + showSize);
						tv.setText(showSize);
					}
				}
			}
		};
		clearTask.execute();
	}
	/**
	 * 取消异步任务
	 */
	public void clearTask(){
		// Only a task that has not finished is cancelled; cancel(true) also interrupts
		// doInBackground.
		if (clearTask != null
				&& clearTask.getStatus() != AsyncTask.Status.FINISHED) {
			clearTask.cancel(true);
		}
	}
	/**
	 * 清除缓存
	 * 
	 * @param path
	 *            缓存路径
	 * @param tv
	 *            显示缓存大小的TextView
	 * @param context
	 */
	public void clear(final String path, final TextView tv,
			final Context context) {
		// Also true when getCacheSize never ran or has not finished yet.
		if (size == 0) {
			showToast(R.string.no_clear, context);
		} else {
			showLoadDialog(R.string.clearing, context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					deleteFile(path);
					// The context rides on the view's tag because the message has only one obj
					// slot; handleMessage reads it back.
					tv.setTag(context);
					Message msg = handler.obtainMessage();
					msg.what = CLEAR;
					msg.obj = tv;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	private final int CLEAR = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for any message, before the switch.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case CLEAR:
				TextView tv = (TextView) msg.obj;
				Context context = (Context) tv.getTag();
				tv.setText(R.string.size_zero);
				showToast(R.string.clear_success, context);
				size = 0;
				break;

			default:
				break;
			}
		}
	};
	/**
	 * @param file
	 *            文件夹路径
	 * @return 文件大小 byte
	 */
	private long getSize(String file) {
		long size = 0;
		File f = new File(file);
		if (f.exists()) {
			if (f.isDirectory()) {
				File[] fl = f.listFiles();
				for (int i = 0; i < fl.length; i++) {
					size += getSize(fl[i].getAbsolutePath());
				}
			} else {
				// A path that does not exist adds 0.
				size += f.length();
			}
		}
		return size;
	}
	/***
	 * 文件或文件夹的删除
	 * 
	 * @param sPath
	 *            要删除的目录或文件
	 */
	private void deleteFile(String sPath) {
		File file = new File(sPath);
		if (file.exists()) { // 判断文件是否存在
			// Children are deleted before their directory because File.delete fails on a non-empty
			// directory.
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				for (File f : files) {// 遍历目录下所有的文件
					deleteFile(f.getAbsolutePath());// 把每个文件用这个方法进行迭代
				}
				file.delete();// 删除文件夹
			}
		}
	}
	/******************************** 自定义控件操作 ************************************/
	
	/**
	 * 显示Dialog
	 * 
	 * @param resouseID
	 *            显示文字的资源ID
	 */
	private void showLoadDialog(int resouseID, Context context) {
		// With a null context no dialog is shown and the field keeps any earlier dialog.
		if (context != null) {
			dialog = new Dialog(context, R.style.albetia_dialog);
			View dialogView = View.inflate(context,
					R.layout.dialog_albetia_custom, null);
			TextView contentBaseTextView = (TextView) dialogView
					.findViewById(R.id.tv_dialog_content);
			contentBaseTextView.setText(resouseID);
			dialog.setContentView(dialogView);
			dialog.show();
		}
	}

	/**
	 * 显示Toast
	 * 
	 * @param resID
	 *            显示文字的资源ID
	 */
	private void showToast(int resID, Context context) {
		// With a null context nothing is shown.
		if (context != null) {
			Toast toast = new Toast(context);
			View view = View.inflate(context, R.layout.toast_albetia_custom,
					null);
			TextView contentTextView = (TextView) view
					.findViewById(R.id.tv_toast_content);
			contentTextView.setText(context.getResources().getString(resID));
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
	}
}
