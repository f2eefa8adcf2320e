/*
 * Runs the screen for applying to become a technician or, when started with the "is_edit" extra
 * set to true, for viewing and then editing an existing technician profile. Pickers opened with
 * startActivityForResult fill the id, city and location fields in onActivityResult, and chosen
 * photos arrive in onImageSelectFinish, which compresses them to smallPath. Each network call runs
 * on a new Thread and posts a Message to the handler, with what naming the request and arg1
 * holding the response code; the handler dismisses the progress dialog and shows the outcome. In
 * edit mode getTechInfo fills detailModel, setValueByModel fills the form, the top button switches
 * from "edit" to "sure", and checkInfo then submits through updateMasterInfo.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.GetMasterDetailModel;
import com.albetia.utils.tools.ActivityUtils;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

/**
 * 申请成为技师
 */
@SuppressLint("HandlerLeak")
public class ApplyToTechnicianActivity extends SimpleImageActivity implements
		View.OnClickListener {

	private ImageView userImageView, idImageView;
	private EditText nameEditText, nianxianEditText, zhichengEditText,
			telEditText, jiguanEditText, techangEditText, introduceEditText;
	private TextView typeTextView, clazzTextView, cityTextView,
			addressTextView, needKnowTextView, hintOnlyOneTextView,
			hintIDTextView;
	private CheckBox box;
	private LinearLayout knowLayout;

	/**
	 * smallPath is rebuilt on every photo click and is where the compressed image is written;
	 * master_photo and idcard_img keep the compressed avatar and ID paths, and an empty value
	 * means no photo has been chosen yet.
	 */
	private String smallPath = "", master_photo = "", idcard_img = "";
	/**
	 * Set in onClick before the photo picker opens, so onImageSelectFinish knows whether the
	 * picked image is the avatar (true) or the ID photo (false).
	 */
	private boolean is_user_head = true;

	// 申请成为技师所需参数
	private String master_type_id = "", city_id = "", class_id = "",
			master_desc = "", speciality = "", latitude = "", longitude = "",
			work_place = "", native_place = "", profession_title = "",
			contact_telephone = "", work_year = "", real_name = "",
			city_name = "";
	/**
	 * Values for Message.what that tell the handler which request a worker thread has answered.
	 */
	private final int APPLY_TO_TECH = 0, UPDATE_MASTER_IMG = 1, UPDATE_MASTER_INFO = 2,
			GET_TECH_INFO = 3;
	private boolean is_edit = false;// 是否是编辑模式
	/**
	 * Written on the worker thread in getTechInfo before the GET_TECH_INFO message is sent, so by
	 * the time the handler reads it, it is set; it stays null until that load ends, which onClick
	 * checks before unlocking editing.
	 */
	private GetMasterDetailModel detailModel;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every reply closes the progress dialog first, including GET_TECH_INFO, for which
			// none was shown.
			dismissProgressDialog();
			switch (msg.what) {
			case APPLY_TO_TECH:
				switch (msg.arg1) {
				case 100:
					// Code 100 is success: stored user info is reset, and the dialog's confirm
					// button sends the user back to login, while the other button only closes the
					// dialog.
					UserInfoUtils.resetUserInfo(context);
					DialogUtils.showOptionDialog(context,
							getString(R.string.apply_su), getString(R.string.tip),
							getString(R.string.i_know), new OnOptionDialogClickListener() {
								
								@Override
								public void onClick(Dialog dialog, View view) {
									//跳转至登陆页重新登陆
									dialog.dismiss();
									ActivityUtils.getInstance().getAliveActivity().clear();
									Intent intent = new Intent(context,LoginActivity.class);
									// CLEAR_TASK together with NEW_TASK starts the login screen in
									// a fresh task, so Back cannot return to this page or the
									// activities below it.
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
				case 101:
					showToast(R.string.apply_fa);
					break;
				case 102:
					showToast(R.string.apply_fa);
					break;
				case 103:
					showToast(R.string.tel_error);
					break;
				case 104:
					showToast(R.string.tech_photo_fail);
					break;
				case 105:
					showToast(R.string.tech_no_photo);
					break;
				case 106:
					showToast(R.string.id_photo_fail);
					break;
				case 107:
					showToast(R.string.id_no_photo);
					break;
				// -1 is handled as a network failure in every branch; unknown codes fall through
				// to the generic failure toast.
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.apply_fa);
					break;
				}
				break;
			case UPDATE_MASTER_IMG:
				switch (msg.arg1) {
				case 100:
					showToast(R.string.edit_su);
					// After the avatar upload succeeds, the image is reloaded from smallPath, the
					// compressed file that was just uploaded.
					HHImageUtils
							.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
							.loadImage(R.drawable.default_image,
									smallPath, userImageView,
									true);
					break;
				case 101:
					showToast(R.string.update_fa);
					break;
				case 102:
					showToast(R.string.update_fa);
					break;
				case 103:
					showToast(R.string.tech_photo_fail);
					break;
				case 104:
					showToast(R.string.tech_no_photo);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.update_fa);
					break;
				}
				
				break;
			case UPDATE_MASTER_INFO:
				switch (msg.arg1) {
				case 100:
					showToast(R.string.edit_su);
					// A successful profile update closes the page; on failure the form stays
					// filled so the user can retry.
					finish();
					break;
				case 102:
					showToast(R.string.update_fa);
					break;
				case 103:
					showToast(R.string.tel_error);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.update_fa);
					break;
				}
				
				break;
			case GET_TECH_INFO:
				switch (msg.arg1) {
				case 100:
					// Only a successful load reveals the "edit" button that initValues hid, so
					// editing cannot start without detailModel being filled.
					onFirstLoadSuccess();
					moreBaseTextView.setVisibility(View.VISIBLE);
					setValueByModel();
					break;
				case -1:
					onFirstLoadDataFailed();
					break;
				default:
					onFirstLoadNoData();
					break;
				}
				break;
			}

		};
	};

	@Override
	protected void initView() {
		// The inflated layout is placed into the base class container, and each widget is looked
		// up from it before listeners are attached.
		View view = View.inflate(context, R.layout.activity_apply_to_technician,
				null);
		userImageView = getView(view, R.id.img_tech_user);
		nameEditText = getView(view, R.id.et_tech_name);
		nianxianEditText = getView(view, R.id.et_tech_nianxian);
		telEditText = getView(view, R.id.et_tech_tel);
		typeTextView = getView(view, R.id.tv_tech_clazz);
		clazzTextView = getView(view, R.id.tv_tech_service_clazz);
		zhichengEditText = getView(view, R.id.et_tech_jibie);
		jiguanEditText = getView(view, R.id.et_tech_jiguan);
		cityTextView = getView(view, R.id.tv_tech_city);
		addressTextView = getView(view, R.id.tv_tech_address);
		techangEditText = getView(view, R.id.et_tech_techang);
		introduceEditText = getView(view, R.id.et_tech_introduce);
		idImageView = getView(view, R.id.img_tech_id);
		box = getView(view, R.id.cb_need_know);
		needKnowTextView = getView(view, R.id.tv_need_know);
		hintOnlyOneTextView = getView(view, R.id.tv_only_one);
		hintIDTextView = getView(view, R.id.tv_hint_id);
		knowLayout = getView(view, R.id.ll_need_know);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		// The top-right button does two jobs: its current text ("edit" or "sure") decides in
		// onClick whether a tap unlocks the form or submits it.
		moreBaseTextView.setTextSize(14);
		moreBaseTextView.setBackgroundResource(R.drawable.more_sure);
		is_edit = getIntent().getBooleanExtra("is_edit", false);
		if (is_edit) {
			idImageView.setEnabled(false);
			nameEditText.setEnabled(false);
			zhichengEditText.setEnabled(false);
			moreBaseTextView.setText(R.string.edit);
			titleBaseTextView.setText(R.string.user_msg);
			moreBaseTextView.setVisibility(View.GONE);
			// Edit mode starts read-only with the "edit" button hidden; it becomes visible only
			// after GET_TECH_INFO returns code 100. Name, title and ID photo stay disabled for
			// good because setEditable never re-enables them.
			setEditable(false);
			getTechInfo();
			// The agreement checkbox is pre-checked and hidden in edit mode so the final check in
			// checkInfo passes without the user seeing it.
			box.setChecked(true);
			knowLayout.setVisibility(View.GONE);
		} else {
			titleBaseTextView.setText(R.string.apply_to_tech);
			moreBaseTextView.setText(R.string.sure);
			// A new application needs no data from the server, so the loading state is marked done
			// at once.
			onFirstLoadSuccess();
		}
	}

	@Override
	protected void initListeners() {
		userImageView.setOnClickListener(this);
		typeTextView.setOnClickListener(this);
		clazzTextView.setOnClickListener(this);
		cityTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		idImageView.setOnClickListener(this);
		needKnowTextView.setOnClickListener(this);
		// The top button is handled in onClick by its id, R.id.ll_base_top_more.
		moreBaseLayout.setOnClickListener(this);

	}

	/**
	 * 
	 * 描述: 设置该页面控件是否可编辑，false 时只能查看
	 * 
	 */
	private void setEditable(boolean editable) {
		// True makes the page editable and false makes it read-only; the arrows
		// and the one-time hints show only when editing is allowed.
		if (editable) {
			hintOnlyOneTextView.setVisibility(View.VISIBLE);
			hintIDTextView.setVisibility(View.VISIBLE);
			typeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.right_arrow), null);
			clazzTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.right_arrow), null);
			cityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.right_arrow), null);
			addressTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources()
							.getDrawable(R.drawable.right_arrow), null);

		} else {
			hintOnlyOneTextView.setVisibility(View.GONE);
			hintIDTextView.setVisibility(View.GONE);
			typeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			clazzTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			cityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
			addressTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		userImageView.setEnabled(editable);
		nianxianEditText.setEnabled(editable);
		telEditText.setEnabled(editable);
		typeTextView.setEnabled(editable);
		clazzTextView.setEnabled(editable);
		jiguanEditText.setEnabled(editable);
		cityTextView.setEnabled(editable);
		addressTextView.setEnabled(editable);
		techangEditText.setEnabled(editable);
		introduceEditText.setEnabled(editable);
	}

	/**
	 * Fetches the current user's technician details on a worker thread; both the response code and
	 * the model are parsed from the same result string, and the code alone decides which handler
	 * branch runs.
	 */
	private void getTechInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = DataManger.getTechInfo(UserInfoUtils
						.getUserInfo(context, "user_id"));
				int code = JsonParse.getResponceCode(result);
				detailModel = ModelUtils.getModel("code", "result",
						GetMasterDetailModel.class, result, true);
				Message msg = handler.obtainMessage();
				msg.what = GET_TECH_INFO;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Runs once an image has been picked: it compresses the image into smallPath with 1200 as both
	 * size limits and 70 as the last argument, then routes it by is_user_head. On failure only a
	 * toast appears, and master_photo and idcard_img keep their previous values.
	 */
	@Override
	protected void onImageSelectFinish(String imagePath, Intent data) {

		Log.i("cyb", "照片選擇結束");
		int maxSize = 1200;
		Log.i("cyb", "修改头像路径===" + smallPath);
		boolean isCompressImage = HHImageUtils
				.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
				.compressImageFile(imagePath, maxSize, maxSize, smallPath, 70);
		if (isCompressImage) {
			if (is_user_head) {
				HHImageUtils
						.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
						.loadImage(R.drawable.default_image,
								smallPath, userImageView, true);
				master_photo = smallPath;

				// In edit mode the avatar is uploaded right away instead of waiting for the form
				// submit; the ID photo is only kept for a new application.
				if (is_edit) {
					updateMasterImage();
				}
			} else {
				HHImageUtils
						.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
						.loadImage(R.drawable.default_image,
								smallPath, idImageView, true);
				idcard_img = smallPath;
			}

		} else {
			TipUtils.showToast(context, R.string.commpress_img_error);
		}
	}

	/**
	 * 
	 * 描述: 给界面赋值
	 * 
	 */
	private void setValueByModel() {
		// Fills the widgets from detailModel and also copies the ids and location into the submit
		// fields, because checkInfo validates these fields and not the text views; without them an
		// unchanged profile would fail on the empty class_id.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
				.loadImage(R.drawable.default_image,
						detailModel.getMaster_photo(), userImageView,
						true);
		nameEditText.setText(detailModel.getReal_name());
		zhichengEditText.setText(detailModel.getProfession_title());
		nianxianEditText.setText(detailModel.getWork_year());
		telEditText.setText(detailModel.getContact_telephone());
		typeTextView.setText(detailModel.getMaster_type_name());
		clazzTextView.setText(detailModel.getClass_name());
		cityTextView.setText(detailModel.getCity_name());
		jiguanEditText.setText(detailModel.getNative_place());
		addressTextView.setText(detailModel.getWork_place());
		techangEditText.setText(detailModel.getSpeciality());
		introduceEditText.setText(detailModel.getMaster_desc());
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
				.loadImage(R.drawable.default_image,
						detailModel.getId_card_img(), idImageView, true);

		// Text fields such as work_year are not copied here because checkInfo reads them back from
		// the EditTexts.
		master_type_id = detailModel.getMaster_type_id();
		class_id = detailModel.getClass_id();
		city_id = detailModel.getCity_id();
		city_name = detailModel.getCity_name();
		latitude = detailModel.getLatitude();
		longitude = detailModel.getLongitude();
		work_place = detailModel.getWork_place();
	}

	/**
	 * 
	 * 描述: 修改技师信息
	 * 
	 */
	private void updateMasterInfo() {
		// user_id is read on the calling thread before the worker starts; the fields sent were
		// just filled by checkInfo, and name, title and photos are not part of this update.
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id"); 
		showProgressDialog(R.string.updating);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = DataManger.updateMasterInfo(master_type_id,
						city_id, class_id, latitude, longitude, master_desc,
						speciality, work_place, native_place,
						contact_telephone, work_year, user_id);
				Log.i("chh", "update_info result ==" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_MASTER_INFO;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 
	 * 描述: 修改技师头像
	 * 
	 */
	private void updateMasterImage() {
		showProgressDialog(R.string.updating);
		new Thread(new Runnable() {
			// As a field initializer of the anonymous Runnable, this runs when the Runnable is
			// created on the calling thread, not later inside run.
			final String user_id = UserInfoUtils.getUserInfo(context, "user_id");

			@Override
			public void run() {
				String result = UserDataManger.updateMasterImage(user_id,
						master_photo);
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "result ==" + result);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_MASTER_IMG;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void applyToTechnician() {
		showProgressDialog(R.string.applying);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike the update methods, user_id is read on the worker thread here; the
				// request carries every form field plus the local paths of both compressed photos.
				String user_id = UserInfoUtils
						.getUserInfo(context, "user_id");
				String result = DataManger.applyToTechnician(master_type_id,
						user_id, city_id, class_id, master_desc, speciality,
						latitude, longitude, work_place, native_place,
						profession_title, contact_telephone, work_year,
						real_name, master_photo, idcard_img);
				Log.i("cyb", "申请成为技师 result==" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = APPLY_TO_TECH;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 
	 * 描述: 检查所填资料
	 * 
	 */
	private void checkInfo() {
		// The EditText values are copied into the fields first, so both submit paths send exactly
		// what is on screen at the time of the tap.
		master_desc = introduceEditText.getText().toString();
		speciality = techangEditText.getText().toString();
		native_place = jiguanEditText.getText().toString();
		profession_title = zhichengEditText.getText().toString();
		contact_telephone = telEditText.getText().toString();
		work_year = nianxianEditText.getText().toString();
		real_name = nameEditText.getText().toString();

		// The avatar and name are required only for a new application, since in edit mode the
		// avatar is uploaded on its own and the name cannot be changed.
		if (!is_edit) {
			if (TextUtils.isEmpty(master_photo)) {
				showToast(R.string.hint_user_photo);
				return;
			} else if (TextUtils.isEmpty(real_name)) {
				showToast(R.string.hint_name);
				return;
			}
		}

		// Checks run in a fixed order and stop at the first empty field with one toast; for
		// example, in apply mode with photo, name and years filled but no phone, only hint_tel
		// appears and no request is sent.
		if (TextUtils.isEmpty(work_year)) {
			showToast(R.string.hint_nianxian);
		} else if (TextUtils.isEmpty(contact_telephone)) {
			showToast(R.string.hint_tel);
		} else if (TextUtils.isEmpty(class_id)) {
			showToast(R.string.hint_service_clazz);
		} else if (TextUtils.isEmpty(master_type_id)) {
			showToast(R.string.hint_clazz);
		} else if (TextUtils.isEmpty(profession_title)) {
			showToast(R.string.hint_jibie);
		} else if (TextUtils.isEmpty(native_place)) {
			showToast(R.string.hint_jiguan);
		} else if (TextUtils.isEmpty(city_id)) {
			showToast(R.string.hint_work_city);
		} else if (TextUtils.isEmpty(latitude)) {
			showToast(R.string.hint_address);
		} else if (TextUtils.isEmpty(speciality)) {
			showToast(R.string.hint_techang);
		} else if (TextUtils.isEmpty(master_desc)) {
			showToast(R.string.hint_introduce);
		} else if (!is_edit && TextUtils.isEmpty(idcard_img)) {
			showToast(R.string.hint_id_photo);
		} else if(!box.isChecked()){
			showToast(R.string.hint_need_know);
		}else {
			if (is_edit) {
				updateMasterInfo();
			} else {
				applyToTechnician();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request codes 1 to 4 match the pickers started in onClick. Picking a new service
			// class clears the type, because the type list is requested with the chosen class_id.
			case 1:
				class_id = data.getStringExtra("id");
				clazzTextView.setText(data.getStringExtra("name"));
				master_type_id = "";
				typeTextView.setText("");
				break;
			case 2:
				master_type_id = data.getStringExtra("id");
				typeTextView.setText(data.getStringExtra("name"));
				break;
			case 3:
				city_id = data.getStringExtra("id");
				city_name = data.getStringExtra("name");
				cityTextView.setText(city_name);
				// Changing the city clears the address and coordinates; checkInfo then rejects the
				// form on the empty latitude until a new address is picked on the map.
				addressTextView.setText("");
				work_place = "";
				latitude = "";
				longitude = "";
				break;
			case 4:
				latitude = data.getStringExtra("la");
				longitude = data.getStringExtra("lo");
				// The stored work place is the picked address followed by its detail text, with no
				// separator, and it is also what is shown and sent.
				work_place = data.getStringExtra("address")
						+ data.getStringExtra("detail_address");
				addressTextView.setText(work_place);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		// Each photo click creates new timestamped file names, so a new selection never writes
		// over an earlier compressed file; the two calls to currentTimeMillis may give different
		// values.
		case R.id.img_tech_user:
			is_user_head = true;
			smallPath = ConstantParam.IMAGE_SAVE_CACHE
					+ System.currentTimeMillis() + ".jpg";
			savePath = ConstantParam.IMAGE_SAVE_CACHE
					+ System.currentTimeMillis() + ".jpg";
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_tech_service_clazz:
			intent = new Intent();
			intent.setClass(context, TechClazzActivity.class);
			intent.putExtra("title", getString(R.string.service_clazz));
			intent.putExtra("mark", "0");
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_tech_clazz:
			// The type picker depends on the service class and receives it as "clazz_id", so it is
			// blocked until a class has been chosen.
			if (TextUtils.isEmpty(class_id)) {
				showToast(R.string.choose_tech_clazz);
				return;
			}
			intent = new Intent();
			intent.setClass(context, TechClazzActivity.class);
			intent.putExtra("title", getString(R.string.clazz));
			intent.putExtra("mark", "1");
			intent.putExtra("clazz_id", class_id);
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_tech_city:
			intent = new Intent();
			intent.setClass(context, CityListActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_tech_address:
			// The map picker needs the city name, and it is given the current work_place so an
			// existing address can be changed.
			if (TextUtils.isEmpty(city_name)) {
				showToast(R.string.hint_work_city);
				return;
			}
			intent = new Intent();
			intent.setClass(context, MapActivity.class);
			intent.putExtra("name", city_name);
			intent.putExtra("address", work_place);
			startActivityForResult(intent, 4);
			break;
		case R.id.img_tech_id:
			is_user_head = false;
			smallPath = ConstantParam.IMAGE_SAVE_CACHE
					+ System.currentTimeMillis() + ".jpg";
			savePath = ConstantParam.IMAGE_SAVE_CACHE
					+ System.currentTimeMillis() + ".jpg";
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_need_know:
			intent = new Intent();
			intent.setClass(context, UsingHelpActivity.class);
			intent.putExtra("mark", "18");
			intent.putExtra("title", getString(R.string.tech_need_know));
			startActivity(intent);
			break;
		case R.id.ll_base_top_more:
			// In apply mode the text is always "sure", so a tap always runs checkInfo; in edit
			// mode the first tap only switches to "sure" and unlocks the form, and the next tap
			// submits.
			if (moreBaseTextView.getText().toString()
					.equals(getString(R.string.edit))) {
				if(detailModel != null){
					moreBaseTextView.setText(R.string.sure);
					setEditable(true);
				}
			} else {
				checkInfo();
			}
			break;
		default:
			break;
		}

	}
}
