/*
 * A singleton that shows short toasts using a custom layout, keeping one Toast and its TextView
 * for reuse. getInstance builds it under a class lock and stores the application context and the
 * ID of the layout's text view. The first showToast inflates the layout through createToast. Later
 * calls only replace the text and show the same toast again. getToast(true) can create the toast
 * with empty text before anything is shown.
 */
package com.albetia.hhbaseutils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class HHTipUtils {

	private int mContentID = 0;
	private TextView mContentTextView;
	private Toast mToast;
	private Context mContext;
	public static HHTipUtils mHhTipUtils;
	
	private HHTipUtils() {
	};

	/**
	 * Only the context of the first call is used; later callers get the same instance and their
	 * context is ignored.
	 */
	public static HHTipUtils getInstance(Context context) {
		synchronized (HHTipUtils.class) {
			if (mHhTipUtils == null) {
				mHhTipUtils = new HHTipUtils();
				mHhTipUtils.init(context);
			}
		}
		return mHhTipUtils;
	}
	
	private void init(Context context) {
		// The application context is stored, so the long-lived singleton keeps no activity alive.
		mContext = context.getApplicationContext();
		mContentID = HHSystemUtils.getResourceID(mContext, "tv_toast_content", "id");
	}

	public void showToast(String content) {
		boolean isCreated = false;
		// The new toast already holds the text, so setText is only needed on reuse.
		if (mToast == null) {
			createToast(content, mContentID);
			isCreated = true;
		}
		if (!isCreated) {
			mContentTextView.setText(content);
		}
		mToast.show();
	}

	private void createToast(String content, int contentID) {
		mToast = new Toast(mContext);
		int resource = HHSystemUtils.getResourceID(mContext, "hh_toast_albetia_custom", "layout");
		View view = View.inflate(mContext, resource, null);
		mContentTextView = (TextView) view.findViewById(contentID);
		mContentTextView.setText(content);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(view);
	}
	public void showToast(int resID){
		showToast(mContext.getString(resID));
	}
	public Toast getToast() {
		return mToast;
	}

	public Toast getToast(boolean createIfNull) {
		if (createIfNull) {
			if (mToast == null) {
				// Created with empty text, so the caller can fill it through getContentTextView.
				createToast("", mContentID);
			}
		}
		return mToast;
	}

	public TextView getContentTextView() {
		return mContentTextView;
	}
}
