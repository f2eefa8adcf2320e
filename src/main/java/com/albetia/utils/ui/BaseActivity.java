/*
 * Provides an abstract FragmentActivity base that builds a shared screen frame before handing off
 * to subclass hooks: a header bar placed in a top strip, a container for subclass content, and a
 * body frame. onCreate registers the activity with ActivityUtils, runs initBeforeOnCreate,
 * inflates activity_base and wires the frame in initBaseView, then calls initView, initValues and
 * initListeners in that order; onDestroy removes the registration. Every layout, view, string,
 * style and dimen is looked up by name through SystemUtils.getResourceID rather than through
 * generated constants. It also offers a lazily built progress dialog, toast and view lookup
 * helpers, and hides the soft keyboard when a tap lands outside the focused EditText.
 */
package com.albetia.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.utils.tools.ActivityUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.tools.ViewHelper;
import com.albetia.utils.view.ExpendLinearLayout;

public abstract class BaseActivity extends FragmentActivity {

	private static final String tag = BaseActivity.class.getName();
	private TextView contentBaseTextView;
	protected TextView backBaseTextView, titleBaseTextView, moreBaseTextView;
	private Dialog progressBaseDialog;
	protected FrameLayout bodyBaseLayout;
	protected ExpendLinearLayout containerBaseLayout;
	protected LinearLayout topBaseLayout, parentBaseLayout, bottomBaseLayout,
			moreBaseLayout;
	protected RelativeLayout topHeaderLayout;
	protected Context context;

	private float baseDispatchX = 0;
	private float baseDispatchY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned first because initBaseView and every helper pass context to SystemUtils
		// lookups.
		context = this;
		ActivityUtils.getInstance().addActivity(this);
		// Runs before super.onCreate and setContentView, so no view exists yet inside this hook.
		initBeforeOnCreate();
		super.onCreate(savedInstanceState);
		// 布局的id
		int layoutID = SystemUtils.getResourceID(context, "activity_base",
				"layout");
		setContentView(layoutID);
		// Must come after setContentView, since it finds views inside activity_base, and before
		// initView, whose subclasses may use the protected layout fields it fills.
		initBaseView();
		initView();
		initValues();
		initListeners();

	}

	protected void initBaseView() {
		// 通过资源名拿到id值
		int parentLayoutID = SystemUtils.getResourceID(context,
				"ll_base_parent", "id");
		int bottomLayoutID = SystemUtils.getResourceID(context,
				"ll_base_bottom", "id");
		int topLayoutID = SystemUtils.getResourceID(context, "ll_base_top",
				"id");
		int containerLayoutID = SystemUtils.getResourceID(context,
				"ll_base_container", "id");
		int bodyLayoutID = SystemUtils.getResourceID(context, "fl_base_body",
				"id");

		int topViewID = SystemUtils.getResourceID(context,
				"include_layout_base_top", "layout");

		int backBaseTextViewID = SystemUtils.getResourceID(context,
				"tv_base_top_back", "id");
		int titleBaseTextViewID = SystemUtils.getResourceID(context,
				"tv_base_top_title", "id");
		int moreBaseTextViewID = SystemUtils.getResourceID(context,
				"tv_base_top_more", "id");
		int moreBaseLayoutID = SystemUtils.getResourceID(context,
				"ll_base_top_more", "id");
		int topHeaderLayoutID = SystemUtils.getResourceID(context,
				"rl_base_top", "id");

		parentBaseLayout = (LinearLayout) findViewById(parentLayoutID);
		topBaseLayout = (LinearLayout) findViewById(topLayoutID);
		bottomBaseLayout = (LinearLayout) findViewById(bottomLayoutID);
		containerBaseLayout = (ExpendLinearLayout) findViewById(containerLayoutID);
		bodyBaseLayout = (FrameLayout) findViewById(bodyLayoutID);

		// The header is inflated with no parent, so its children are found on topView rather than
		// through the activity's findViewById; it is attached only by addView below.
		View topView = View.inflate(context, topViewID, null);
		backBaseTextView = (TextView) topView
				.findViewById(backBaseTextViewID);
		titleBaseTextView = (TextView) topView
				.findViewById(titleBaseTextViewID);
		moreBaseTextView = (TextView) topView
				.findViewById(moreBaseTextViewID);
		moreBaseLayout = (LinearLayout) topView.findViewById(moreBaseLayoutID);
		topHeaderLayout = (RelativeLayout) topView
				.findViewById(topHeaderLayoutID);
		
		// 从父layout动态添加一个View
		int topHeightID = SystemUtils.getResourceID(context,
				"height_base_top", "dimen");
		Log.i(tag, "top height dimen id is===" + topHeightID);
		// A zero dimen id is treated as absent and the header wraps its content; otherwise the
		// dimen is converted to pixels for a fixed height.
		topBaseLayout.addView(topView, LinearLayout.LayoutParams.MATCH_PARENT,
				topHeightID == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT
						: getResources().getDimensionPixelSize(topHeightID));

		// 返回按钮的监听
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header back button and the system back key (onBackPressed) both end in
				// ViewHelper.finishActivity.
				ViewHelper.finishActivity(BaseActivity.this);
			}
		});
	}

	/**
	 * 在调用oncreate()之前调用的
	 */
	protected void initBeforeOnCreate() {

	}

	/**
	 * 在activity中做一些变量赋值的事情
	 */
	protected abstract void initView();

	protected abstract void initValues();

	protected abstract void initListeners();

	/**
	 * 显示进度dialog
	 * 
	 * @param msg
	 *            显示在dialog上的文字，资源id
	 */
	protected void showProgressDialog(int msg) {

		// 初始化progressDialog
		if (null == progressBaseDialog) {
			// 1.获取huahan_dialog样式id
			int theme = SystemUtils.getResourceID(context, "albetia_dialog",
					"style");
			// 获取最顶层的父Activity作为dialog的context
			Activity dialogContext = this;
			// Walks getParent() up to the outermost activity, so the dialog is built on that
			// activity even when this one is embedded in another.
			while (dialogContext.getParent() != null) {
				dialogContext = dialogContext.getParent();
			}
			// The dialog is built once and reused; later calls only change its text.
			progressBaseDialog = new Dialog(dialogContext, theme);
			// 2.生成dialog_albetia_custom显示的界面
			int resource = SystemUtils.getResourceID(context,
					"dialog_albetia_custom", "layout");
			View view = View.inflate(context, resource, null);
			// 3.获取tv_dialog_content的textview
			int id = SystemUtils.getResourceID(context, "tv_dialog_content",
					"id");
			contentBaseTextView = (TextView) view.findViewById(id);
			progressBaseDialog.setContentView(view);

		}

		// 显示信息内容
		if (msg <= 0) {
			// msg <= 0 selects the default "loadding" string, so showProgressDialog() passing 0
			// takes this path; any positive value is used as a string resource id.
			int textID = SystemUtils.getResourceID(context, "loadding",
					"string");
			contentBaseTextView.setText(textID);
		} else {
			contentBaseTextView.setText(msg);
		}

		progressBaseDialog.show();
	}

	/**
	 * 显示默认进度dialog
	 */
	protected void showProgressDialog() {

		showProgressDialog(0);
	}

	/**
	 * 显示toast
	 * 
	 * @param tip
	 *            提示内容资源id
	 */

	protected void showToast(int tip) {
		TipUtils.showToast(context, tip);
	}

	/**
	 * 销毁进度框
	 */
	protected void dismissProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressBaseDialog != null && progressBaseDialog.isShowing()) {
			// 让dialog取消显示
			progressBaseDialog.dismiss();
		}
	}

	/**
	 * 根据id获得view
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getView(int id) {
		// The unchecked cast lets callers assign without casting; a wrong target type fails with
		// ClassCastException at the assignment, and an id that is not found gives null.
		return (T) findViewById(id);

	}

	/**
	 * 根据view获得子view
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getView(View view, int id) {
		return (T) view.findViewById(id);

	}

	/***
	 * 添加view到子view容器中
	 * 
	 * @param view
	 */
	protected void addViewToContainer(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Each call appends another child sized MATCH_PARENT in both directions.
		containerBaseLayout.addView(view, lp);
	}
	
	// ////// 对于触摸事件进行处理
	// 判断是否需要隐藏输入法
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only for an EditText touched outside its window rectangle; null or any
		// other view gives false. Example: an EditText at (100, 200) sized 300x50 spans x 100..400
		// and y 200..250, so a tap at (150, 220) keeps the keyboard and one at (150, 300) hides
		// it. The bounds are strict, so a tap exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// ACTION_DOWN stores the press point. On UP or CANCEL the release point is compared with
		// it, and only a move smaller than DensityUtils.dip2px(context, 10.0f) on both axes counts
		// as a tap that may hide the keyboard.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			baseDispatchX = ev.getX();
			baseDispatchY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float upX = ev.getX();
			float upY = ev.getY();
			if (Math.abs(baseDispatchX - upX) < DensityUtils.dip2px(context,
					10.0f)
					&& Math.abs(baseDispatchY - upY) < DensityUtils.dip2px(
							context, 10.0f)) {// 这里是判断用户当前的触屏事件是否是滑动，如果是滑动就不执行后面的方法
				View v = getCurrentFocus();
				if (isShouldHideInput(v, ev)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						// v is non-null here because isShouldHideInput returns true only for a
						// non-null EditText.
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				// A tap goes on through the activity's normal dispatch after any keyboard
				// handling.
				return super.dispatchTouchEvent(ev);
			}
			break;

		default:
			break;
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			// Presses, moves, drags and other actions reach this point. The window's views get the
			// event first, and onTouchEvent sees it only if none of them consumed it.
			return true;
		} else {
			return onTouchEvent(ev);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addActivity call in onCreate.
		ActivityUtils.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.i("devtag", "base press =======");

		// super.onBackPressed is not called, so finishing is left entirely to
		// ViewHelper.finishActivity.
		ViewHelper.finishActivity(this);
	}
}
