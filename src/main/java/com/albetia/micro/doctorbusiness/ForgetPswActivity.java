/*
 * Resets a password using a phone number and a verify code, reusing the register layout with the
 * protocol row hidden and the button relabelled. Tapping the code label calls getVerifyCode only
 * when no countdown is running, and a success reply starts showTime, which updates the label once
 * a second for 120 seconds and then restores it. The main button runs register, which validates
 * all four fields before sending updatePwd. Both requests run on background threads and report
 * their response code to handler, which maps codes to toasts and finishes on success.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.WJHFormatUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述: 找回密码
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Message kinds: UPDATE_PWD and GET_VERIFY_CODE carry a response code in arg1, AFTER_SECOND
	 * carries the remaining seconds in arg1, and GET_CODE_AGAIN carries nothing.
	 */
	private static final int UPDATE_PWD = 0;
	private static final int GET_VERIFY_CODE = 1;
	// 重新获取验证码
	private static final int GET_CODE_AGAIN = 2;
	// 计时
	private static final int AFTER_SECOND = 3;
	private EditText telEditText, codeEditText, pwdEditText, surePwdEditText;
	private TextView codeTextView, registerTextView;
	private LinearLayout protocoLayout;
	/**
	 * Seconds left in the countdown. It is 0 before any code is requested and -1 once the
	 * countdown has run out, because the final tick decrements after cancelling; onClick requests
	 * a code only while it is 0 or less.
	 */
	private int time;
	/**
	 * Kept so that onDestroy can cancel a countdown that is still running; it stays null until the
	 * first code request succeeds.
	 */
	private Timer timer;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Request results dismiss the progress dialog; the countdown ticks leave it open.
			if (msg.what != AFTER_SECOND && msg.what != GET_CODE_AGAIN) {
				dismissProgressDialog();
			}
			switch (msg.what) {
			case UPDATE_PWD:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.find_su);
					finish();
					break;
				case 103:
					showToast(R.string.tel_error);
					break;
				case 104:
					showToast(R.string.no_user);
					break;
				case 105:
					showToast(R.string.code_error);
					break;
				case 106:
					showToast(R.string.code_time_out);
					break;
				default:
					showToast(R.string.find_fa);
					break;
				}
				break;
			case GET_VERIFY_CODE:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.get_verify_code_su);
					// The countdown starts only after the server accepts the request, so a failed
					// request leaves the label free to be tapped again.
					showTime();
					break;
				case 103:
					showToast(R.string.tel_error);
					break;
				default:
					showToast(R.string.get_fa);
					break;
				}
				break;
			case GET_CODE_AGAIN:
				// Sent after the last tick, and puts the label back to its request text.
				codeTextView.setText(R.string.get_code);
				break;
			case AFTER_SECOND:
				String show = context.getResources().getString(
						R.string.send_latter);
				// Shows the remaining seconds sent with the tick before the "send later" text, e.g.
				// "87" followed by that text.
				codeTextView.setText(msg.arg1 + show);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_register, null);
		telEditText = getView(view, R.id.et_register_name);
		codeEditText = getView(view, R.id.et_register_code);
		pwdEditText = getView(view, R.id.et_register_psw);
		surePwdEditText = getView(view, R.id.et_sure_pwd);
		codeTextView = getView(view, R.id.tv_register_code);
		registerTextView = getView(view, R.id.tv_register);
		protocoLayout = getView(view, R.id.ll_protocol);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.login_forget);
		registerTextView.setText(R.string.sure);
		protocoLayout.setVisibility(View.GONE);
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		final String user_tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(user_tel)) {
			showToast(R.string.hint_login_name);
		} else if (!WJHFormatUtils.isTel(user_tel)) {
			showToast(R.string.tel_error);
		} else {
			showProgressDialog(R.string.get_verify_coding);
			new Thread(new Runnable() {
				public void run() {
					String json = UserDataManger.getVerifyCode(user_tel);
					int code = JsonParse.getResponceCode(json);
					Message message = handler.obtainMessage();
					message.what = GET_VERIFY_CODE;
					message.arg1 = code;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	/**
	 * 计时获取验证码
	 */
	private void showTime() {
		// Trace: ticks send 120, 119, and so on down to 1, one second apart starting at once; the
		// tick after 1 sees 0, cancels and sends GET_CODE_AGAIN, then time drops to -1. Setting
		// 120 here also stops onClick from starting a second request.
		time = 120;
		// The final local lets the TimerTask cancel its own Timer; the field keeps the latest one
		// for onDestroy.
		final Timer timer = new Timer();
		this.timer = timer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// time is read and changed on the timer thread; the label shows the value sent
				// with the tick, and only onClick reads the field on the main thread.
				if (time == 0) {
					timer.cancel();
					handler.sendEmptyMessage(GET_CODE_AGAIN);
				} else {
					handler.obtainMessage(AFTER_SECOND, time, 0).sendToTarget();
				}
				time--;
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks once the screen is destroyed; timer is null if no code was ever sent
		// successfully.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 提交
	 */
	private void register() {
		final String user_tel = telEditText.getText().toString().trim();
		final String verify_code = codeEditText.getText().toString().trim();
		final String user_pwd = pwdEditText.getText().toString().trim();
		final String sure_pwd = surePwdEditText.getText().toString().trim();
		// The checks run in order and only the first one that fails shows a toast: phone empty,
		// phone format by WJHFormatUtils.isTel, code, password, confirmation, then whether the two
		// passwords match.
		if (TextUtils.isEmpty(user_tel)) {
			showToast(R.string.hint_login_name);
		} else if (!WJHFormatUtils.isTel(user_tel)) {
			showToast(R.string.tel_error);
		} else if (TextUtils.isEmpty(verify_code)) {
			showToast(R.string.hint_code);
		} else if (TextUtils.isEmpty(user_pwd)) {
			showToast(R.string.hint_login_psw);
		} else if (TextUtils.isEmpty(sure_pwd)) {
			showToast(R.string.input_sure_psw);
		} else if (!user_pwd.equals(sure_pwd)) {
			showToast(R.string.input_unequal);
		} else {
			showProgressDialog(R.string.finding_psw);
			new Thread(new Runnable() {
				public void run() {
					// updatePwd takes the code, the new password and the phone number, in that
					// order.
					String json = UserDataManger.updatePwd(verify_code,
							user_pwd, user_tel);
					int code = JsonParse.getResponceCode(json);
					Message message = handler.obtainMessage();
					message.what = UPDATE_PWD;
					message.arg1 = code;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

	@Override
	protected void initListeners() {
		registerTextView.setOnClickListener(this);
		codeTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_code:
			// A new code can be requested only when no countdown is running, that is when time is
			// 0 or below.
			if (time <= 0) {
				getVerifyCode();
			}
			break;
		case R.id.tv_register:
			register();
			break;
		default:
			break;
		}
	}

}
