/*
 * Shows the signed-in shop's details read-only, with a photo strip and a license image, and opens
 * the editor for them. getShopInfo reads the user id, then fetches and parses the shop on a worker
 * thread and posts the code and model to the handler. On success the handler stores detailModel,
 * reveals the edit button and fills the views through setValueByModel. A fetch starts from
 * initValues, each onLoad retry, every onResume and after the editor returns RESULT_OK. Tapping a
 * photo opens the image browser on the collected image URLs.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.adapter.ShopPhotoAdapter;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.GetShopDetailModel;
import com.albetia.micro.doctorbusiness.model.ShopImageListModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.HorizontalListView;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息界面
 *
 */
public class ShopInfoActivity extends BaseDataActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message "what" code for the shop fetch; the server's code goes in arg1.
	 */
	private final static int GET_SHOP_INFO = 0x01;

	private EditText shopNameEditText, conNameEditText, conPhoneEditText,
			shopPhoneEditText, shopAddressEditText;
	private TextView startTimeTextView, endTimeTextView, detailAddressTextView,
			classTextView, cityTextView;
	private ImageView workImageView;
	private GetShopDetailModel detailModel;
	private HorizontalListView shopListView;
	private ShopPhotoAdapter adapter;
	private LinearLayout layout;
	private List<ShopImageListModel> imageList;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SHOP_INFO:
				switch (msg.arg1) {
				// The edit button only appears after a successful load, so onClick never opens the
				// editor without detailModel.
				case 100:
					// A success code whose body does not parse brings no model: no data to show.
					if (msg.obj == null) {
						onFirstLoadNoData();
						break;
					}
					// Each fetch hands its own model over, so a later failed or slower fetch
					// cannot swap it out from under the views.
					detailModel = (GetShopDetailModel) msg.obj;
					onFirstLoadSuccess();
					moreBaseTextView.setVisibility(View.VISIBLE);
					setValueByModel();
					break;
				// -1 is reported as a failed load and every other non-success code as no data, so
				// the base screen can show different states.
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
		View contentView = View.inflate(context, R.layout.activity_shop_info,
				null);
		shopListView = getView(contentView, R.id.lv_apply_shop);
		shopNameEditText = getView(contentView, R.id.et_shop_name);
		conNameEditText = getView(contentView, R.id.et_contact_name);
		conPhoneEditText = getView(contentView, R.id.et_contact_phone);
		shopPhoneEditText = getView(contentView, R.id.et_shop_phone);
		startTimeTextView = getView(contentView, R.id.tv_work_start_time);
		endTimeTextView = getView(contentView, R.id.tv_work_end_time);
		classTextView = getView(contentView, R.id.tv_service_class);
		cityTextView = getView(contentView, R.id.tv_city);
		shopAddressEditText = getView(contentView, R.id.et_shop_address);
		detailAddressTextView = getView(contentView, R.id.tv_detail_address);
		workImageView = getView(contentView, R.id.iv_work);
		layout = getView(contentView, R.id.ll_shop_img);
		addViewToContainer(contentView);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_info);
		moreBaseTextView.setBackgroundResource(R.drawable.more_sure);
		moreBaseTextView.setText(R.string.edit);
		// Hidden until a load succeeds, when the handler shows it.
		moreBaseTextView.setVisibility(View.GONE);
		getShopInfo();
		// Only the EditTexts are disabled; the remaining fields are TextViews and are not editable
		// anyway.
		noEdit();
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		shopListView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching on every resume makes changes saved elsewhere appear when the user comes
		// back.
		getShopInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showBigImage(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_more:
			if (detailModel != null) {
				Intent intent = new Intent(context, ApplyShopActivity.class);
				intent.putExtra("is_update", true);
				intent.putExtra("model", detailModel);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 不可编辑
	 */
	private void noEdit() {
		shopNameEditText.setEnabled(false);
		conNameEditText.setEnabled(false);
		conPhoneEditText.setEnabled(false);
		shopPhoneEditText.setEnabled(false);
		shopAddressEditText.setEnabled(false);
	}

	/**
	 * 显示详细的图片
	 *
	 * @param position
	 *            点击的位置
	 */
	private void showBigImage(int position) {
		List<String> smallList = new ArrayList<String>();
		List<String> bigList = new ArrayList<String>();
		// Only photos with a non-empty source_img are collected, and the same URL goes into both
		// the small and the big list.
		for (int i = 0; i < imageList.size(); i++) {
			if (!TextUtils.isEmpty(imageList.get(i).getSource_img())) {
				smallList.add(imageList.get(i).getSource_img());
				bigList.add(imageList.get(i).getSource_img());
			}
		}
		Intent intent = new Intent(context, ImageBrowerActivity.class);
		intent.putExtra("list", (Serializable) smallList);
		intent.putExtra("big", (Serializable) bigList);
		if (imageList.get(0).equals("image")) {
			intent.putExtra("posi", position - 1);
		} else {
			intent.putExtra("posi", position);
		}

		context.startActivity(intent);
	}

	/**
	 * 通过得到的model设置值
	 */
	private void setValueByModel() {
		// The strip is hidden when the list is null or empty, but the adapter is still built from
		// that list.
		imageList = detailModel.getShop_photo_list();
		if (imageList != null && imageList.size() != 0) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		adapter = new ShopPhotoAdapter(context, imageList, false, false);
		shopListView.setAdapter(adapter);
		shopNameEditText.setText(detailModel.getShop_name());
		conNameEditText.setText(detailModel.getContact());
		conPhoneEditText.setText(detailModel.getContact_telephone());
		shopPhoneEditText.setText(detailModel.getShop_telephone());
		startTimeTextView.setText(detailModel.getStart_time());
		endTimeTextView.setText(detailModel.getEnd_time());
		classTextView.setText(detailModel.getClass_name());
		// City and area are joined directly with no separator.
		cityTextView.setText(detailModel.getCity_name()
				+ detailModel.getArea_name());
		shopAddressEditText.setText(detailModel.getAddress());
		// The street address and its detail are joined the same way, with no separator.
		detailAddressTextView.setText(detailModel.getAddress()
				+ detailModel.getAddress_detatil());
		// The license image is loaded through the image cache at IMAGE_SAVE_CACHE, with
		// default_image as the placeholder.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_image, detailModel.getLicense_img(),
				workImageView, true);
	}

	/**
	 * 获取商家信息
	 */
	private void getShopInfo() {
		// Read on the UI thread and captured as final so the worker thread can use it.
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userShopInfo = UserDataManger.getShopInfo(user_id);
				Log.i("chh", "update info result==" + userShopInfo);
				// The model is read on the worker thread before the code is checked, so it may be
				// null when the code is not 100; the handler takes it over only on success.
				GetShopDetailModel model = ModelUtils
						.getModel("code", "result", GetShopDetailModel.class,
								userShopInfo, true);
				int responceCode = JsonParse.getResponceCode(userShopInfo);
				Message msg = handler.obtainMessage();
				msg.what = GET_SHOP_INFO;
				msg.arg1 = responceCode;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the editor saves, the shop is fetched again so the screen shows the new values.
		if (resultCode == RESULT_OK && requestCode == 1) {
			adapter.notifyDataSetChanged();
			getShopInfo();
		}
	}
}
