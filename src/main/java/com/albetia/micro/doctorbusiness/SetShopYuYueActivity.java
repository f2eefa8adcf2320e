/*
 * Booking settings screen for a shop: two checkboxes send their new on/off value as soon as they
 * are tapped, and the count field is sent when the save button in the title bar is pressed. Every
 * network call runs on a new Thread and reports back through handler, with what set to
 * GET_SET_INFO or SET_SHOP_YUYUE and arg1 holding the response code, so all widget changes happen
 * on the main thread. The is_load flag and the disabled checkboxes stop a second update from
 * starting while one is pending, and the handler clears both on every reply. The save click is
 * wired only after the first load succeeds.
 */
package com.albetia.micro.doctorbusiness;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.ShopSetInfoModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 预约设置
 */
public class SetShopYuYueActivity extends BaseDataActivity implements
		View.OnClickListener {
	/**
	 * Values for Message.what, telling the handler which request a reply belongs to.
	 */
	private final int GET_SET_INFO = 0 /* 获取设置信息 */, SET_SHOP_YUYUE = 1;/* 设置 */
	private CheckBox onlineBox, supportBox;// 是否可以来电预约 是否支持优惠券
	private EditText countEditText;// 每个时间段预约人上限数量
	/**
	 * is_can_appointment ： 是否支持预约 
	 * 是否支持优惠券
	 * max_num ：最大预约人数
	 */
	private String online = "0", support_youhui = "0", count = "0";
	/**
	 * True from the moment an update is sent until the handler receives any message; while true,
	 * setShopYuyue ignores new requests.
	 */
	private boolean is_load = false;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_set_shop, null);

		onlineBox = getView(view, R.id.cb_set_online);
		supportBox = getView(view, R.id.cb_support_youhui);
		countEditText = getView(view, R.id.et_shop_count);

		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.yuyue);
		moreBaseTextView.setText(R.string.save);
		moreBaseTextView.setTextSize(14);
		moreBaseTextView.setBackgroundResource(R.drawable.more_sure);
		int padding = DensityUtils.dip2px(context, 10);
		moreBaseLayout.setPadding(padding, padding, padding, padding);
		// Loads the current settings; until that succeeds the save button has no listener, see
		// setValueByModel.
		getSetInfo();
	}

	@Override
	protected void initListeners() {
		onlineBox.setOnClickListener(this);
		supportBox.setOnClickListener(this);

	}

	/** 重新加载 */
	@Override
	protected void onLoad() {
		super.onLoad();
		// Retry path: after the base handling, the settings are fetched again exactly as on first
		// load.
		getSetInfo();
	}

	/***
	 * 获取设置信息
	 * */
	private void getSetInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = DataManger.getSetInfo(UserInfoUtils
						.getUserInfo(context, "user_id"));
				Log.i("cyb", "店铺预约设置  result==" + result);

				// Model and response code both come from the same result string; the handler only
				// reads the model when the code is 100.
				ShopSetInfoModel model = ModelUtils.getModel("code",
						"result", ShopSetInfoModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = GET_SET_INFO;
				msg.arg1 = code;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/***
	 * mark：1 ：是否支持预约
	 * mark 2 ：是否支持优惠券
	 * mark 3 ：设置人数上限
	 * */
	private void setShopYuyue(final String mark, final String value) {
		// A request made while another is pending is dropped, not queued.
		if (!is_load) {
			showProgressDialog(R.string.editing);
			is_load = true;
			// Only the checkboxes are disabled; the save button stays clickable but is held back
			// by is_load.
			onlineBox.setEnabled(false);
			supportBox.setEnabled(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String user_id = UserInfoUtils
							.getUserInfo(context, "user_id");
					String result = DataManger.setShopYuyue(user_id, mark,
							value);
					Log.i("cyb", "店铺预约设置  result==" + result);
					int code = JsonParse.getResponceCode(result);
					Message msg = handler.obtainMessage();
					msg.what = SET_SHOP_YUYUE;
					msg.arg1 = code;
					handler.sendMessage(msg);
				}
			}).start();
		}

	}

	private void setValueByModel(ShopSetInfoModel model) {
		// Registering the save listener here means no save can be sent before the first successful
		// load.
		moreBaseLayout.setOnClickListener(this);
		online = model.getIs_can_appointment();
		support_youhui = model.getIs_can_use_coupon();
		count = model.getMax_num();
		// Only the exact string "1" checks a box; "0" or any other value leaves it unchecked.
		if (online.equals("1")) {// 可以来电预约
			onlineBox.setChecked(true);
		} else {
			onlineBox.setChecked(false);
		}
		if (support_youhui.equals("1")) {// 支持优惠券
			supportBox.setChecked(true);
		} else {
			supportBox.setChecked(false);
		}
		countEditText.setText(count);

	}

	/** handler */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every reply, success or not, so the progress dialog, is_load and the
			// checkboxes are reset before the result is handled.
			dismissProgressDialog();
			is_load = false;
			onlineBox.setEnabled(true);
			supportBox.setEnabled(true);
			switch (msg.what) {
			case GET_SET_INFO:
				// Code 100 counts as success: the base class is told the first load worked and the
				// model is shown; any other code goes to onFirstLoadDataFailed.
				if (msg.arg1 == 100) {
					onFirstLoadSuccess();
					ShopSetInfoModel model = (ShopSetInfoModel) msg.obj;
					setValueByModel(model);
				} else {
					onFirstLoadDataFailed();
				}
				break;
			case SET_SHOP_YUYUE:
				// 100 shows the success toast, -1 the network error toast, and every other code
				// the generic failure toast.
				switch (msg.arg1) {
				case 100:
					showToast(R.string.edit_su);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.edit_fa);
					break;
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			// The field's text is sent exactly as typed, with mark "3".
			count = countEditText.getText().toString();
			setShopYuyue("3", count);
			break;

		case R.id.cb_set_online:// 设置是否支持预约
			// A CheckBox toggles itself before its click listener runs, so isChecked here is
			// already the state after the tap.
			if (onlineBox.isChecked()) {
				online = "1";
			} else {
				online = "0";
			}
			setShopYuyue("1", online);// 1是否支持预约
			break;
		case R.id.cb_support_youhui:// 设置是否支持优惠券
			if (supportBox.isChecked()) {
				support_youhui = "1";
			} else {
				support_youhui = "0";
			}
			setShopYuyue("2", support_youhui);// 2是否支持优惠券
			break;
		default:
			break;
		}

	}
}
