/*
 * Runs the account registration screen. Tapping the code label checks the phone number and fetches
 * a verification code on a background thread. Tapping register checks every field, the password
 * match and the agreement box, then sends the registration on another thread. Both threads pass
 * the parsed response code to the handler, which closes the progress dialog and shows a toast. A
 * successful code request starts a 120-second Timer whose ticks also go through the handler to
 * relabel the code view. The shared field time blocks new code requests while the countdown runs,
 * and onDestroy cancels the timer.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.CommonUtils;
import com.albetia.micro.doctorbusiness.utils.WJHFormatUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText telEditText, codeEditText, pwdEditText, surePwdEditText;
	private TextView codeTextView, registerTextView,protocolTextView;
	private CheckBox box;
	private static final int REGISTER = 0;
	private static final int GET_VERIFY_CODE = 1;
	private static final int GET_CODE_AGAIN = 2;
	private static final int AFTER_SECOND = 3;
	/**
	 * Seconds left in the code countdown: 0 at first, set to 120 by showTime, and -1 after the
	 * last tick, so onClick allows a new request whenever it is zero or below.
	 */
	private int time;
	/**
	 * Latest countdown timer, kept so onDestroy can cancel it.
	 */
	private Timer timer;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Request results dismiss the progress dialog; the once-a-second countdown ticks leave
			// it open.
			if (msg.what != AFTER_SECOND && msg.what != GET_CODE_AGAIN) {
				dismissProgressDialog();
			}
			switch (msg.what) {
			case REGISTER:
				// arg1 holds the code parsed from the server reply: 100 means success, -1 is shown
				// as a network error, and any code not listed gets the generic failure toast.
				switch (msg.arg1) {
				case 100:
					showToast(R.string.regist_su);
					finish();
					break;
				case 103:
					showToast(R.string.tel_error);
					break;
				case 104:
					showToast(R.string.code_error);
					break;
				case 105:
					showToast(R.string.code_time_out);
					break;
				case 106:
					showToast(R.string.phone_exit);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.regist_fa);
					break;
				}
				break;
			case GET_VERIFY_CODE:
				switch (msg.arg1) {
				case 100:
					showToast(R.string.get_verify_code_su);
					// The countdown starts only after a successful request, so after a failed one
					// the user can tap again at once.
					showTime();
					break;
				case 103:
					showToast(R.string.tel_error);
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				default:
					showToast(R.string.get_fa);
					break;
				}
				break;
			case AFTER_SECOND:
				String show = context.getResources().getString(R.string.send_latter);
				// arg1 is the seconds left that the timer tick sent, e.g. 87 followed by the
				// send_latter text.
				codeTextView.setText(msg.arg1+show);
				break;
			case GET_CODE_AGAIN:
				codeTextView.setText(R.string.get_code);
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
		box = getView(view, R.id.cb_register_protocol);
		protocolTextView = getView(view, R.id.tv_protocol);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.register);
		SpannableString spanableInfo = new SpannableString(
				getString(R.string.protocol));
        // The clickable span covers the protocol text from index 7 to its end, so the first seven
        // characters stay plain.
        int start =7;
        int end = spanableInfo.length();
		spanableInfo.setSpan(new Clickable(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTextView.setText(spanableInfo);
		// Without LinkMovementMethod, taps on the TextView would not reach the span's onClick.
		protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		String user_tel = telEditText.getText().toString().trim();
		// 手机号是否为空
		if (TextUtils.isEmpty(user_tel)) {
			showToast(R.string.hint_login_name);
			return;
		}
		// 手机号是否合法
		if (!WJHFormatUtils.isTel(user_tel)) {
			showToast(R.string.tel_error);
			return;
		}
		showProgressDialog(R.string.get_verify_coding);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the result reaches the UI only through the handler
				// message.
				String result = UserDataManger.getVerifyCode(user_tel);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = GET_VERIFY_CODE;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 显示倒计时
	 */
	private void showTime() {
		// The schedule fires at once and then every second. With time starting at 120, the label
		// shows 120 down to 1. The 121st run sees 0, sends GET_CODE_AGAIN and cancels the timer,
		// and time ends at -1.
		time = 120;
		 // The final local lets the task cancel its own timer; the field holds the same object for
		 // onDestroy.
		 final Timer timer = new Timer();
		 this.timer = timer;
		 //task在指定的时间开始进行重复的固定延迟执行 ，initialDelay, long period
		TimerTask timerTask = new TimerTask() {
			public void run() {
				 // This runs on the Timer thread, so the label is changed only through the
				 // handler, which shows the value sent with the tick.
				 if (time == 0) {
					 timer.cancel();
					handler.sendEmptyMessage(GET_CODE_AGAIN);
				 } else {
					 handler.obtainMessage(AFTER_SECOND, time, 0).sendToTarget();
				 }
				 time--;
			 }
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Stops the ticks so that no more countdown messages reach the handler after the
			// screen is gone.
			timer.cancel();
		}
	}
	
	/**
	 * 注册
	 */
	private void register() {
		String user_tel = telEditText.getText().toString().trim();
		final String verify_code = codeEditText.getText().toString().trim();
		final String user_pwd = pwdEditText.getText().toString().trim();
		String sure_pwd = surePwdEditText.getText().toString().trim();
		// The checks run in screen order and stop at the first failure, so one tap shows only one
		// toast.
		if (TextUtils.isEmpty(user_tel)) {
			showToast(R.string.hint_login_name);
			return;
		}
		if (!WJHFormatUtils.isTel(user_tel)) {
			showToast(R.string.tel_error);
			return;
		}
		if (TextUtils.isEmpty(verify_code)) {
			showToast(R.string.hint_code);
			return;
		}
		if (TextUtils.isEmpty(user_pwd)) {
			showToast(R.string.hint_login_psw);
			return;
		}
		if (TextUtils.isEmpty(sure_pwd)) {
			showToast(R.string.input_sure_psw);
			return;
		}
		// Both passwords were trimmed above, so leading and trailing spaces do not count in the
		// match.
		if(!user_pwd.equals(sure_pwd)){
			showToast(R.string.input_unequal);
			return;
		}
		if(!box.isChecked()){
			showToast(R.string.reed_register);
			return;
		}
		//获取设备唯一标识
		final String device_token = CommonUtils.getIMEI(context);
		
		showProgressDialog(R.string.registering);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = UserDataManger.regist(verify_code,device_token,"0",user_tel,user_pwd);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = REGISTER;
				handler.sendMessage(msg);
			}
		}).start();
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
			// Taps are ignored while the countdown runs, that is, while time is above zero.
			if(time <= 0){
				getVerifyCode();	
			}
			break;
		case R.id.tv_register:
			register();
			break;
		}
	}
	
	/**
	 * Span over the agreement text: drawn in common_blue without an underline. Tapping it opens
	 * UsingHelpActivity with mark "14" and the user_protocol string as title.
	 */
	class Clickable extends ClickableSpan{

		@Override
		public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.common_blue));       //设置文字颜色  
			ds.setUnderlineText(false);              //不显示下划线  
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, UsingHelpActivity.class);
			intent.putExtra("mark", "14");
			intent.putExtra("title", getString(R.string.user_protocol));
			startActivity(intent);
		}
		
	}
}
