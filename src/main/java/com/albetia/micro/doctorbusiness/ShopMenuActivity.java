/*
 * Adds four shop entries to the inherited user menu and routes their taps to shop screens.
 * initValues and initListeners call the parent versions first, then inflate the shop rows and
 * attach this activity as their click listener; onClick lets the parent handle its own ids before
 * matching the shop ones.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

public class ShopMenuActivity extends UserMenuActivity {

	private TextView infoTextView, orderTextView, projectTextView,
			setingTextView;

	@Override
	protected void initValues() {
		super.initValues();
		View view = View.inflate(context, R.layout.activity_shop_menu, null);
		infoTextView = getView(view, R.id.tv_shop_info);
		orderTextView = getView(view, R.id.tv_shop_order);
		projectTextView = getView(view, R.id.tv_shop_project);
		setingTextView = getView(view, R.id.tv_shop_setting);

		// The title shows the stored nick_name instead of a fixed string.
		titleBaseTextView.setText(UserInfoUtils.getUserInfo(context,
				"nick_name"));

		// Index 1 places the shop rows right after the first child of userLayout.
		userLayout.addView(view, 1);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		infoTextView.setOnClickListener(this);
		orderTextView.setOnClickListener(this);
		projectTextView.setOnClickListener(this);
		setingTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The parent handles the shared menu entries first; ids it does not know fall through to
		// the switch below.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// 商家信息
		case R.id.tv_shop_info:
			intent = new Intent(context, ShopInfoActivity.class);
			startActivity(intent);
			break;
		// 预约列表
		case R.id.tv_shop_order:
			intent = new Intent(context, OrderListActivity.class);
			// The order list is opened with "menu" set to true.
			intent.putExtra("menu", true);
			startActivity(intent);
			break;
		// 商家项目
		case R.id.tv_shop_project:
			intent = new Intent(context, ShopProjectListActivity.class);
			// The project list is opened with "mark" set to "1".
			intent.putExtra("mark", "1");
			startActivity(intent);
			break;
		// 预约设置
		case R.id.tv_shop_setting:
			intent = new Intent(context, SetShopYuYueActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
