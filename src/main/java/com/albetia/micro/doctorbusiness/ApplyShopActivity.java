/*
 * Collects the details for opening a shop and either submits a new application or updates an
 * existing shop. The is_update intent extra picks the mode, and the mode decides how the photo
 * list is seeded and which submit path runs. Pickers for time, city, service class, map location
 * and images write their results into this activity's string fields. checkInfo copies the form
 * text into the same fields, validates them in a fixed order, then starts a worker thread. Each
 * worker posts a Message whose arg1 is the parsed response code to the handler, which updates the
 * UI on the main thread.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.adapter.ShopPhotoAdapter;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.GetShopDetailModel;
import com.albetia.micro.doctorbusiness.model.ShopImageListModel;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.HorizontalListView;
import com.albetia.micro.doctorbusiness.wheelview.TimePopupWindow;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 申请开店
 * 
 */
public class ApplyShopActivity extends SimpleImageActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	// 定义字段
	private TextView startTimeTextView, endTimeTextView, classTextView, cityTextView, detailAddressTextView,
			protocolTextView;
	private EditText shopNameEditText, conNameEditText, conPhoneEditText, shopPhoneEditText, shopAddressEditText;
	private HorizontalListView shopListView;
	private ImageView workImageView;
	private ShopPhotoAdapter adapter;
	/**
	 * The empty-string defaults let checkInfo use TextUtils.isEmpty to treat a field that was
	 * never filled as missing. The la and lo fields stay empty until a map location is chosen.
	 */
	private String city_id = "", area_id = "", class_id = "", class_name = "", city_name = "", area_name = "", la = "",
			lo = "", detail_address = "", shop_address = "", shop_name = "", contact_name = "", contact_phone = "",
			shop_phone = "", start_time = "", end_time = "", smallPath = "", license_img = "";
	/**
	 * is_user_head sends a picked image to the photo strip when true and to the license image when
	 * false; is_update selects update mode instead of apply mode.
	 */
	private boolean is_user_head = true, is_update = false;// 是否是用户头像
	/**
	 * Values 1 to 3 are request codes for startActivityForResult, and values 4 to 6 are
	 * Message.what values for the handler.
	 */
	private static final int CITY_LIST = 1, SERVICE_CLASS = 2, DETAIL_ADDRESS = 3, APPLY_TO_SHOP = 4,
			UPDATE_SHOP_IMG = 5, UPDATE_SHOP_INFO = 6;
	private CheckBox checkBox;
	/**
	 * Backs the photo strip. New photos are inserted at index 0 and a trailing "add" entry acts as
	 * the add tile, so index 0 holds the newest photo. The list holds at most four entries.
	 */
	private List<ShopImageListModel> imageList;
	private GetShopDetailModel detailModel;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();

			switch (msg.what) {
			case APPLY_TO_SHOP:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;

				case 100:
					// Code 100 resets the stored user info and shows the apply_su dialog.
					UserInfoUtils.resetUserInfo(context);
					DialogUtils.showOptionDialog(context, getString(R.string.apply_su), getString(R.string.tip),
							getString(R.string.i_know), new OnOptionDialogClickListener() {

								@Override
								public void onClick(Dialog dialog, View view) {
									dialog.dismiss();
									// Empties the tracked activity list, then starts LoginActivity
									// with CLEAR_TASK and NEW_TASK so that no older screen stays
									// on the back stack.
									ActivityUtils.getInstance().getAliveActivity().clear();
									Intent intent = new Intent();
									intent.setClass(context, LoginActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									finish();
								}
							}, new OnOptionDialogClickListener() {

								@Override
								public void onClick(Dialog dialog, View view) {
									dialog.dismiss();
								}
							}, false);
					break;
				case 103:// 电话号码错误
					showToast(R.string.shop_phone_error);
					break;
				case 104:// 电话号码错误
					showToast(R.string.contact_phone_error);
					break;
				case 105:
					showToast(R.string.shop_img_fa);
					break;
				case 106:
					showToast(R.string.shop_img_no);
					break;
				case 107:
					showToast(R.string.work_img_fa);
					break;
				case 108:
					showToast(R.string.work_img_no);
					break;

				default:
					showToast(R.string.apply_fa);
					break;
				}
				break;
			case UPDATE_SHOP_IMG:// 修改店铺图片
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					// The upload failed, so the photo that onImageSelectFinish inserted at index 0
					// before uploading is removed again.
					imageList.remove(0);
					adapter.notifyDataSetChanged();
					break;

				case 100:
					ShopImageListModel imageListModel = (ShopImageListModel) msg.obj;
					if (imageListModel != null) {
						Log.i("chh", "getPhoto_id==" + imageListModel.getPhoto_id());
						// Copies the server's photo_id onto the locally inserted entry at index 0,
						// so that entry carries the server id.
						imageList.get(0).setPhoto_id(imageListModel.getPhoto_id());
					}
					break;
				case 103:
					showToast(R.string.shop_img_fa);
					imageList.remove(0);
					adapter.notifyDataSetChanged();
					break;
				case 104:
					showToast(R.string.shop_img_no);
					imageList.remove(0);
					adapter.notifyDataSetChanged();
					break;

				default:
					showToast(R.string.upload_fa);
					imageList.remove(0);
					adapter.notifyDataSetChanged();
					break;
				}
				// A rolled-back photo leaves room again, so the "add" tile dropped for it comes back.
				if (imageList.size() < 4 && !imageList.get(imageList.size() - 1).getSource_img().equals("add")) {
					imageList.add(new ShopImageListModel("add", "", ""));
					adapter.notifyDataSetChanged();
				}
				break;
			case UPDATE_SHOP_INFO:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;

				case 100:
					// A successful update hands RESULT_OK back to the caller and closes this
					// screen.
					setResult(RESULT_OK);
					finish();
					break;
				case 103:
					showToast(R.string.shop_phone_error);
					break;
				case 104:
					showToast(R.string.contact_phone_error);
					break;

				default:
					showToast(R.string.update_fa);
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
		View view = View.inflate(context, R.layout.activity_apply_shop, null);
		shopListView = getView(view, R.id.lv_apply_shop);
		shopNameEditText = getView(view, R.id.et_shop_name);
		conNameEditText = getView(view, R.id.et_contact_name);
		conPhoneEditText = getView(view, R.id.et_contact_phone);
		shopPhoneEditText = getView(view, R.id.et_shop_phone);
		startTimeTextView = getView(view, R.id.tv_work_start_time);
		endTimeTextView = getView(view, R.id.tv_work_end_time);
		classTextView = getView(view, R.id.tv_service_class);
		cityTextView = getView(view, R.id.tv_city);
		shopAddressEditText = getView(view, R.id.et_shop_address);
		detailAddressTextView = getView(view, R.id.tv_detail_address);
		workImageView = getView(view, R.id.iv_work);
		checkBox = getView(view, R.id.cb_shop_protocol);
		protocolTextView = getView(view, R.id.tv_shop_protocol);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		onFirstLoadSuccess();
		// Creates the cache directory before any compressed image is written into it.
		File file = new File(ConstantParam.IMAGE_SAVE_CACHE);
		if (!file.exists()) {
			file.mkdirs();
		}
		savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
		imageList = new ArrayList<ShopImageListModel>();
		moreBaseTextView.setBackgroundResource(R.drawable.more_sure);
		moreBaseTextView.setText(R.string.sure);
		moreBaseTextView.setTextSize(14.0f);

		// In update mode the "model" extra must be present, because setValueByModel dereferences
		// it without a check.
		is_update = getIntent().getBooleanExtra("is_update", false);
		detailModel = (GetShopDetailModel) getIntent().getSerializableExtra("model");
		if (is_update) {
			titleBaseTextView.setText(R.string.update_shop_info);
			// The shop name and the license image are locked in update mode; updateShopInfo sends
			// neither of them.
			shopNameEditText.setEnabled(false);
			workImageView.setEnabled(false);
			setValueByModel();
			// The protocol box is checked and hidden so that checkInfo's protocol check passes in
			// update mode.
			checkBox.setChecked(true);
			checkBox.setVisibility(View.GONE);
			protocolTextView.setVisibility(View.GONE);
		} else {
			titleBaseTextView.setText(R.string.apply_shop);
			shopNameEditText.setEnabled(true);
			workImageView.setEnabled(true);
			// Apply mode starts with only the add tile, so the photo check in checkInfo fails
			// until at least one photo has been picked.
			imageList.add(new ShopImageListModel("add", "", ""));
			adapter = new ShopPhotoAdapter(context, imageList);
			shopListView.setAdapter(adapter);
		}

	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		shopListView.setOnItemClickListener(this);
		startTimeTextView.setOnClickListener(this);
		endTimeTextView.setOnClickListener(this);
		cityTextView.setOnClickListener(this);
		classTextView.setOnClickListener(this);
		detailAddressTextView.setOnClickListener(this);
		workImageView.setOnClickListener(this);
		protocolTextView.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the add tile sets fresh output paths and marks the next image for the photo
		// strip. Tapping any other tile opens the image viewer.
		if (imageList.get(position).getSource_img().equals("add")) {
			is_user_head = true;
			smallPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			showSelectPhotoWindow(false);
		} else {
			showBigImage(position);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_base_top_more:// 确定
			checkInfo();

			break;
		case R.id.tv_work_start_time:// 开工时间
			showSelectTimeWindow(startTimeTextView);
			break;
		case R.id.tv_work_end_time:// 结束时间
			// The end time can only be picked after a start time; the two times are never
			// compared.
			if (TextUtils.isEmpty(startTimeTextView.getText().toString().trim())) {
				showToast(R.string.input_work_start_time);
			} else {
				showSelectTimeWindow(endTimeTextView);
			}
			break;
		case R.id.tv_service_class:// 服务类别
			intent = new Intent();
			intent.setClass(context, TechClazzActivity.class);
			intent.putExtra("title", getString(R.string.service_clazz));
			intent.putExtra("mark", "0");
			startActivityForResult(intent, SERVICE_CLASS);
			break;
		case R.id.tv_city:// 城市
			intent = new Intent(context, CityListActivity.class);
			intent.putExtra("is_form_shop", true);
			startActivityForResult(intent, CITY_LIST);
			break;
		case R.id.tv_detail_address:// 详细地址
			// The map needs a city first. It receives the current city name and address values as
			// its starting data.
			if (TextUtils.isEmpty(cityTextView.getText().toString().trim())) {
				showToast(R.string.input_city);
			} else {
				intent = new Intent(context, MapActivity.class);
				intent.putExtra("name", city_name);
				intent.putExtra("address", shop_address);
				intent.putExtra("address_detail", detail_address);
				startActivityForResult(intent, DETAIL_ADDRESS);
			}

			break;
		case R.id.iv_work:// 营业执照
			is_user_head = false;
			smallPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			savePath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_shop_protocol:// 协议
			intent = new Intent(context, UsingHelpActivity.class);
			intent.putExtra("mark", "17");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. On RESULT_OK the result intent is read without a null
		// check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CITY_LIST:// 城市
				city_id = data.getStringExtra("city_id");
				area_id = data.getStringExtra("area_id");
				city_name = data.getStringExtra("city_name");
				area_name = data.getStringExtra("area_name");
				Log.i("chh", "city_id ==" + city_id + "area_id ===" + area_id);
				// Changing the city clears the shop address, la and lo, so checkInfo rejects the
				// form until a new map location is chosen. detail_address is kept.
				cityTextView.setText(city_name + area_name);
				detailAddressTextView.setText("");
				shop_address = "";
				la = "";
				lo = "";
				break;
			case SERVICE_CLASS:// 服务类别
				class_name = data.getStringExtra("name");
				class_id = data.getStringExtra("id");
				classTextView.setText(class_name);
				break;
			case DETAIL_ADDRESS:// 详细地址
				la = data.getStringExtra("la");
				lo = data.getStringExtra("lo");
				shop_address = data.getStringExtra("address");
				detail_address = data.getStringExtra("detail_address");
				// The edit text is seeded with the map address because checkInfo reads
				// shop_address back from that edit text, not from this field.
				detailAddressTextView.setText(shop_address + detail_address);
				shopAddressEditText.setText(shop_address);
			default:
				break;
			}
		}
	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		int value = 1000;
		Log.i("chh", "修改头像路径===" + smallPath);
		// Compresses the picked file into smallPath. If compression fails, only a toast is shown
		// and nothing is added.
		boolean isCompressImage = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(path, value,
				value, smallPath, 70);
		if (isCompressImage) {
			if (is_user_head) {
				// Keeps the list at four entries at most. For example, three photos plus the add
				// tile make four; picking another removes index 3 (the tile) and inserts the photo
				// at index 0, leaving four photos and no tile.
				if (imageList.size() == 4) {
					imageList.remove(3);
				}
				imageList.add(0, new ShopImageListModel(smallPath, smallPath, smallPath));
				adapter.notifyDataSetChanged();
				// In update mode each photo is uploaded as soon as it is picked; in apply mode the
				// local paths wait until applyToShop sends them.
				if (is_update) {
					updateShopImage();
				}
			} else {

				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_image, smallPath,
						workImageView, true);
				// Holds the local path of the license image. checkInfo requires it only in apply
				// mode.
				license_img = smallPath;
			}
		} else {
			TipUtils.showToast(context, R.string.commpress_img_error);
		}
	}

	/**
	 * 选择时间
	 * 
	 * @param textView
	 */
	private void showSelectTimeWindow(final TextView textView) {
		// Writes the chosen hour and minute as "HH:mm" directly into the given TextView; checkInfo
		// later reads the time from that text.
		TimePopupWindow window = new TimePopupWindow(context, TimePopupWindow.Type.HOURS_MINS);
		window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				String formatDateString = FormatUtils.getFormatDateString("HH:mm", date);
				textView.setText(formatDateString);
			}
		});
		window.showAtLocation(parentBaseLayout, Gravity.BOTTOM, 0, 0, new Date());
	}

	/**
	 * 查看大 图
	 * 
	 * @param position
	 */
	private void showBigImage(int position) {
		// Collects the source paths of the real photos, skipping empty entries and the add tile.
		// The same paths go into both the small and the big list.
		List<String> smallList = new ArrayList<String>();
		List<String> bigList = new ArrayList<String>();

		for (int i = 0; i < imageList.size(); i++) {
			if (!TextUtils.isEmpty(imageList.get(i).getSource_img()) && !imageList.get(i).getSource_img().equals("add")) {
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
	 * 通过实体为控件赋值
	 */
	private void setValueByModel() {
		// Loads the model's photo list and appends the add tile only when there are fewer than
		// four photos, which keeps the four-entry limit.
		imageList = detailModel.getShop_photo_list();
		if (imageList.size() < 4) {
			imageList.add(imageList.size(), new ShopImageListModel("add", "", ""));
		}
		adapter = new ShopPhotoAdapter(context, imageList, true, true);
		shopListView.setAdapter(adapter);
		shopNameEditText.setText(detailModel.getShop_name());
		conNameEditText.setText(detailModel.getContact());
		conPhoneEditText.setText(detailModel.getContact_telephone());
		shopPhoneEditText.setText(detailModel.getShop_telephone());
		startTimeTextView.setText(detailModel.getStart_time());
		endTimeTextView.setText(detailModel.getEnd_time());
		classTextView.setText(detailModel.getClass_name());
		cityTextView.setText(detailModel.getCity_name() + detailModel.getArea_name());
		shopAddressEditText.setText(detailModel.getAddress());
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_image,
				detailModel.getLicense_img(), workImageView, true);
		// Copying the ids, coordinates and addresses into the fields lets checkInfo pass without
		// reopening the pickers. area_name is not set here.
		class_id = detailModel.getClass_id();
		city_id = detailModel.getCity_id();
		city_name = detailModel.getCity_name();
		la = detailModel.getLatitude();
		lo = detailModel.getLongitude();
		area_id = detailModel.getArea_id();
		Log.i("chh", "detail ==" + detailModel.getAddress_detatil());
		detail_address = detailModel.getAddress_detatil();
		shop_address = detailModel.getAddress();
		detailAddressTextView.setText(shop_address + detail_address);
	}

	/**
	 * Uploads the image at smallPath. The worker reads smallPath when it runs, so the path is that
	 * of the most recent pick. The response is base64-decoded before being parsed into models and
	 * a response code.
	 */
	private void updateShopImage() {
		showProgressDialog(R.string.uploadding);
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						String info = UserDataManger.addShopImage(smallPath, user_id);
						info = Base64Utils.decode(info, 2);
						List<ShopImageListModel> dataList = ModelUtils.getModelList("code", "result",
								ShopImageListModel.class, info, true);
						Log.i("chh", "update_info ==" + info);
						int code = JsonParse.getResponceCode(info);
						android.os.Message msg = handler.obtainMessage();
						msg.what = UPDATE_SHOP_IMG;
						msg.arg1 = code;
						// Only the first parsed model is attached; the handler reads it as the
						// uploaded photo's record.
						if (dataList != null && dataList.size() >= 1) {
							msg.obj = dataList.get(0);
						}
						handler.sendMessage(msg);
					}
				}).start();
			}
		}).start();
	}

	/**
	 * 修改店铺信息
	 */
	private void updateShopInfo() {
		// Sends the fields captured by checkInfo, but not the shop name, the photos or the license
		// image.
		showProgressDialog(R.string.updating);
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String all_info = UserDataManger.updateShopInfo(area_id, city_id, class_id, la, lo, detail_address,
						shop_address, end_time, start_time, contact_phone, contact_name, shop_phone, user_id);
				Log.i("chh", "update info result==" + all_info);
				int code = JsonParse.getResponceCode(all_info);
				android.os.Message msg = handler.obtainMessage();
				msg.what = UPDATE_SHOP_INFO;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 申请开店
	 */
	private void applyToShop() {
		showProgressDialog(R.string.applying);
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		// Built on the main thread before the worker starts, skipping the add tile. Because the
		// tile is always last in apply mode, i equals photoList's size at each insert; for
		// example, photos at 0 and 1 with the tile at 2 are added at 0 and 1.
		final List<String> photoList = new ArrayList<String>();
		for (int i = 0; i < imageList.size(); i++) {
			if (!imageList.get(i).getSource_img().equals("add")) {
				photoList.add(i, imageList.get(i).getSource_img());
			}
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread and reads the string fields that checkInfo set just
				// before.
				String result = UserDataManger.applyToShop(user_id, area_id, city_id, class_id, la, lo, detail_address,
						shop_address, end_time, start_time, contact_phone, contact_name, shop_phone, shop_name,
						photoList, license_img);
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "result ==" + result);
				Log.i("chh", "photoList ==" + photoList.size());
				android.os.Message msg = handler.obtainMessage();
				msg.what = APPLY_TO_SHOP;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 检测信息
	 */
	private void checkInfo() {
		// Refreshes the fields from the form before validating, so edits made after a picker
		// returned are picked up.
		shop_name = shopNameEditText.getText().toString().trim();
		contact_name = conNameEditText.getText().toString().trim();
		contact_phone = conPhoneEditText.getText().toString().trim();
		shop_phone = shopPhoneEditText.getText().toString().trim();
		start_time = startTimeTextView.getText().toString().trim();
		end_time = endTimeTextView.getText().toString().trim();
		shop_address = shopAddressEditText.getText().toString().trim();
		// Checks run in a fixed order and the first failure shows its toast and stops. The photo
		// check looks only at index 0, which is a real photo whenever at least one photo exists.
		if (imageList == null || imageList.size() == 0 || imageList.get(0).getSource_img().equals("add")) {
			showToast(R.string.input_shop_photo);
		} else if (TextUtils.isEmpty(shop_name)) {
			showToast(R.string.input_shop_name);
		} else if (TextUtils.isEmpty(contact_name)) {
			showToast(R.string.input_contact_name);
		} else if (TextUtils.isEmpty(contact_phone)) {
			showToast(R.string.input_contact_phone);
		} else if (TextUtils.isEmpty(shop_phone)) {
			showToast(R.string.input_shop_phone);
		} else if (TextUtils.isEmpty(start_time)) {
			showToast(R.string.input_work_start_time);
		} else if (TextUtils.isEmpty(end_time)) {
			showToast(R.string.input_work_end_time);
		} else if (TextUtils.isEmpty(city_id)) {
			showToast(R.string.input_city);
		} else if (TextUtils.isEmpty(class_id)) {
			showToast(R.string.hint_service_clazz);
		} else if (TextUtils.isEmpty(la)) {
			showToast(R.string.input_shop_address);
		} else if (TextUtils.isEmpty(detail_address)) {
			showToast(R.string.input_detail_address);
		} else if (!checkBox.isChecked()) {
			showToast(R.string.sure_shop_use_protocol);
		} else if (is_update) {
			updateShopInfo();
		} else if (TextUtils.isEmpty(license_img)) {
			showToast(R.string.input_work_photo);
		} else {
			applyToShop();
		}

	}

}
