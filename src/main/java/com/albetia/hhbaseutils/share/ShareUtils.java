/*
 * Opens the system share chooser with a plain-text ACTION_SEND intent built from an HHShareModel,
 * through one lazily created instance.
 */
package com.albetia.hhbaseutils.share;

import android.app.Activity;
import android.content.Intent;

import com.albetia.hhbaseutils.model.HHShareModel;

/**
 * 分享工具类：用系统的分享窗口分享标题、描述和链接
 */
public class ShareUtils {
	private static ShareUtils shareUtils = null;

	private ShareUtils() {
	}

	public synchronized static ShareUtils getInstance() {
		if (shareUtils == null)
			shareUtils = new ShareUtils();
		return shareUtils;
	}

	/**
	 * 显示分享窗口
	 * 
	 * @param activity
	 * @param model
	 *            分享的内容
	 */
	public void showShareWindow(Activity activity, HHShareModel model) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
		// The description and the link are joined with one space. A null field turns into the text
		// "null", so a null description with link L sends "null L".
		intent.putExtra(Intent.EXTRA_TEXT, model.getDescription() + " " + model.getLinkUrl());
		// The title is used twice: as the subject extra and as the chooser heading.
		activity.startActivity(Intent.createChooser(intent, model.getTitle()));
	}
}
