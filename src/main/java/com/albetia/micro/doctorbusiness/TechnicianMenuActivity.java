/*
 * Technician version of the side menu: it builds on UserMenuActivity, adds four technician entries
 * and sets the title to the stored nick name. The extra layout is inserted into userLayout during
 * initValues, and initListeners binds its four views, so initValues must run first. Each click
 * goes through the parent's handler first; then the profile, order, project and settings entries
 * each open their own screen.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

/**
 * 技师版本的侧边栏主页
 */
public class TechnicianMenuActivity extends UserMenuActivity {

	private TextView orderTextView;
	private TextView userTextView;
	private TextView xiangmuTextView;
	private TextView yuyueTextView;
	
	@Override
	protected void initValues() {
		super.initValues();
		
		View view = View.inflate(context, R.layout.activity_technician_cencer, null);
		userTextView = getView(view, R.id.tv_tech_msg);
		orderTextView = getView(view, R.id.tv_tech_order);
		xiangmuTextView = getView(view, R.id.tv_tech_set);
		yuyueTextView = getView(view, R.id.tv_tech_yueyue);
		//title修改
		titleBaseTextView.setText(UserInfoUtils.getUserInfo(context, "nick_name"));
		
		// Index 1 places the technician entries right after the first child already in userLayout.
		userLayout.addView(view,1);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		userTextView.setOnClickListener(this);
		orderTextView.setOnClickListener(this);
		xiangmuTextView.setOnClickListener(this);
		yuyueTextView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The parent handles its own menu entries first; ids that are not matched below fall
		// through to the empty default.
		super.onClick(v);	
		switch (v.getId()) {
		case R.id.tv_tech_msg:
			//编辑技师资料
			Intent intent = new Intent();
			intent.setClass(context, ApplyToTechnicianActivity.class);
			// is_edit set to true tells the application screen to open for editing an existing
			// profile.
			intent.putExtra("is_edit", true);
			startActivity(intent);
			break;

		case R.id.tv_tech_order:
			//我的订单
			Intent intent1 = new Intent();
			intent1.setClass(context, OrderListActivity.class);
			// menu set to true is passed to the order list, which is opened from the side menu.
			intent1.putExtra("menu", true);
			startActivity(intent1);
			break;
			
		case R.id.tv_tech_set:
			//技师项目列表
			Intent intent2 = new Intent(context,ShopProjectListActivity.class);
			// Any mark other than "1" opens the project list in technician mode; "2" is what this
			// menu sends.
			intent2.putExtra("mark", "2");
			startActivity(intent2);
			break;
			
		case R.id.tv_tech_yueyue:
			//技师设置
			Intent intent3 = new Intent();
			intent3.setClass(context, TechnicianSetActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		
		}
		
		
	}
	
	
	
	
}
