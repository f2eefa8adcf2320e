/*
 * Shows the user's points record as a paged list, with a header above it holding the stored fee
 * total and a recharge link. Clicking the link opens TixianActivity with request code 3. A
 * RESULT_OK result for that code re-reads the total from stored user info and reloads the list
 * from page 1.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.adapter.PointsListAdapter;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.PointsModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

/***
 * 个人中心--我的积分 积分明细
 * 
 */
public class MyPointsListActivity extends BaseSwipeListViewActivity<PointsModel> implements
		View.OnClickListener {
	private TextView pointTextView;
	private TextView rechargeTextView;

	@Override
	protected void initView() {
		//头部
		View headView = View.inflate(context, R.layout.item_points_head, null);
		// These fields are set here, so initView must run before initValues and initListeners use
		// them.
		pointTextView = getView(headView, R.id.tv_all_points);
		rechargeTextView = getView(headView, R.id.tv_recharge);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, topBaseLayout.getId());
		topBaseLayout.addView(headView, params);
		// The base class builds its list only after the header is in place.
		super.initView();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_mingxi);
		// The label is followed directly by the stored "user_fees" value.
		pointTextView.setText(getString(R.string.user_points)
				+ UserInfoUtils.getUserInfo(context, "user_fees"));
		super.initValues();
	}

	@Override
	protected void initListeners() {
		rechargeTextView.setOnClickListener(this);
		super.initListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK) {
			pointTextView.setText(getString(R.string.user_points)
					+ UserInfoUtils.getUserInfo(context,
							"user_fees"));
			// Resetting to page 1 makes the reload replace the list from the start, not append
			// another page.
			pageIndex=1;
			getDataListInThread();
		}
	}

	@Override
	protected List<PointsModel> getDataList(int pageIndex) {
		String userId = UserInfoUtils.getUserInfo(context, "user_id");
		String responceResult = DataManger.moneyRecordList(userId,pageIndex);
		Log.i("cyb", "我的积分明细==="+responceResult);
		// The code is kept in the inherited field code; the parsed list is returned.
		code = JsonParse.getResponceCode(responceResult);
		return ModelUtils.getModelList("code", "result",
				PointsModel.class, responceResult, true);
	}

	@Override
	protected SimpleBaseAdapter<PointsModel> instanceAdapter(
			List<PointsModel> list) {
		return new PointsListAdapter(context, list);
	}

	@Override
	public void onClick(View v) {
		// 充值
		Intent intent = new Intent();
		intent.setClass(context, TixianActivity.class);
		startActivityForResult(intent, 3);
	}
}
