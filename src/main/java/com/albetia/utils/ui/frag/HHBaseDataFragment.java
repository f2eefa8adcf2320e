/*
 * Adds a three-state display on top of the base fragment: a loading view with a frame animation,
 * an error or empty view, and the main container. The onFirstLoad* methods each show one of these
 * and hide the other two. initBaseView runs from the base onCreateView and builds these views, so
 * it must run before any state method, because they all use the views it sets. A failure state
 * makes the error area clickable: a click returns to loading and calls the subclass's
 * onReloadData. The no-data states remove that click handler.
 */
package com.albetia.utils.ui.frag;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;

/**
 * 展示数据的Fragment
 * 
 * 
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {
	/** 加载中布局 */
	protected View loaddingView;
	/** 出现错误时候布局 */
	protected View errorView;
	/**
	 * The clickable area inside errorView. Showing a failure attaches the retry listener to it;
	 * showing no data removes it.
	 */
	private LinearLayout errorLayout;
	protected ImageView errorImageView;
	private ImageView loaddingImageView;
	private TextView errorTextView;
	/**
	 * Taken from the loading image's background. The cast in initBaseView requires that background to
	 * be an AnimationDrawable.
	 */
	public AnimationDrawable animationDrawable;

	@Override
	protected void initBaseView(LayoutInflater inflater) {
		// Must run first, because it finds containerBaseLayout and bodyBaseLayout, which the lines
		// below hide and add views to.
		super.initBaseView(inflater);
		// 隐藏主布局
		containerBaseLayout.setVisibility(View.GONE);
		// ---------初始化加载异常控件-----------
		// 获取资源id
		int loaddingLayoutID = SystemUtils.getResourceID(context, "include_layout_loadding", "layout");
		// Layouts and view IDs are resolved by their resource name through SystemUtils rather than
		// through generated constants.
		int errorLayoutID = SystemUtils.getResourceID(context, "include_layout_loadding_error", "layout");
		int errorImageViewID = SystemUtils.getResourceID(context, "img_layout_loadding_error", "id");
		int loaddingImageViewID = SystemUtils.getResourceID(context, "img_layout_loadding", "id");
		int errorTVID = SystemUtils.getResourceID(context, "tv_loadding_error_tip", "id");
		int errorLLID = SystemUtils.getResourceID(context, "ll_loadding_error", "id");
		// 通过资源id获取布局
		loaddingView = inflater.inflate(loaddingLayoutID, null);
		errorView = inflater.inflate(errorLayoutID, null);
		// Hidden at start, so the first state is loading: the loading view is visible while the
		// error view and the container are gone.
		errorView.setVisibility(View.GONE);
		// ---将子元素从布局中找出来---
		errorImageView = getView(errorView, errorImageViewID);
		loaddingImageView = getView(loaddingView, loaddingImageViewID);
		errorTextView = getView(errorView, errorTVID);
		errorLayout = getView(errorView, errorLLID);
		// ---将加载布局和异常布局添加到主布局里面---
		bodyBaseLayout.addView(errorView);
		// Added after errorView, so it is the later child of the FrameLayout and is drawn on top
		// of the error view.
		bodyBaseLayout.addView(loaddingView);
		// ---加载loadding动画---
		animationDrawable = (AnimationDrawable) loaddingImageView.getBackground();
		// 使用post方法可以防止由于loadding动画加载太慢导致的动画不执行
		loaddingImageView.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});

	}

	/**
	 * 初始化loadding异常时候点击布局事件
	 */
	private void initBaseListener() {
		// Called on every failure; each call replaces the previous listener with a new one that
		// calls onLoad.
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载失败，点击重试
				onLoad();
			}
		});
	}

	/**
	 * 传给子控件一个回调方法处理点击加载失败时候的事件
	 */
	private void onLoad() {
		// 一开始显示的是加载中布局
		loaddingView.setVisibility(View.VISIBLE);
		// 隐藏加载失败布局
		errorView.setVisibility(View.GONE);
		// 隐藏主布局
		containerBaseLayout.setVisibility(View.GONE);
		// 动画启动动画
		animationDrawable.start();
		// 回调方法
		onReloadData();
	}

	/**
	 * 第一次加载数据失败时候调用
	 */
	public void onFirstLoadDataFailed() {
		// A null tip and image 0 make the two-argument version fall back to the
		// "loadding_error_tip" string and the "loadding_error" drawable.
		onFirstLoadDataFailed(null, 0);
	}

	/**
	 * 第一次加载数据失败时候调用
	 * 
	 * @param tipString
	 *            提示文字
	 * @param imageID
	 *            图片ID
	 */
	public void onFirstLoadDataFailed(String tipString, int imageID) {
		// 停止动画
		animationDrawable.stop();
		// 不显示加载中布局
		loaddingView.setVisibility(View.GONE);
		// 不显示主布局
		containerBaseLayout.setVisibility(View.GONE);
		// 显示出现异常布局
		errorView.setVisibility(View.VISIBLE);
		// 将出现异常布局得背景图片和文字加载出来
		if (TextUtils.isEmpty(tipString)) {
			// 获取到提示的id
			int stringID = SystemUtils.getResourceID(context, "loadding_error_tip", "string");
			// setText(int) treats the number as a string resource ID, not as text to show.
			errorTextView.setText(stringID);
		} else {
			errorTextView.setText(tipString);
		}
		// Any value below 1 selects the default drawable. For example, the no-argument overload
		// passes 0.
		if (imageID < 1) {
			// 获取图片的id
			int drawableID = SystemUtils.getResourceID(context, "loadding_error", "drawable");
			// The picture is set as the view's background, not as its image source, both here and
			// in the branch below.
			errorImageView.setBackgroundResource(drawableID);
		} else {
			errorImageView.setBackgroundResource(imageID);
		}
		// 初始化基本的监听事件
		initBaseListener();
	}

	/**
	 * 第一次加载数据数据成功展示数据时候调用
	 */
	public void onFirstLoadSuccess() {
		// 不显示加载中布局
		loaddingView.setVisibility(View.GONE);
		// 不显示出现异常布局
		errorView.setVisibility(View.GONE);
		// 显示主布局
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 第一次加载数据成功但是没有数据的时候调用
	 * 
	 * @param messageID
	 *            提示文字ID
	 * @param imageID
	 *            图片ID
	 */
	public void onFirstLoadNoData(int messageID, int imageID) {
		// 不显示加载中布局
		loaddingView.setVisibility(View.GONE);
		// 不显示主布局
		containerBaseLayout.setVisibility(View.GONE);
		// 显示出现异常布局
		errorView.setVisibility(View.VISIBLE);
		// 将出现异常布局得背景图片和文字加载出来
		errorTextView.setText(messageID);
		// 将点击事件取消
		errorLayout.setOnClickListener(null);
		// 将出现异常布局得背景图片加载出来
		if (imageID <= 0) {
			// 获取图片的id
			int drawableID = SystemUtils.getResourceID(context, "loadding_no_data", "drawable");
			// With imageID of 0 or less, as passed by the no-argument overload, the default
			// "loadding_no_data" drawable is shown.
			errorImageView.setBackgroundResource(drawableID);
		} else {
			errorImageView.setBackgroundResource(imageID);
		}
	}

	/**
	 * 第一次加载数据成功但是没有数据的时候调用 设置提示语
	 * 
	 * @param noDataTip
	 *            没有数据的主题
	 * @param imageID
	 *            图片ID
	 */
	public void onFirstLoadNoData(String noDataTip, int imageID) {
		// 不显示加载中布局
		loaddingView.setVisibility(View.GONE);
		// 不显示主布局
		containerBaseLayout.setVisibility(View.GONE);
		// 显示出现异常布局
		errorView.setVisibility(View.VISIBLE);
		// 将点击事件取消
		errorLayout.setOnClickListener(null);
		// 将出现异常布局得背景图片和文字加载出来
		errorTextView.setText(noDataTip);
		// 将出现异常布局得背景图片加载出来
		if (imageID <= 0) {
			// 获取图片的id
			int drawableID = SystemUtils.getResourceID(context, "loadding_no_data", "drawable");
			errorImageView.setBackgroundResource(drawableID);
		} else {
			// The caller's string is shown as given, and the error area stays unclickable, so no
			// retry can start from here.
			errorImageView.setBackgroundResource(imageID);
		}
	}

	/**
	 * 第一次加载数据成功但是没有数据的时候调用
	 */
	public void onFirstLoadNoData() {
		// Resolves the "no_data" string by name and passes 0 for the image, so the default no-data
		// drawable is used.
		int messageID = SystemUtils.getResourceID(context, "no_data", "string");
		onFirstLoadNoData(messageID, 0);
	}

	/**
	 * 当加载异常的时候点击布局用来调用重新加载数据方法
	 */
	protected abstract void onReloadData();
}
