/*
 * Shows the details of one door-service appointment order named by the "orderId" extra.
 * getAppointOrderDetails is called from initValues and again from onLoad. It fetches the order on
 * a background thread, parses the response code and an AppointOrderDetailsModel, and posts the
 * code to the handler. The handler dismisses both progress dialogs and switches the page to the
 * loaded, failed or empty state. Only on success does setAppointOrderDetailsValues copy the
 * master, project and order fields into the text views through resource format strings.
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

public class DoorOrderDetailsActivity extends BaseDataActivity {
	
	
	private TextView projectNameTextView;
	//时长
	private TextView projectTimeTextView;
	
	private TextView projectDescTextView;
	//现价
	private TextView projectPresentPriceTextView;
	//原价
	private TextView projectOriginalPriceTextView;
	
	private TextView masterNameTextView;
	private TextView masterAddressTextView;
	private TextView orderSnTextView;
	private TextView orderDateTextView;
	private TextView orderTimeTextView;
	private TextView orderAddressTextView;
	private TextView consigneeTextView;
	private TextView telTextView;
	private TextView orderNumTextView;
	private TextView shouldPayTextView;
	private TextView realPayTextView;
	
	/**
	 * Written on the worker thread before the message is sent, then read in the handler on the
	 * main thread.
	 */
	private AppointOrderDetailsModel model;
	
	private static final int GET_APPOINT_ORDER_DETAILS = 0;

	/**
	 * The handler is bound to the thread that builds the activity, so its UI updates run on the
	 * main thread. The lint warning about a handler holding the activity is suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The base dialog and the TipUtils dialog are both dismissed, whichever message
			// arrives.
			dismissProgressDialog();
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case GET_APPOINT_ORDER_DETAILS:
				// 100 loads the page and -1 marks a failure. Any other code, for example 0, shows
				// the no-data state.
				switch (msg.arg1) {
				case 100:
					onFirstLoadSuccess();
					setAppointOrderDetailsValues();
					break;
				case -1:
					onFirstLoadDataFailed();
					break;
				default:
					onFirstLoadNoData();
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_appoint_door_order_details, null);
		projectNameTextView = getView(view, R.id.tv_door_project_name);
		projectTimeTextView = getView(view, R.id.tv_door_project_time);
		projectDescTextView = getView(view, R.id.tv_door_project_desc);
		projectPresentPriceTextView = getView(view, R.id.tv_door_project_present_price);
		projectOriginalPriceTextView = getView(view, R.id.tv_door_project_original_price);
		masterNameTextView = getView(view, R.id.tv_door_master_name);
		masterAddressTextView = getView(view, R.id.tv_door_master_address);
		orderSnTextView = getView(view, R.id.tv_door_order_sn);
		orderDateTextView = getView(view, R.id.tv_door_order_date);
		orderTimeTextView = getView(view, R.id.tv_door_time);
		orderAddressTextView = getView(view, R.id.tv_door_address);
		consigneeTextView = getView(view, R.id.tv_door_order_consignee);
		telTextView = getView(view, R.id.tv_door_order_tel);
		orderNumTextView = getView(view, R.id.tv_door_order_num);
		shouldPayTextView = getView(view, R.id.tv_door_order_should_pay);
		realPayTextView = getView(view, R.id.tv_door_order_real_pay);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.order_details);
		getAppointOrderDetails();
	}

	@Override
	protected void initListeners() {
		
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getAppointOrderDetails();
	}
	private void getAppointOrderDetails() {
		
		// Read on the calling thread before the worker starts; it is final so the runnable can
		// capture it.
		final String orderId = getIntent().getStringExtra("orderId");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManger.getAppointOrderDetails(orderId);
				Log.i("cyb", "技师  订单详情==" + result);
				int code = JsonParse.getResponceCode(result);
				// Parsed with HHModelUtils and stored before the message goes out, so the success
				// branch finds it set.
				model = HHModelUtils.getModel("code", "result", AppointOrderDetailsModel.class, result, true);
				Message msg=handler.obtainMessage();
				msg.arg1=code;
				msg.what=GET_APPOINT_ORDER_DETAILS;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private void setAppointOrderDetailsValues(){
		// If the master or project part is missing, those views keep whatever text the layout
		// gives them.
		ShopOrMasterInfoModel masterModel = model.getShopormasterinfo();
		if(masterModel != null){
			masterNameTextView.setText(masterModel.getKey_name());
			masterAddressTextView.setText(masterModel.getKey_address());
		}
		 ServiceItemInfoModel projectModel = model.getServiceiteminfo();
		 if(projectModel != null){
			 projectNameTextView.setText(projectModel.getItem_name());
			 String minuteStr = String.format(getString(R.string.minute_format), projectModel.getService_time());
			 projectTimeTextView.setText(minuteStr);
			 projectDescTextView.setText(projectModel.getItem_desc());
			 String originalPriceStr = String.format(getString(R.string.original_price_format), projectModel.getOriginal_price());
			 // Both prices are formatted with original_price_format.
			 String presentPriceStr = String.format(getString(R.string.original_price_format), projectModel.getPresent_price());
			 projectOriginalPriceTextView.setText(originalPriceStr);
			 // setFlags replaces all the paint flags with strike-through plus anti-aliasing.
			 projectOriginalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
			 projectPresentPriceTextView.setText(presentPriceStr);
		 }
		 
		 // Each order field is put into its own resource format string. These lines run whether or
		 // not the master or project parts were present.
		 String orderSnStr = String.format(getString(R.string.order_sn_format), model.getOrder_sn());
		 String orderDateStr = String.format(getString(R.string.order_date_format), model.getAdd_time());
		 String doorTimeStr = String.format(getString(R.string.door_time_format), model.getTime());
		 String orderAddressStr = String.format(getString(R.string.door_address_format), model.getAddress());
		 String orderConsigneeStr = String.format(getString(R.string.order_consignee_format), model.getConsignee());
		 String orderTelStr = String.format(getString(R.string.order_tel_format), model.getTelphone());
		 String orderNumStr = String.format(getString(R.string.order_num_format), model.getBuy_num());
		 String orderShouldPayStr = String.format(getString(R.string.order_should_pay_format), model.getTotal_fees());
		 String orderRealPayStr = String.format(getString(R.string.order_real_pay_format), model.getAmount_paid());
		 
		 orderSnTextView.setText(orderSnStr);
		 orderDateTextView.setText(orderDateStr);
		 orderTimeTextView.setText(doorTimeStr);
		 orderAddressTextView.setText(orderAddressStr);
		 consigneeTextView.setText(orderConsigneeStr);
		 telTextView.setText(orderTelStr);
		 orderNumTextView.setText(orderNumStr);
		 shouldPayTextView.setText(orderShouldPayStr);
		 realPayTextView.setText(orderRealPayStr);
	}
}
