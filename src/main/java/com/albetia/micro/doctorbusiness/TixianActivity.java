/*
 * Lets the user withdraw money from the balance stored locally under "user_fees". The method
 * chosen in TixianWayActivity comes back as an int, kept as a string in type, and decides whether
 * the bank and cardholder rows are shown. On confirm, checkinfo copies the inputs into fields and
 * validates them. tixian then sends those fields on a background thread, and the handler turns the
 * response code into a toast. On success the entered amount is subtracted from the stored balance,
 * the new value is saved, and the page finishes with RESULT_OK.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * @ 标签说明 ： 提现界面
 * 
 */
public class TixianActivity extends BaseActivity implements View.OnClickListener {

	/** 转到哪里的TextView */
	private TextView wayTextView;
	/** 可提现金额 */
	private TextView toalTextView;
	/** 提现金额 */
	private EditText amountEditText;
	/** 确认提现 */
	private TextView sureTextView;
	/** 提现银行 */
	private EditText bankEditText;
	/** 提现银行账号 */
	private EditText zhanghaoEditText;

	/** 提现银行的layout */
	private LinearLayout bankLayout;

	/** 持卡人的layout */
	private LinearLayout chikarenLayout;

	/** 持卡人 */
	private EditText chikarenEditText;

	/** 银行 */
	private String bank_name = "";
	/** 持卡人 */
	private String cardholder = "";
	/** 提现类型 */
	private String type = "";
	/** 提现银行账号 */
	private String withdrawals_account = "";
	/** 提现金额 */
	private String withdrawals_amount = "";

	private final int TI_XIAN = 0;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_tixian, null);
		wayTextView = getView(view, R.id.tv_tician_way);
		toalTextView = getView(view, R.id.tv_tixian_can_use);
		amountEditText = getView(view, R.id.et_out_free);
		sureTextView = getView(view, R.id.tv_tixian_sure_out);
		bankEditText = getView(view, R.id.et_tixian_bank);
		zhanghaoEditText = getView(view, R.id.et_tixian_zhanghao);
		bankLayout = getView(view, R.id.ll_tician_bank);
		chikarenEditText = getView(view, R.id.et_tixian_chikaren);
		chikarenLayout = getView(view, R.id.ll_tician_chkaren);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.tixian);

		// The shown balance comes only from stored user info, with "元" appended to it.
		toalTextView.setText(UserInfoUtils.getUserInfo(context,
				"user_fees")
				+ "元");
	}

	@Override
	protected void initListeners() {
		wayTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// A missing extra reads as 0, which is the bank card case. Example: extra 1 gives type
			// "1", hides both rows and sets the label to turn_to plus the alipy_pay string.
			type = data.getIntExtra("type", 0) + "";
			String pay_way = "";
			switch (data.getIntExtra("type", 0)) {
			case 0:
				// Only the bank card method shows the bank and cardholder rows, and checkinfo
				// requires them only for this method.
				bankLayout.setVisibility(View.VISIBLE);
				chikarenLayout.setVisibility(View.VISIBLE);
				pay_way = getString(R.string.bank_card);
				break;
			case 1:
				bankLayout.setVisibility(View.GONE);
				chikarenLayout.setVisibility(View.GONE);
				pay_way = getString(R.string.alipy_pay);
				break;
			case 2:
				bankLayout.setVisibility(View.GONE);
				chikarenLayout.setVisibility(View.GONE);
				pay_way = getString(R.string.weixin);
				break;

			default:
				break;
			}
			wayTextView.setText(getString(R.string.turn_to) + pay_way);
		}
	}

	private void tixian() {
		showProgressDialog(R.string.tixianing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserInfo(context,
						"user_id");
				// For methods 1 and 2, bank_name and cardholder are still sent, holding whatever
				// the hidden fields contain.
				String result = DataManger.tixian(bank_name, cardholder, type,
						withdrawals_account, withdrawals_amount, user_id);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = TI_XIAN;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case TI_XIAN:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.tixian_su);
					// Example: stored "50" and entered "12.5" give 37.5, which is saved as "37.5"
					// and shown as "37.5元".
					float user_free = TurnsUtils.getFloat(UserInfoUtils
							.getUserInfo(context, "user_fees"));

					float out = TurnsUtils.getFloat(amountEditText.getText()
							.toString());
					// The amount is subtracted only when it is above 0.01; otherwise the stored
					// balance is written back unchanged.
					if (out > 0.01) {
						user_free = user_free - out;
					}
					UserInfoUtils.saveUserInfo(context,
							"user_fees", user_free + "");

					toalTextView.setText(user_free + "元");
					// RESULT_OK tells the calling page that a withdrawal went through.
					setResult(RESULT_OK);
					finish();
					break;

				// Code 103 gets its own no_enougth toast; codes other than -1, 100 and 103 share
				// the generic failure toast.
				case 103:
					showToast(R.string.no_enougth);
					break;
				default:
					showToast(R.string.tixian_fa);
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
		case R.id.tv_tician_way:
			Intent intent = new Intent();
			intent.setClass(context, TixianWayActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.tv_tixian_sure_out:
			checkinfo();
			break;

		default:
			break;
		}
	}

	private void checkinfo() {

		// All four inputs are copied into fields here because tixian's thread reads the fields,
		// not the views.
		bank_name = bankEditText.getText().toString();
		cardholder = chikarenEditText.getText().toString();
		withdrawals_account = zhanghaoEditText.getText().toString();
		withdrawals_amount = amountEditText.getText().toString();

		// type stays empty until a method is chosen, so confirming before that only asks the user
		// to choose one.
		if (TextUtils.isEmpty(type)) {
			showToast(R.string.choose_tixian);
		} else {
			if (type.equals("0")) {
				if (TextUtils.isEmpty(bank_name)) {
					showToast(R.string.hint_bank);
					return;
				}
				if (TextUtils.isEmpty(cardholder)) {
					showToast(R.string.hint_chikaren);
					return;
				}
			}

			if (TextUtils.isEmpty(withdrawals_account)) {
				showToast(R.string.hint_zhanghao);
			} else if (TextUtils.isEmpty(withdrawals_amount)) {
				showToast(R.string.hint_out_free);
			}else if(TurnsUtils.getFloat(withdrawals_amount)<0.01){
				showToast(R.string.hint_out_free_min);
			}
			else if (TurnsUtils.getFloat(withdrawals_amount) > TurnsUtils
					.getFloat(UserInfoUtils.getUserInfo(context,
							"user_fees"))) {
				showToast(R.string.user_frees_no);
			} else {
				tixian();
			}
		}
	}

}
