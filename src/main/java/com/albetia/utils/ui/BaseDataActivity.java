/*
 * Adds a three-state first-load screen on top of BaseActivity: a loading view with a frame
 * animation, an error or empty view, and the content container, with the methods here switching
 * which of them is visible. initBaseView hides the container and stacks the error and loading
 * views in the body frame. Subclasses then call onFirstLoadSuccess, onFirstLoadDataFailed or one
 * of the onFirstLoadNoData overloads once their data outcome is known. After a failure, tapping
 * the error area calls onLoad, which returns the screen to the loading state.
 */
package com.albetia.utils.ui;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;

public abstract class BaseDataActivity extends BaseActivity {

	private static final String tag = BaseDataActivity.class.getName();
	protected ImageView errorImageView;
	private ImageView loaddingImageView;
	protected View loaddingView, errorView;
	private TextView errorTextView;
	public AnimationDrawable animationDrawable;
	private LinearLayout errorLayout;

	@Override
	protected void initBaseView() {
		super.initBaseView();

		// Hidden until onFirstLoadSuccess, so only the loading view shows at first.
		containerBaseLayout.setVisibility(View.GONE);

		// 通过资源id，进行加载布局
		int loaddingViewID = SystemUtils.getResourceID(context,
				"include_layout_loadding", "layout");
		int errorViewID = SystemUtils.getResourceID(context,
				"include_layout_loadding_error", "layout");

		// 通过id获取保存图片的imageview
		int errorImageViewID = SystemUtils.getResourceID(context,
				"img_layout_loadding_error", "id");
		int loaddingImageViewID = SystemUtils.getResourceID(context,
				"img_layout_loadding", "id");

		int errorTextViewID = SystemUtils.getResourceID(context,
				"tv_loadding_error_tip", "id");

		int errorLayoutID = SystemUtils.getResourceID(context,
				"ll_loadding_error", "id");
		// 这里要加载两种不同的要增加到父view中的view，绑定加载相对应的布局给他
		loaddingView = View.inflate(context, loaddingViewID, null);
		errorView = View.inflate(context, errorViewID, null);
		errorView.setVisibility(View.GONE);
		// 获取整个view布局中的imageview和textview
		errorImageView = (ImageView) errorView.findViewById(errorImageViewID);
		loaddingImageView = (ImageView) loaddingView
				.findViewById(loaddingImageViewID);
		errorTextView = (TextView) errorView.findViewById(errorTextViewID);
		errorLayout = (LinearLayout) errorView.findViewById(errorLayoutID);

		// 动态添加view
		bodyBaseLayout.addView(errorView);
		bodyBaseLayout.addView(loaddingView);

		// The loading image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException during onCreate.
		animationDrawable = (AnimationDrawable) loaddingImageView
				.getBackground();

		// 要启动动画才有效果
		loaddingImageView.post(new Runnable() {

			@Override
			public void run() {
				Log.i(tag, "start animation...");
				// Started from a posted Runnable because an AnimationDrawable started during
				// onCreate, before its view is attached, may not animate.
				animationDrawable.start();
			}
		});

	}

	/**
	 * 错误提示界面的点击来重新启用分布加载监听
	 */
	private void initBaseListener() {
		// Registered only when a failure is shown; each failure sets a new listener that replaces
		// the previous one.
		errorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLoad();
			}
		});

	}

	/**
	 * 重新加载时显示加载界面
	 */
	protected void onLoad() {
		// Only switches visibility and restarts the animation. An override that also fetches data
		// again needs to call super to keep this switch.
		loaddingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		animationDrawable.start();

	}

	/**
	 * 第一次加载数据失败
	 */
	public void onFirstLoadDataFailed() {
		onFirstLoadDataFailed(null, 0);
	}

	/**
	 * 第一次加载数据失败
	 * 
	 * @param errorTip
	 *            失败的时候显示的文字
	 * @param errorImageID
	 *            失败显示的图片(小于1显示默认错误图片)
	 */
	public void onFirstLoadDataFailed(String errorTip, int errorImageID) {
		// Stopped while the error shows; onLoad starts it again.
		animationDrawable.stop();
		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);

		// A null or empty tip falls back to loadding_error_tip. The no-argument overload passes
		// null and 0 to take both defaults.
		if (TextUtils.isEmpty(errorTip)) {
			int tipID = SystemUtils.getResourceID(context,
					"loadding_error_tip", "string");
			errorTextView.setText(tipID);
		} else {
			errorTextView.setText(errorTip);
		}

		// Any value below 1, such as the 0 from the no-argument overload, picks the loadding_error
		// drawable.
		if (errorImageID < 1) {
			int drawableID = SystemUtils.getResourceID(context,
					"loadding_error", "drawable");
			errorImageView.setBackgroundResource(drawableID);

		} else {
			errorImageView.setBackgroundResource(errorImageID);
		}

		initBaseListener();

	}

	/**
	 * 第一次加载数据成功
	 */
	public void onFirstLoadSuccess() {
		loaddingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);

		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 第一次加载数据没有数据
	 * 
	 * @param tipID
	 *            显示的文字资源id
	 * @param drawableID
	 *            要显示的图标id(小于1显示默认图标)
	 */
	public void onFirstLoadNoData(int tipID, int drawableID) {

		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		// tipID is used as a string resource id.
		errorTextView.setText(tipID);
		errorView.setOnClickListener(null);
		// Zero or a negative value picks the default loadding_no_data icon.
		if (drawableID <= 0) {
			int errorDrawableID = SystemUtils.getResourceID(context,
					"loadding_no_data", "drawable");
			errorImageView.setBackgroundResource(errorDrawableID);
		} else {

			errorImageView.setBackgroundResource(drawableID);
		}
	}

	/**
	 * 第一次加载数据没有数据
	 * 
	 * @param noDataTip
	 *            没有数据的时候显示的文字
	 * @param drawableID
	 *            要显示的图标id(小于1显示默认图标)
	 */
	public void onFirstLoadNoData(String noDataTip, int drawableID) {

		loaddingView.setVisibility(View.GONE);
		containerBaseLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorView.setOnClickListener(null);
		// The text is set as given, so null or empty shows blank text; the failure path
		// substitutes a default instead.
		errorTextView.setText(noDataTip);
		if (drawableID <= 0) {
			int errorDrawableID = SystemUtils.getResourceID(context,
					"loadding_no_data", "drawable");
			errorImageView.setBackgroundResource(errorDrawableID);
		} else
			errorImageView.setBackgroundResource(drawableID);

	}

	/**
	 * 第一次加载数据没有数据
	 */
	public void onFirstLoadNoData() {
		// Uses the no_data string, and 0 selects the default icon.
		int resID = SystemUtils
				.getResourceID(context, "no_data", "string");
		onFirstLoadNoData(resID, 0);
	}

	

}
