/*
 * Shows short toasts and a modal progress dialog. Their layouts, ids, styles and strings are
 * looked up by resource name through SystemUtils.getResourceID. The dialog and its text view are
 * kept in static fields, and dismissProgressDialog acts on whichever dialog showProgressDialog
 * created last.
 */
package com.albetia.utils.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class TipUtils {
	/**
	 * Both fields are replaced on each showProgressDialog call and are never cleared.
	 */
	private static TextView contentBaseTextView = null;
	private static Dialog progressBaseDialog;

	/**
	 * 生成使用自定义样式的Toast,提示的信息由字符串资源生成
	 * 
	 * @param context
	 * @param tipStringResID 提示信息的资源id
	 */
	public static synchronized void showToast(Context context,
			int tipStringResID) {
		showToast(context, context.getString(tipStringResID));
	}

	/**
	 * 生成使用自定义样式的Toast,提示的信息由字符串生成
	 * 
	 * @param context
	 * @param tipString 提示信息
	 */
	public static synchronized void showToast(Context context, String tipString) {
		// Uses a custom view instead of Toast.makeText, so the layout toast_albetia_custom must
		// contain a TextView with id tv_toast_content.
		Toast toast = new Toast(context);
		int toastLayoutID = SystemUtils.getResourceID(context,
				"toast_albetia_custom", "layout");
		View view = View.inflate(context, toastLayoutID, null);// 把视图文件转成view对象
		int toastTextViewID = SystemUtils.getResourceID(context,
				"tv_toast_content", "id");
		TextView contentTextView = (TextView) view
				.findViewById(toastTextViewID);// 获取TextView
		contentTextView.setText(tipString);// 设置文本
		toast.setDuration(Toast.LENGTH_SHORT);// 设置时长
		toast.setView(view);// 设置视图
		toast.show();// 展示
	}

	public static void showProgressDialog(Context context, int stringID) {
		int style = SystemUtils.getResourceID(context, "albetia_dialog",
				"style");
		progressBaseDialog = new Dialog(context, style);
		int layout = SystemUtils.getResourceID(context,
				"dialog_albetia_custom", "layout");
		View view = View.inflate(context, layout, null);
		int contentViewID = SystemUtils.getResourceID(context,
				"tv_dialog_content", "id");
		contentBaseTextView = (TextView) view.findViewById(contentViewID);
		progressBaseDialog.setContentView(view);
		// A stringID of zero or below, as passed by the one-argument overload, falls back to the
		// string resource named loadding.
		if (stringID <= 0) {
			int resID = SystemUtils.getResourceID(context,
					"loadding", "string");
			contentBaseTextView.setText(resID);
		} else {
			contentBaseTextView.setText(stringID);
		}
		progressBaseDialog.show();
	}

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, 0);
	}

	public static void dismissProgressDialog() {
		// Does nothing if no dialog has been shown yet; the field is not reset, so later calls
		// dismiss the same dialog again.
		if (progressBaseDialog != null) {
			progressBaseDialog.dismiss();
		}
	}
}
