/*
 * Shows the user's orders in three tabs, each an OrderListFragment in a pager that does not
 * respond to swipes, so tabs change only through the strip. Each fragment gets a "type" argument
 * derived from the stored user type and a "mark" of "0", "1" or "2". The fragments are also kept
 * in public fields.
 */
package com.albetia.micro.doctorbusiness;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.albetia.micro.doctorbusiness.adapter.SlidingAdapter;
import com.albetia.micro.doctorbusiness.frag.OrderListFragment;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.NoScrollViewPager;
import com.albetia.micro.doctorbusiness.view.PagerSlidingTabStrip;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class OrderListActivity extends BaseActivity {
	private List<Fragment> fragments;
	// 标题
	private PagerSlidingTabStrip typeView;
	private NoScrollViewPager viewPager;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_order, null);
		typeView = getView(view, R.id.stv_collect_type);
		viewPager = getView(view, R.id.vp_collect);
		this.addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order);
		// Swiping is turned off, so pages change only through the tab strip.
		viewPager.setNoScroll(true);
		addDataToView();
	}

	@Override
	protected void initListeners() {
	}

	// 设置标题和碎片
	private void addDataToView() {
		// Titles are matched to fragments by index, so this order must follow the order the
		// fragments are added below.
		List<String> types = new ArrayList<String>();
		types.add(getString(R.string.order_state0));
		types.add(getString(R.string.order_state8));	
	    types.add(getString(R.string.order_state9));
		
		fragments = new ArrayList<Fragment>();
		allFragment=new OrderListFragment();
		haveUseFragment=new OrderListFragment();
		noUseFragment=new OrderListFragment();
		String userType = "";
		// Stored user type "2" becomes "1"; any other value, empty included, becomes "2".
		if (UserInfoUtils.getUserInfo(context,"user_type").equals("2")) {
			userType = "1";
		} else {
			userType = "2";
		}
		Bundle allBundle=new Bundle();
		allBundle.putString("type", userType);
		allBundle.putString("mark", "0");
		
		Bundle noUsedBundle = new Bundle();
		noUsedBundle.putString("type", userType);
		noUsedBundle.putString("mark", "1");
		
		Bundle haveUsedBundle = new Bundle();
		haveUsedBundle.putString("type", userType);
		haveUsedBundle.putString("mark", "2");
		
		allFragment.setArguments(allBundle);
		noUseFragment.setArguments(noUsedBundle);
		haveUseFragment.setArguments(haveUsedBundle);
		
		// Tab order is all (mark "0"), then mark "1", then mark "2", matching the three titles.
		fragments.add(allFragment);
		fragments.add(noUseFragment);
		fragments.add(haveUseFragment);

		SlidingAdapter adapter = new SlidingAdapter(
				getSupportFragmentManager(), context, fragments, types);

		// A limit of 3 keeps all three pages alive, so switching tabs does not rebuild a fragment.
		viewPager.setOffscreenPageLimit(types.size());
		viewPager.setAdapter(adapter);
		// 10dp converted to pixels for the current screen density.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		// Bound after setAdapter, so the pager already has its pages when the strip is linked.
		typeView.setViewPager(viewPager);
		typeView.setUnderlineColorResource(R.color.common_blue);
		typeView.setIndicatorHeight(DensityUtils.dip2px(context, 2));
		// With a zero-height underline, only the 2dp indicator under the selected tab is drawn.
		typeView.setUnderlineHeight(0);
		typeView.setIndicatorColorResource(R.color.common_blue);
		typeView.setTextColorResource(R.color.black_text);
		typeView.setSelectedTextColorResource(R.color.common_blue);
		typeView.setShouldExpand(true);
	}
	
	public OrderListFragment allFragment;
	public OrderListFragment noUseFragment;
	public OrderListFragment haveUseFragment;
}
