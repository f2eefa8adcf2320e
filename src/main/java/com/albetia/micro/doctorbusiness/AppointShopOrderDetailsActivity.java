/*
 * Shows the details of one appointment order for a shop service item. Each fetch runs on a worker
 * thread that asks UserDataManger for the order named by the "orderId" extra, parses the response
 * code and the order model, and posts both to the handler. The handler switches the page into its
 * failed, no-data or success state and, on success, fills the shop, item and order text views from
 * the model. initValues starts the first fetch and onLoad repeats it.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.AppointOrderDetailsModel;
import com.albetia.micro.doctorbusiness.model.ServiceItemInfoModel;
import com.albetia.micro.doctorbusiness.model.ShopOrMasterInfoModel;
import com.albetia.micro.doctorbusiness.utils.HHModelUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 功能描述：预约店铺项目的订单详情<br>
 */
public class AppointShopOrderDetailsActivity extends BaseDataActivity
		implements View.OnClickListener {

	/** 获取预约店铺项目订单详情 */
	private static final int GET_APPOINT_ORDER_DETAILS = 0;
	/** 店铺名称 */
	private TextView shopNameTextView;
	/** 店铺地址 */
	private TextView shopAddressTextView;
	/** 项目名称 */
	private TextView projectNameTextView;
	/** 项目时长 */
	private TextView projectTimeTextView;
	/** 项目简介 */
	private TextView projectDescTextView;
	/** 项目原价 */
	private TextView projectOriginalPriceTextView;
	/** 项目现价 */
	private TextView projectPresentPriceTextView;
	/** 订单编号 */
	private TextView orderSnTextView;
	/** 下单日期 */
	private TextView orderDateTextView;
	/** 订单地址 */
	private TextView orderAddressTextView;
	/** 收货人 */
	private TextView consigneeTextView;
	/** 联系方式 */
	private TextView telTextView;
	/** 购买数量 */
	private TextView orderNumTextView;
	/** 应付总额 */
	private TextView shouldPayTextView;
	/** 实付总额 */
	private TextView realPayTextView;
	/**
	 * Written by the worker thread and read by the handler only after the message arrives; it is
	 * null when the response body could not be parsed into an order.
	 */
	private AppointOrderDetailsModel model;

	@Override
	protected void initView() {
		View view = View.inflate(context,
				R.layout.activity_appoint_shop_order_details, null);
		shopNameTextView = getView(view, R.id.tv_shop_name);
		shopAddressTextView = getView(view, R.id.tv_shop_address);
		projectNameTextView = getView(view, R.id.tv_shop_project_name);
		projectTimeTextView = getView(view, R.id.tv_shop_project_time);
		projectDescTextView = getView(view, R.id.tv_shop_project_desc);
		projectPresentPriceTextView = getView(view,
				R.id.tv_shop_project_present_price);
		projectOriginalPriceTextView = getView(view,
				R.id.tv_shop_project_original_price);
		orderSnTextView = getView(view, R.id.tv_shop_order_sn);
		orderDateTextView = getView(view, R.id.tv_shop_order_date);
		orderAddressTextView = getView(view, R.id.tv_shop_order_address);
		consigneeTextView = getView(view, R.id.tv_shop_order_consignee);
		telTextView = getView(view, R.id.tv_shop_order_tel);
		orderNumTextView = getView(view, R.id.tv_shop_order_num);
		shouldPayTextView = getView(view, R.id.tv_shop_order_should_pay);
		realPayTextView = getView(view, R.id.tv_shop_order_real_pay);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.order_details);
		// The first fetch starts as soon as the title is set; its result reaches the handler, not
		// this method.
		getAppointOrderDetails();
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// onLoad re-runs the same request, so a page left in the failed or no-data state can fetch
		// the order again.
		getAppointOrderDetails();
	}

	/**
	 * 获取预约店铺订单详情
	 */
	private void getAppointOrderDetails() {
		// Read on the main thread before the worker starts; if the extra is missing, null is
		// passed to the request.
		final String orderId = getIntent().getStringExtra("orderId");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManger.getAppointOrderDetails(orderId);
				Log.i("cyb", "店铺  订单详情==" + result);
				// The code is parsed apart from the model so the handler can tell a network
				// failure (-1) from success (100) and from any other server answer.
				int code = JsonParse.getResponceCode(result);
				model = HHModelUtils.getModel("code", "result",
						AppointOrderDetailsModel.class, result, true);
				// arg1 carries the response code and what names the request, so the handler can
				// check both.
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = GET_APPOINT_ORDER_DETAILS;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both progress dialogs are closed before branching, so every outcome clears the
			// loading indicator.
			dismissProgressDialog();
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case GET_APPOINT_ORDER_DETAILS:
				switch (msg.arg1) {
				case -1:
					onFirstLoadDataFailed();
					break;
				case 100:
					// A success code whose body does not parse leaves model null: no data to show.
					if (model == null) {
						onFirstLoadNoData();
						break;
					}
					onFirstLoadSuccess();
					setAppointOrderDetailsValues();
					break;
				// Any code other than -1 or 100, for example 101, is shown as no data.
				default:
					onFirstLoadNoData();
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 设置预约店铺订单详情信息
	 */
	private void setAppointOrderDetailsValues() {
		// The shop and service item parts may be absent; in that case their text views are left
		// untouched.
		ShopOrMasterInfoModel shopModel = model.getShopormasterinfo();
		if (shopModel != null) {
			shopNameTextView.setText(shopModel.getKey_name());
			shopAddressTextView.setText(shopModel.getKey_address());
		}
		ServiceItemInfoModel projectModel = model.getServiceiteminfo();
		if (projectModel != null) {
			projectNameTextView.setText(projectModel.getItem_name());
			String minuteStr = String.format(getString(R.string.minute_format),
					projectModel.getService_time());
			projectTimeTextView.setText(minuteStr);
			projectDescTextView.setText(projectModel.getItem_desc());
			String originalPriceStr = String.format(
					getString(R.string.original_price_format),
					projectModel.getOriginal_price());
			String presentPriceStr = String.format(
					getString(R.string.original_price_format),
					projectModel.getPresent_price());
			projectOriginalPriceTextView.setText(originalPriceStr);
			// setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
			// original price shows crossed out beside the present price.
			projectOriginalPriceTextView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			projectPresentPriceTextView.setText(presentPriceStr);
		}
		Log.i("cyb", " model.getOrder_sn()==" + model.getOrder_sn());
		// The order fields are formatted without null checks, because model was already checked
		// for null before this method is called.
		String orderSnStr = String.format(getString(R.string.order_sn_format),
				model.getOrder_sn());
		String orderDateStr = String.format(
				getString(R.string.order_date_format), model.getAdd_time());
		String orderAddressStr = String.format(
				getString(R.string.order_address_format), model.getAddress());
		String orderConsigneeStr = String.format(
				getString(R.string.order_consignee_format),
				model.getConsignee());
		String orderTelStr = String.format(getString(R.string.order_tel_format),
				model.getTelphone());
		String orderNumStr = String.format(getString(R.string.order_num_format),
				model.getBuy_num());
		String orderShouldPayStr = String.format(
				getString(R.string.order_should_pay_format),
				model.getTotal_fees());
		String orderRealPayStr = String.format(
				getString(R.string.order_real_pay_format),
				model.getAmount_paid());
		orderSnTextView.setText(orderSnStr);
		orderDateTextView.setText(orderDateStr);
		orderAddressTextView.setText(orderAddressStr);
		consigneeTextView.setText(orderConsigneeStr);
		telTextView.setText(orderTelStr);
		orderNumTextView.setText(orderNumStr);
		shouldPayTextView.setText(orderShouldPayStr);
		realPayTextView.setText(orderRealPayStr);
	}

}
