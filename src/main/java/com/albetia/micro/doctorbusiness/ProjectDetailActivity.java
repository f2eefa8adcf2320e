/*
 * Shows one project fetched by the "id" intent extra: an image, name, duration and original and
 * present price on top, and four tabbed text pages below. getServiceInfo loads on a background
 * thread, stores the parsed result in the shared model field, then sends GET_DATA. The handler
 * then picks the failed, empty or loaded state on the thread that created the activity. Loading
 * runs from initValues, from onLoad, and when the edit screen returns RESULT_OK. Back reports
 * RESULT_OK to the caller before finishing.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.adapter.DetailFragAdapter;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.frag.ServiceInfoFragment;
import com.albetia.micro.doctorbusiness.model.ProjectDetailModel;
import com.albetia.micro.doctorbusiness.view.PagerSlidingTabStrip;
import com.albetia.micro.doctorbusiness.view.StickyNavLayout;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 项目介绍的fragment 默认选中第一个
 */
public class ProjectDetailActivity extends BaseDataActivity implements View.OnClickListener{


	private PagerSlidingTabStrip mPagerIndecator;
	/** 动态添加的 TextView控件用于显示文字 */
	private ServiceInfoFragment orderFragment, serviceDescFragment,
			serviceInfoFragment, warnFragment;
	/** fragmentviewpager */
	private ViewPager mFragViewPager;
	/** 碎片的List */
	private List<Fragment> mFragList = null;

	private ImageView photoImageView;//项目图片
	private TextView nameTextView,timeTextView,originalTextView,presentTextView;//名称，时长，原价，现价
	private StickyNavLayout mParentLayout;//顶部图片下面的整体布局
	private ProjectDetailModel model;
	/**
	 * GET_DATA is a handler message; UPDATE_PROJECT is the request code for the edit screen.
	 */
	private final int GET_DATA = 0,UPDATE_PROJECT=1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA:
				// A null model means the request or its parsing gave nothing.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData();
					} else {
						// Views are filled only when the model exists and is not empty.
						onFirstLoadSuccess();
						// 在这里为顶部图片和标题赋值
						setValueByModel();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {

		View view = View.inflate(context, R.layout.activity_project_detail,
				null);
		photoImageView = getView(view, R.id.iv_service_info_image);
		nameTextView = getView(view, R.id.tv_service_info_name);
		timeTextView = getView(view, R.id.tv_service_info_time);
		originalTextView = getView(view, R.id.tv_service_info_price_original);
		presentTextView=getView(view, R.id.tv_service_info_price_present);
		mParentLayout = getView(view, R.id.snl_parent);
		mPagerIndecator = getView(view, R.id.id_stickynavlayout_indicator);
		mFragViewPager = getView(view, R.id.id_stickynavlayout_viewpager);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.project_detail);
		mPagerIndecator.setSelectedTextColorResource(R.color.common_blue);
		// The top-right button becomes the edit button.
		moreBaseTextView.setBackgroundResource(R.drawable.add);
		moreBaseTextView.setText(R.string.edit);
		getServiceInfo();	
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);	
		backBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Loads again whenever the base class calls onLoad.
		this.getServiceInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			//编辑项目入口
			Intent intent=new Intent(context,AddProjectActivity.class);
			intent.putExtra("is_edit", true);
			// The edit screen gets the same id with is_edit set to true.
			intent.putExtra("id", this.getIntent().getStringExtra("id"));
			startActivityForResult(intent, UPDATE_PROJECT);
			break;		
			
		case R.id.tv_base_top_back:
			// Back always returns RESULT_OK, whether or not anything was edited.
			setResult(RESULT_OK);
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so a cancelled edit causes no reload.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case UPDATE_PROJECT:
				getServiceInfo();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 根据不同的serviceId查询信息
	 */
	private void getServiceInfo(){
		new Thread() {

			@Override
			public void run() {

				// The id is read from the intent on every load, so a reload fetches the same
				// project.
				String id = ProjectDetailActivity.this
						.getIntent().getStringExtra("id");
				String responceResult = UserDataManger.getProjectDetail(id);
				Log.i("chh", "result==" + responceResult);
				// The model is written on this thread and read by the handler only after the
				// message below arrives.
				model = ModelUtils.getModel("code", "result",
						ProjectDetailModel.class, responceResult, true);
				handler.sendEmptyMessage(GET_DATA);
			}
		}.start();
	}
	
	/**
	 * 根据model给控件设置值
	 */
	private void setValueByModel() {
		// The default image is used as a placeholder for the project's image.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_image, model.getItem_img(), photoImageView,
				true);
		nameTextView.setText(model.getItem_name());
		// Duration and both prices go into the app's format strings.
		timeTextView.setText(String.format(
				getString(R.string.format_service_time), model.getService_time()));
		originalTextView.setText(String.format(
				getString(R.string.format_service_price), model.getOriginal_price()));
		// Strike-through is added to the paint flags already set on this view.
		originalTextView.getPaint().setFlags(originalTextView.getPaint().getFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);//中间加横线
		presentTextView.setText(String.format(
				getString(R.string.format_service_price), model.getPresent_price()));
		// The fragments are built only once. Later loads update the existing four in place, so the
		// pager and adapter are kept.
		if (mFragList == null || mFragList.size() != 4) {
			Log.i("chh", "zhixing2");
			setFragment();
		} else {
			((ServiceInfoFragment) mFragList.get(0)).updateTextViewData(model
					.getItem_desc());
			((ServiceInfoFragment) mFragList.get(1)).updateTextViewData(model
					.getItem_detail());
			((ServiceInfoFragment) mFragList.get(2)).updateTextViewData(model
					.getSpecial_warn());
			((ServiceInfoFragment) mFragList.get(3)).updateTextViewData(model
					.getOrder_description());
			
		}
	}

	/**
	 * 给fragment动态赋值
	 */
	private void setFragment() {
		// The existing list is cleared for reuse; a new one is made only on the first call.
		if (mFragList == null) {
			mFragList = new ArrayList<Fragment>();
		} else {
			mFragList.clear();
		}
		// Indices are fixed as description, detail, special warning, order description. The titles
		// array must use the same order, and the in-place update in setValueByModel relies on
		// these indices.
		mFragList.add(0, binderFragmentAndBundle(model.getItem_desc()));
		mFragList.add(1, binderFragmentAndBundle(model.getItem_detail()));
		mFragList.add(2, binderFragmentAndBundle(model.getSpecial_warn()));
		mFragList.add(3, binderFragmentAndBundle(model.getOrder_description()));
		List<String> titles = Arrays.asList(getResources()
				.getStringArray(R.array.service_info_titles));
		DetailFragAdapter adapter = new DetailFragAdapter(
				getSupportFragmentManager(), mFragList, titles);
		mFragViewPager.setAdapter(adapter);
		// A limit of 4 keeps all four pages alive.
		mFragViewPager.setOffscreenPageLimit(4);
		mPagerIndecator.setViewPager(mFragViewPager);
	}

	/**
	 * 设置和fragment绑定的bundle
	 */
	private ServiceInfoFragment binderFragmentAndBundle(String content) {
		// The text reaches the fragment through its arguments under the key "content".
		ServiceInfoFragment fragment = new ServiceInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		fragment.setArguments(bundle);
		return fragment;
	}
}
