/*
 * Lists the withdrawal methods and returns the tapped one to the caller as the int extra "type"
 * with RESULT_OK, then closes. Bank gives 0, alipay gives 1 and weixin gives 2, which match the
 * switch in TixianActivity.onActivityResult.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albetia.utils.ui.BaseActivity;

/**
 * 选择提现方式，结果通过 "type" 返回
 */

public class TixianWayActivity extends BaseActivity implements View.OnClickListener{

	/** 支付宝 */
	private TextView aliPayTextView;
	/** 微信 */
	private TextView weixinTextView;
	/** 银联 */
	private TextView bankTextView;
	
	@Override
	protected void initView() {
		View view=View.inflate(context, R.layout.activity_tixian_way, null);
		aliPayTextView=getView(view, R.id.tv_alipay);
		weixinTextView=getView(view, R.id.tv_weixin);
		bankTextView=getView(view, R.id.tv_bank);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initListeners() {
		bankTextView.setOnClickListener(this);
		aliPayTextView.setOnClickListener(this);
		weixinTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.tixian_way);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.tv_alipay:
			intent.putExtra("type", 1);
			break;
		case R.id.tv_weixin:
			intent.putExtra("type", 2);
			break;
		case R.id.tv_bank:
			intent.putExtra("type", 0);
			break;

		// Any other clicked view returns without "type", and the caller reads a missing extra as
		// 0.
		default:
			break;
		}
		// Each click sets the result and closes the page, so a single tap ends the choice.
		setResult(RESULT_OK,intent);
		finish();
		
	}

}
