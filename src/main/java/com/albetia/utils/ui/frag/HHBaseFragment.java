/*
 * Base fragment that builds a shared screen skeleton from layouts and IDs looked up by name
 * through SystemUtils.getResourceID. onAttach stores the activity as context. onCreateView then
 * inflates "activity_base", calls initBaseView, initView, initValues and initListeners in that
 * order, and returns the root. Subclasses fill in their content through the three abstract hooks
 * and can rely on the header, body and container fields being set before those hooks run. The
 * class also keeps one lazily created progress dialog and typed view-lookup helpers.
 */
package com.albetia.utils.ui.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.view.ExpendLinearLayout;

/**
 * fragment基类
 * 
 * 
 */
public abstract class HHBaseFragment extends Fragment {

	//////////////////
	// 主要的布局
	/** 主布局 */
	protected LinearLayout parentBaseLayout;
	/** 顶部标题布局 */
	protected LinearLayout topBaseLayout;
	/** 顶部标题中间的部分 */
	protected RelativeLayout topHeaderLayout;
	/** 中间容器布局 */
	protected FrameLayout bodyBaseLayout;
	/** 底部布局 */
	protected LinearLayout bottomBaseLayout;
	/** 主体布局 */
	protected ExpendLinearLayout containerBaseLayout;

	//////////////////
	// 顶部和底部按钮及其他
	/** 顶部标题布局返回按钮 */
	protected TextView backBaseTextView;
	/** 顶部标题布局标题文字 */
	protected TextView titleBaseTextView;
	/** 顶部标题布局更多按钮 */
	protected TextView moreBaseTextView;
	/** 顶部标题布局更多按钮包裹布局 */
	protected LinearLayout moreBaseLayout;

	/** 进度条DIALOG */
	private Dialog progressBaseDialog;
	/** DIALOG上面展示的文字 */
	private TextView contentBaseTextView;

	//////////////////////////
	// 上下文
	protected Context context;
	// 最基类的view
	protected View mBaseView;

	/**
	 * The Activity form of onAttach stores context here. Every resource lookup in onCreateView and
	 * later needs it, so no view can be built before attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取到base layout的id
		int layoutid = SystemUtils.getResourceID(context, "activity_base", "layout");
		// Inflated with no parent, so onCreateView returns the detached root for the fragment
		// machinery to place.
		mBaseView = inflater.inflate(layoutid, null);
		// 初始化头布局
		initBaseView(inflater);
		// Runs after initBaseView, so subclass code in initView, initValues and initListeners can
		// use the layout fields it fills. Overrides of initBaseView, such as the data fragment's,
		// also run before these hooks.
		initView(inflater, savedInstanceState);
		initValues();
		initListeners();
		return mBaseView;
	}

	/**
	 * 初始化头布局，更多，按钮，标题
	 * 
	 * @param inflater
	 */
	protected void initBaseView(LayoutInflater inflater) {
		// 获取到ids
		int parentLayoutID = SystemUtils.getResourceID(context, "ll_base_parent", "id");
		// All IDs are resolved before any lookup. The layout fields below are searched in
		// mBaseView, so this method depends on onCreateView having inflated it first.
		int bottomBaseLayoutID = SystemUtils.getResourceID(context, "ll_base_bottom", "id");
		int topBaseLayoutID = SystemUtils.getResourceID(context, "ll_base_top", "id");
		int containerBaseLayoutID = SystemUtils.getResourceID(context, "ll_base_container", "id");
		int bodyBaseLayoutID = SystemUtils.getResourceID(context, "fl_base_body", "id");
		int topViewID = SystemUtils.getResourceID(context, "include_layout_base_top", "layout");
		int backBaseTextViewID = SystemUtils.getResourceID(context, "tv_base_top_back", "id");
		int titleBaseTextViewID = SystemUtils.getResourceID(context, "tv_base_top_title", "id");
		int moreBaseTextViewID = SystemUtils.getResourceID(context, "tv_base_top_more", "id");
		int moreBaseLayoutID = SystemUtils.getResourceID(context, "ll_base_top_more", "id");
		int topHeaderLayoutID = SystemUtils.getResourceID(context, "rl_base_top", "id");
		// 初始化主布局控件
		parentBaseLayout = getView(parentLayoutID);
		topBaseLayout = getView(topBaseLayoutID);
		bottomBaseLayout = getView(bottomBaseLayoutID);
		containerBaseLayout = getView(containerBaseLayoutID);
		bodyBaseLayout = getView(bodyBaseLayoutID);
		// 初始化头布局，并且添加到顶部布局头部
		View topBaseView = View.inflate(context, topViewID, null);
		// The header views are found in topBaseView while it is still detached; it is attached to
		// topBaseLayout only at the end.
		backBaseTextView = getView(topBaseView, backBaseTextViewID);
		titleBaseTextView = getView(topBaseView, titleBaseTextViewID);
		moreBaseTextView = getView(topBaseView, moreBaseTextViewID);
		moreBaseLayout = getView(topBaseView, moreBaseLayoutID);
		topHeaderLayout = getView(topBaseView, topHeaderLayoutID);
		// 更改顶部布局的高度
		int heightID = SystemUtils.getResourceID(context, "height_base_top", "dimen");
		// Here `heightID` is a resource ID, not a size. When "height_base_top" is missing the ID is
		// 0, so the bar wraps its content; otherwise it uses that dimension in pixels.
		topBaseLayout.addView(topBaseView, ViewGroup.LayoutParams.MATCH_PARENT, heightID == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : getResources().getDimensionPixelSize(heightID));
	}

	/**
	 * 显示加载中进度框
	 * @param resID
	 *            资源contentid
	 */
	protected void showProgressDialog(int resID) {
		// Built once and reused. Later calls only change the message and show the dialog again.
		if (progressBaseDialog == null) {
			int dialogStyleID = SystemUtils.getResourceID(context, "albetia_dialog", "style");
			// 找到最顶层的Activity作为弹窗的上下文
			Activity dialogContext = getActivity();
			// Climbs the Activity parent chain so that an activity embedded in another one hands
			// its outermost ancestor to the dialog. getActivity() must be non-null here, so the
			// fragment has to be attached.
			while (dialogContext.getParent() != null) {
				dialogContext = dialogContext.getParent();
			}
			progressBaseDialog = new Dialog(dialogContext, dialogStyleID);
			// 将布局加载出来
			int layoutID = SystemUtils.getResourceID(context, "dialog_albetia_custom", "layout");
			View layoutView = View.inflate(context, layoutID, null);
			// 获得加载文字控件
			int tvID = SystemUtils.getResourceID(context, "tv_dialog_content", "id");
			contentBaseTextView = (TextView) layoutView.findViewById(tvID);
			// 将布局添加到弹窗
			progressBaseDialog.setContentView(layoutView);
		}
		// An ID of 0 or less, as passed by the no-argument overload, shows the "loadding" string
		// instead.
		if (resID <= 0) {
			int msgID = SystemUtils.getResourceID(context, "loadding", "string");
			contentBaseTextView.setText(msgID);
		} else {
			contentBaseTextView.setText(resID);
		}
		progressBaseDialog.show();
	}

	/**
	 * 显示加载中进度框
	 */
	protected void showProgressDialog() {
		showProgressDialog(0);
	}

	/**
	 * 隐藏进度条dialog
	 */
	protected void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressBaseDialog != null && progressBaseDialog.isShowing()) {
			progressBaseDialog.dismiss();
		}
	}

	/**
	 * 通过id直接获取到控件
	 * 
	 * @param viewID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getView(int viewID) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// caller assigns the result, not here.
		return (T) mBaseView.findViewById(viewID);
	}

	/**
	 * 通过id和view获取到控件
	 * 
	 * @param viewID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getView(View view, int viewID) {
		// Same as the version above, but searches the given view's tree, which can be one not yet
		// attached to mBaseView.
		return (T) view.findViewById(viewID);
	}

	/**
	 * 将view添加到containerBaseLayout中
	 * 
	 * @param view
	 */
	protected void addViewToContainer(View view) {
		// MATCH_PARENT in both directions makes the added view fill containerBaseLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, params);
	}

	/**
	 * 初始化控件
	 * @param inflater
	 *            {@link LayoutInflater}
	 */
	protected abstract void initView(LayoutInflater inflater, Bundle savedInstanceState);

	/**
	 * 初始化值
	 */
	protected abstract void initValues();

	/**
	 * 初始化监听器
	 */
	protected abstract void initListeners();
}
