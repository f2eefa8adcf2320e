/*
 * Edits a technician's distance and fee, starting from the "dis" and "free" extras of the
 * launching intent. The save button checks both fields are non-empty, copies them into the dis and
 * free fields, and setDisFree sends them on a worker thread. On code 100 the handler hands the
 * same values back to the caller under the same extra keys with RESULT_OK and closes the screen.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 设置技师预约费
 * 
 */
public class SetYuyueFreeActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText disEditText, freeEditText;
	/**
	 * Message "what" code for the save request; the server's code goes in arg1.
	 */
	private final int SET_YUYUE = 0x01;

	private boolean is_load = false;

	/**
	 * Read by the worker thread when sending and again by the handler when building the result
	 * intent.
	 */
	private String dis = "", free = "";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared for every reply so the user can try again after a failure.
			is_load = false;
			dismissProgressDialog();
			switch (msg.what) {
			case SET_YUYUE:
				switch (msg.arg1) {
				case 100:
					showToast(R.string.edit_su);
					Intent intent = new Intent();
					intent.putExtra("free", free);
					intent.putExtra("dis", dis);

					// The caller gets the values just saved under the keys it passed in.
					setResult(RESULT_OK, intent);
					finish();

					break;
				// -1 shows a network error and keeps the screen open for a retry.
				case -1:
					showToast(R.string.net_error);
					break;

				default:
					showToast(R.string.edit_fa);
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_tech_yuyue_free,
				null);
		disEditText = getView(view, R.id.et_tech_distance);
		freeEditText = getView(view, R.id.et_tech_free);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.dis_free);

		moreBaseTextView.setText(R.string.save);
		moreBaseTextView.setTextSize(14);
		moreBaseTextView.setBackgroundResource(R.drawable.more_sure);
		// 10 dp converted for the screen density, e.g. 20 px at density 2.
		int padding = DensityUtils.dip2px(context, 10);
		moreBaseLayout.setPadding(padding, padding, padding, padding);

		String baseDis = getIntent().getStringExtra("dis");
		String baseFree = getIntent().getStringExtra("free");
		disEditText.setText(baseDis);
		freeEditText.setText(baseFree);
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
	}

	private void setDisFree() {
		// Repeat taps while a save is running are ignored.
		if (!is_load) {
			showProgressDialog(R.string.editing);
			is_load = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					String user_id = UserInfoUtils.getUserInfo(context,
							"user_id");
					String result = DataManger.setTechFree(user_id, dis, free);
					Log.i("cyb", "技师费用 设置 ==" + result);
					int code = JsonParse.getResponceCode(result);
					Message msg = handler.obtainMessage();
					msg.what = SET_YUYUE;
					msg.arg1 = code;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置
		case R.id.ll_base_top_more:
			free = freeEditText.getText().toString();
			dis = disEditText.getText().toString();

			// Distance is checked first, so with both fields empty only the distance hint is
			// shown.
			if (TextUtils.isEmpty(dis)) {
				showToast(R.string.hint_out_dis);
			} else if (TextUtils.isEmpty(free)) {
				showToast(R.string.hint_pay_free);
			} else {
				setDisFree();
			}
			break;

		default:
			break;
		}
	}
}
