/*
 * Shows and edits a technician's order-taking settings: a checkbox for home-visit service, a label
 * with the free distance and traffic fee, and two entries that open time pages. Settings are
 * fetched for the stored user id on a background thread, and the reply goes to the handler, which
 * is the only place results reach the views. The fetched model is kept in a field. It is read when
 * the fee editor opens and is updated when that editor returns. Toggling the checkbox sends the
 * new state to the server, and the box flips back if the call fails.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.TechSetInfoModel;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * @ 标签说明  ： 技师接单设置
 * 
 */

public class TechnicianSetActivity extends BaseDataActivity implements
		View.OnClickListener {

	/** 技师上门接单设置 */
	private CheckBox box;
	/** 梅费标准 */
	private TextView freeTextView;

	/** 时间设置 */
	private TextView timsTextView;
	/** 时间模板 */
	private TextView setTimeTextView;

	/**
	 * Message what codes that tell the handler which of the two requests a reply belongs to.
	 */
	private final int GET_SET_INFO = 0;
	private final int SET_YUYUE = 1;
	/** 模型 */
	private TechSetInfoModel model;
	/** 是否正在加载数据 */
	private boolean is_load = false;

	@Override
	protected void initView() {
		// The inflated page is added to the base class's container layout, so the title bar from
		// the base stays above it.
		View view = View.inflate(context, R.layout.activity_set_tech, null);
		box = getView(view, R.id.cb_set_yuyue);
		freeTextView = getView(view, R.id.tv_set_yuyue_free);

		timsTextView = getView(view, R.id.tv_set_yuyue_times);
		setTimeTextView = getView(view, R.id.tv_set_yuyue_time_set);
		containerBaseLayout.addView(view);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.set_yuyue);

		// First fetch of the settings; onLoad repeats the same call when the base class asks for a
		// reload.
		getSetInfo();
	}

	@Override
	protected void initListeners() {
		box.setOnClickListener(this);
		freeTextView.setOnClickListener(this);
		timsTextView.setOnClickListener(this);
		setTimeTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is SetYuyueFreeActivity; the label and the model take the new distance
		// and fee, so the editor opens with them next time.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			String dis = data.getStringExtra("dis");
			String free = data.getStringExtra("free");

			String show = String.format(getString(R.string.show_free), dis, free);
			Log.i("cyb", "show==" + show);
			freeTextView.setText(show);
			model.setFree_distance(dis);
			model.setTraffic_fees(free);
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getSetInfo();
	}

	/** 获取设置信息 */
	private void getSetInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs off the UI thread; the model field it writes is read on the UI thread
				// only after the handler gets the message sent below.
				String result = DataManger.getTechSetInfo(UserInfoUtils
						.getUserInfo(context, "user_id"));
				Log.i("cyb", "技师设置信息  ==" + result);
				model = ModelUtils.getModel("code", "result",
						TechSetInfoModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = GET_SET_INFO;
				msg.arg1 = code;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 设置技师是否手机可以预约 */
	private void setTechYuyueInfo(final String value) {
		// While a change is in flight, further calls do nothing. The box is also disabled so it
		// cannot be toggled again; the handler resets both when any reply arrives.
		if (!is_load) {
			showProgressDialog(R.string.editing);
			is_load = true;
			box.setEnabled(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = DataManger.setTechOnLine(
							UserInfoUtils.getUserInfo(context,
									"user_id"), value);
					Log.i("cyb", "技师设置 ==" + result);
					int code = JsonParse.getResponceCode(result);
					Message msg = handler.obtainMessage();
					msg.what = SET_YUYUE;
					msg.arg1 = code;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every reply of either kind clears the busy flag, re-enables the box and closes the
			// progress dialog before the code is checked.
			is_load = false;
			box.setEnabled(true);
			dismissProgressDialog();
			switch (msg.what) {
			case GET_SET_INFO:
				// Only code 100 counts as a successful fetch; any other code goes to the
				// failed-load path of the base class.
				if (msg.arg1 == 100) {
					onFirstLoadSuccess();
					TechSetInfoModel model = (TechSetInfoModel) msg.obj;
					// Only the string "1" checks the box; "0" or any other value leaves it
					// unchecked.
					if (model.getIs_visiting_service().equals("1")) {
						box.setChecked(true);
					} else {
						box.setChecked(false);
					}
					Log.i("cyb",
							"model.getFree_distance()=="
									+ model.getFree_distance());

					Log.i("cyb",
							"model.getIs_visiting_service()=="
									+ model.getIs_visiting_service());
					// The show_free format takes the distance first and the fee second, the same
					// order used in onActivityResult.
					String show = String.format(getString(R.string.show_free),
							model.getFree_distance(), model.getTraffic_fees());
					Log.i("cyb", "show==" + show);
					freeTextView.setText(show);
				} else {
					onFirstLoadDataFailed();
				}
				break;

			case SET_YUYUE:
				// A code of -1 is treated as a network error. On failure the checkbox flips back,
				// so it keeps showing what the server has.
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					box.setChecked(!box.isChecked());
					break;
				case 100:
					showToast(R.string.edit_su);
					break;

				default:
					showToast(R.string.edit_fa);
					box.setChecked(!box.isChecked());
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_set_yuyue:
			Log.i("cyb", "onClick");
			// A CheckBox has already toggled when its click listener runs, so isChecked is the new
			// state: checked sends "1", unchecked sends "0".
			if (box.isChecked()) {
				setTechYuyueInfo("1");
			} else {
				setTechYuyueInfo("0");
			}
			break;
		case R.id.tv_set_yuyue_free:
			Intent intent = new Intent();
			intent.setClass(context, SetYuyueFreeActivity.class);
			// The current model values prefill the fee editor, and its answer returns through
			// onActivityResult with request code 3.
			intent.putExtra("dis", model.getFree_distance());
			intent.putExtra("free", model.getTraffic_fees());
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_set_yuyue_times:
			intent = new Intent();
			intent.setClass(context, SetTechTimeActivity.class);
			// Both time pages open without a result, so nothing on this page changes when they
			// close.
			startActivity(intent);

			break;
		case R.id.tv_set_yuyue_time_set:
			intent = new Intent();
			intent.setClass(context, SetTechTimeModelActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}
