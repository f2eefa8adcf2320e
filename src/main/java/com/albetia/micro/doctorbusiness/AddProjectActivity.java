/*
 * A screen that creates a new shop project or edits an existing one, chosen by the is_edit intent
 * extra. Each server call runs on a background thread and stores any parsed model in a field. It
 * then posts a message whose what names the request and whose arg1 holds the response code, and
 * the main-thread handler reacts to it. In edit mode the detail is loaded into the form and a
 * picked image is uploaded at once. In add mode default taboo and notice text is fetched, and the
 * image path goes with the form on save.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.ProjectDetailModel;
import com.albetia.micro.doctorbusiness.model.ProjectTabooKnowModel;
import com.albetia.micro.doctorbusiness.model.UpdateProjectImgModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

public class AddProjectActivity extends SimpleImageActivity implements
		View.OnClickListener {

	/**
	 * Request codes used as Message.what; all five must stay distinct because one handler switches
	 * on them together.
	 */
	private final int GET_DATA = 3, UPDATE_SHOP_PROJECT = 4,
			UPDATE_SHOP_PROJECT_IMG = 5;
	private static final int GET_TABOO_KNOW = 1, ADD_SHOP_PROJECT = 2;
	private ImageView imageView;
	private EditText nameEditText, timeEditText, marketPriceEditText,
			userPriceEditText, descEditText, detailEditText, tabooEditText,
			knowEditText;
	/**
	 * Form values written by checkInfo on the main thread and read by worker threads. item_img
	 * holds either the compressed local path or the image value from the loaded detail.
	 */
	private String smallPath = "", item_img = "", order_know = "",
			project_warn = "", project_detail = "", item_desc = "",
			user_price = "", market_price = "", service_time = "",
			item_name = "";
	private ProjectDetailModel detailModel;
	private ProjectTabooKnowModel model;
	private UpdateProjectImgModel imgModel;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Dismissed before any branch, so every reply closes the dialog, whichever request
			// opened it.
			dismissProgressDialog();
			switch (msg.what) {
			case GET_DATA:
				// A null model means loading or parsing failed and an empty one means no record
				// came back; only a filled model is copied into the form.
				if (detailModel == null) {
					onFirstLoadDataFailed();
				} else if (detailModel.isEmpty()) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					setValueByModel();
				}
				break;
			case UPDATE_SHOP_PROJECT:
				// arg1 comes from JsonParse.getResponceCode: -1 is reported as a network error,
				// 100 as success, and any other value as a failure.
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.update_su);
					// Returns RESULT_OK to the caller, then closes the screen.
					setResult(RESULT_OK);
					finish();
					break;

				default:
					showToast(R.string.update_fa);
					break;
				}
				break;
			case UPDATE_SHOP_PROJECT_IMG:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					// Shows the uploaded image from imgModel, which the worker parsed before it
					// posted this message.
					HHImageUtils
							.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
							.loadImage(R.drawable.default_image,
									imgModel.getPhoto_img(), imageView, true);
					break;
				// Codes 103 and 104 each have their own image message; anything else unknown falls
				// to the generic upload failure.
				case 103:
					showToast(R.string.shop_img_fa);
					break;
				case 104:
					showToast(R.string.shop_img_no);
					break;
				default:
					showToast(R.string.upload_fa);
					break;
				}
				break;
			case GET_TABOO_KNOW:
				switch (msg.arg1) {
				case -1:
					// Here the toast goes through TipUtils with the context rather than through
					// the base showToast.
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					tabooEditText.setText(model.getSpecial_warn());
					knowEditText.setText(model.getOrder_description());
					break;

				// Other codes leave both fields as they were, with no message.
				default:
					break;
				}
				break;
			case ADD_SHOP_PROJECT:
				switch (msg.arg1) {
				// Codes 103 and 104 report photo problems for a new project; 100 closes with
				// RESULT_OK.
				case 103:
					showToast(R.string.project_photo_fa);
					break;
				case 104:
					showToast(R.string.project_photo_no);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					setResult(RESULT_OK);
					finish();
					break;
				default:
					showToast(R.string.add_fa);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initView() {
		// The form is inflated here and added to the base screen's container, rather than set as
		// the content view.
		View view = View.inflate(context, R.layout.activity_add_project, null);
		imageView = getView(view, R.id.iv_project);
		nameEditText = getView(view, R.id.et_project_name);
		timeEditText = getView(view, R.id.et_project_time);
		marketPriceEditText = getView(view, R.id.et_market_price);
		userPriceEditText = getView(view, R.id.et_user_price);
		descEditText = getView(view, R.id.et_project_des);
		detailEditText = getView(view, R.id.et_project_detail);
		tabooEditText = getView(view, R.id.et_project_taboo);
		knowEditText = getView(view, R.id.et_order_know);

		addViewToContainer(view);
	}

	@Override
	protected void initValues() {

		moreBaseLayout.setBackgroundResource(R.drawable.add);
		moreBaseTextView.setText(R.string.save);

		// is_edit selects the mode: edit loads the existing project by its id extra, and add only
		// fetches the default taboo and notice text.
		if (getIntent().getBooleanExtra("is_edit", false)) {
			titleBaseTextView.setText(R.string.update_project);
			getShopProjectDetail();
		} else {
			titleBaseTextView.setText(R.string.add_project);
			getProjectTabooKnow();
			// Add mode has nothing it must wait for, so the screen is marked loaded at once while
			// the taboo text arrives later.
			onFirstLoadSuccess();
		}

	};

	@Override
	protected void initListeners() {
		imageView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_project:
			// Both paths are built from the cache folder and the current millisecond; smallPath
			// receives the compressed copy and savePath is an inherited field set before the
			// picker opens.
			smallPath = new StringBuilder()
					.append(ConstantParam.IMAGE_SAVE_CACHE)
					.append(System.currentTimeMillis()).append(".jpg")
					.toString();
			savePath = new StringBuilder()
					.append(ConstantParam.IMAGE_SAVE_CACHE)
					.append(System.currentTimeMillis()).append(".jpg")
					.toString();
			showSelectPhotoWindow(false);
			break;
		case R.id.tv_base_top_back:
			// Edit mode returns RESULT_OK even on back; add mode finishes without setting a
			// result.
			if (getIntent().getBooleanExtra("is_edit", false)) {
				setResult(RESULT_OK);
				finish();
			} else {
				finish();
			}
			break;
		case R.id.tv_base_top_more:
			checkInfo();
			break;
		}
	}

	@Override
	protected void onImageSelectFinish(String imagePath, Intent data) {

		// maxSize is passed as both size limits for the compressed copy written to smallPath.
		int maxSize = 300;
		boolean isCompressImage;

		Log.i("chh", "修改头像路径===" + smallPath);
		isCompressImage = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
				.compressImageFile(imagePath, maxSize, maxSize, smallPath, 70);

		// Only a successful compression updates the preview and item_img. Edit mode uploads the
		// image right away, while add mode sends the path with the form on save.
		if (isCompressImage) {
			HHImageUtils
					.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
					.loadImage(R.drawable.default_image, smallPath, imageView,
							true);
			item_img = smallPath;
			if (getIntent().getBooleanExtra("is_edit", false)) {
				updateShopProjectImage();
			}
		} else {
			TipUtils.showToast(context, R.string.commpress_img_error);
		}

	}

	private void updateShopProjectImage() {
		showProgressDialog(R.string.uploadding);
		new Thread(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						String item_id = getIntent().getStringExtra("id");
						// The reply from updateProjectImage passes through Base64Utils.decode
						// before it is parsed and its code is read.
						String result = Base64Utils.decode(
								UserDataManger.updateProjectImage(item_id,
										item_img), 2);
						// imgModel is assigned before the message is sent, so the handler sees the
						// parsed value when it reads the photo URL.
						imgModel = ModelUtils.getModel("code", "result",
								UpdateProjectImgModel.class, result, true);
						Log.i("chh", "update_info ==" + result);
						int code = JsonParse.getResponceCode(result);
						Message msg = handler.obtainMessage();
						msg.what = UPDATE_SHOP_PROJECT_IMG;
						msg.arg1 = code;
						handler.sendMessage(msg);
					}
				}).start();
			}
		}).start();

	}

	private void getShopProjectDetail() {
		new Thread(new Runnable() {
			public void run() {
				String item_id = getIntent().getStringExtra("id");
				// Runs off the main thread, since getProjectDetail is a server request.
				String result = UserDataManger.getProjectDetail(item_id);
				Log.i("chh", "result==" + result);
				detailModel = ModelUtils.getModel("code", "result",
						ProjectDetailModel.class, result, true);
				// GET_DATA carries no code; the handler decides only from detailModel being null,
				// empty or filled.
				handler.sendEmptyMessage(GET_DATA);
			}
		}).start();
	}

	private void updateShopProject() {

		showProgressDialog(R.string.updating);
		new Thread(new Runnable() {
			public void run() {

				String item_id = getIntent().getStringExtra("id");
				// Uses the fields that checkInfo trimmed before this thread started; order_know
				// and item_img are not sent on update, since the image goes up separately.
				String result = UserDataManger.updateShopProject(project_warn,
						project_detail, item_desc, user_price, market_price,
						service_time, item_name, item_id);

				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_SHOP_PROJECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void addShopProject() {
		// Read on the main thread before the worker starts, and final so the anonymous Runnable
		// can capture it.
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		showProgressDialog(R.string.adding);
		new Thread(new Runnable() {
			public void run() {
				String result = UserDataManger.addShopProject(order_know,
						project_warn, project_detail, item_desc, user_price,
						market_price, service_time, item_name, user_id,
						item_img);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = ADD_SHOP_PROJECT;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void getProjectTabooKnow() {
		new Thread(new Runnable() {
			public void run() {
				String result = UserDataManger.getProjectTabooKnow();
				// model is parsed whatever the code is, but the handler only reads it when the
				// code is 100.
				model = ModelUtils.getModel("code", "result",
						ProjectTabooKnowModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = GET_TABOO_KNOW;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setValueByModel() {
		// Keeping the loaded image value in item_img lets checkInfo's photo check pass in edit
		// mode when no new image is picked.
		item_img = detailModel.getItem_img();
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_image, item_img, imageView, true);
		nameEditText.setText(detailModel.getItem_name());
		timeEditText.setText(detailModel.getService_time());
		// The market price field shows original_price and the user price field shows
		// present_price.
		marketPriceEditText.setText(detailModel.getOriginal_price());
		userPriceEditText.setText(detailModel.getPresent_price());
		descEditText.setText(detailModel.getItem_desc());
		detailEditText.setText(detailModel.getItem_detail());
		tabooEditText.setText(detailModel.getSpecial_warn());
		knowEditText.setText(detailModel.getOrder_description());
	}

	/**
	 * Reads all eight fields trimmed, so text made only of spaces counts as empty. It then checks
	 * the photo first and the fields in form order; the first empty one shows its prompt and
	 * stops. Only a complete form reaches update or add, chosen by is_edit.
	 */
	private void checkInfo() {
		item_name = nameEditText.getText().toString().trim();
		service_time = timeEditText.getText().toString().trim();
		market_price = marketPriceEditText.getText().toString().trim();
		user_price = userPriceEditText.getText().toString().trim();
		item_desc = descEditText.getText().toString().trim();
		project_detail = detailEditText.getText().toString().trim();
		project_warn = tabooEditText.getText().toString().trim();
		order_know = knowEditText.getText().toString().trim();
		if (TextUtils.isEmpty(item_img)) {
			showToast(R.string.input_project_photo);
		} else if (TextUtils.isEmpty(item_name)) {
			showToast(R.string.input_project_name);
		} else if (TextUtils.isEmpty(service_time)) {
			showToast(R.string.input_project_time);
		} else if (TextUtils.isEmpty(market_price)) {
			showToast(R.string.input_market_price);
		} else if (TextUtils.isEmpty(user_price)) {
			showToast(R.string.input_user_price);
		} else if (TextUtils.isEmpty(item_desc)) {
			showToast(R.string.input_project_des);
		} else if (TextUtils.isEmpty(project_detail)) {
			showToast(R.string.input_project_detail);
		} else if (TextUtils.isEmpty(project_warn)) {
			showToast(R.string.input_project_taboo);
		} else if (TextUtils.isEmpty(order_know)) {
			showToast(R.string.input_order_know);
		} else {
			if (getIntent().getBooleanExtra("is_edit", false)) {
				updateShopProject();
			} else {
				addShopProject();
			}
		}
	}

}
