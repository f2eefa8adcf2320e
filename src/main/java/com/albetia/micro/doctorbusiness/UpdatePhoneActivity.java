/*
 * Two-step phone number change: the screen first proves ownership of the current number passed in
 * the "user_tel" extra, then binds a new number. The is_update flag selects the step: false sends
 * the confirm button to safetyVerify, true sends it to updatePhone, and a code-100 VERIFY reply
 * flips it and reopens the phone field. Network calls run on fresh threads and report back through
 * handler as a message whose what names the request and whose arg1 holds the parsed response code.
 * A 120-second Timer started by showTime posts SHOW_TIME ticks that relabel the get-code button,
 * and no new code can be requested while countdown is above zero.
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
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEditText, codeEditText;
	private TextView getCodeTextView, sureTextView;
	/**
	 * Handler message kinds: VERIFY, GET_CODE and UPDATE_PHONE carry a response code in arg1,
	 * while SHOW_TIME carries nothing.
	 */
	private final int VERIFY = 1, GET_CODE = 2, SHOW_TIME = 3, UPDATE_PHONE = 4;
	private  Timer timer;
	/**
	 * Seconds left before another code may be requested, where 0 means no wait; it is decremented
	 * on the Timer thread and read on the main thread.
	 */
	private int countdown = 0;
	/**
	 * False during the step that verifies the current number, and true once that step succeeded
	 * and the screen binds a new number.
	 */
	private  boolean is_update = false;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_update_phone, null);
		phoneEditText = getView(view, R.id.et_log_phone);
		getCodeTextView = getView(view, R.id.tv_get_verify_code);
		codeEditText = getView(view, R.id.et_verify_code);
		sureTextView = getView(view, R.id.tv_sure);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.safety_verify);
		phoneEditText.setText(getIntent().getStringExtra("user_tel"));
		// The current number is fixed in the first step, so the code goes to the number the caller
		// passed.
		phoneEditText.setEnabled(false);
	}

	@Override
	protected void initListeners() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Request results dismiss the progress dialog; the countdown ticks leave it open.
			if (msg.what != SHOW_TIME) {
				dismissProgressDialog();
			}
			switch (msg.what) {
			case VERIFY:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;

				case 100:
					showToast(R.string.verify_su);

					// Switching to the binding step clears and enables the field for the new
					// number and zeroes countdown so a code can be requested at once; a running
					// Timer sees the 0 on its next tick and cancels itself.
					is_update = true;
					titleBaseTextView.setText(R.string.bound_phone);
					phoneEditText.setEnabled(true);
					phoneEditText.setText("");
					codeEditText.setText("");
					countdown = 0;
					getCodeTextView.setText(R.string.get_code);
					sureTextView.setText(R.string.bound);
					break;

				case 103:
					showToast(R.string.tel_error);
					break;
				
				case 104:
					showToast(R.string.code_time_out);
					break;
					
				case 101:
					showToast(R.string.code_error);
					break;
					
				default:
					showToast(R.string.verify_fa);
					break;
				}
				break;

			case GET_CODE:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
					
				case 100:
					showToast(R.string.get_verify_code_su);
					// The countdown starts only after the server accepted the request, so a failed
					// send leaves the button usable.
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
				
				case SHOW_TIME:
					// With countdown at 119 the button reads 119 followed by the send_latter text;
					// at 0 it offers get_code in the binding step and send_again otherwise.
					if(countdown != 0){
						getCodeTextView.setText(countdown +getString(R.string.send_latter));
					}else{
						if(is_update){
							getCodeTextView.setText(R.string.get_code);
						}else{
							getCodeTextView.setText(R.string.send_again);
						}
					}	
					break;
					
					case UPDATE_PHONE:
						switch (msg.arg1) {
						case -1:
							showToast(R.string.net_error);
							break;
									
						case 100:
							showToast(R.string.edit_su);
							// Stores the new number locally and returns it under the "phone"
							// extra, which the caller reads in its onActivityResult.
							UserInfoUtils.saveUserInfo(context, "user_tel", phoneEditText.getText().toString().trim());
							Intent intent = new Intent();
							intent.putExtra("phone", phoneEditText.getText().toString().trim());
							Log.i("chh", "phone===" + phoneEditText.getText().toString().trim());
							setResult(RESULT_OK,intent);
							finish();
							break;
							
						case 103:
							showToast(R.string.tel_error);
							break;
							
						case 104:
							showToast(R.string.code_time_out);
							break;
							
						case 101:
							showToast(R.string.code_error);
							break;
							
						default:
						showToast(R.string.edit_fa);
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
		case R.id.tv_get_verify_code:
			// Taps are ignored while the countdown runs.
			if(countdown > 0){
					break;
			}
			if(TextUtils.isEmpty(phoneEditText.getText().toString().trim())){
				showToast(R.string.hint_login_name);
				break;
			}
			getVerifyCode();
			break;

		case R.id.tv_sure:
			// is_update chooses which request the confirm button sends.
			if(is_update){
				updatePhone();
				break;
			}
			safetyVerify();
			break;

		default:
			break;
		}
	}

	private void updatePhone() {
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		// In the binding step the new number comes from the now-editable field, and both it and
		// the code must be non-empty before any request goes out.
		final String user_tel = phoneEditText.getText().toString().trim();
		final String code = codeEditText.getText().toString().trim();
		
		if(TextUtils.isEmpty(user_tel)){
			showToast(R.string.hint_login_name);
			return;
		}
		
		if(TextUtils.isEmpty(code)){
			showToast(R.string.hint_code);
			return;
		}
		
		showProgressDialog(R.string.updating);
		// The request runs off the main thread, and only the handler touches views with its
		// result.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Here code is still the entered verification string; the int declared on the next
				// line shadows it only from there on.
				String result = DataManger.updatePhone(code, user_tel, user_id);
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "update result ===" + result);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_PHONE;
				msg.arg1 = code;
				handler.sendMessage(msg);					
			}
		}).start();
	}

	private void safetyVerify() {
		final String user_id = UserInfoUtils.getUserInfo(context, "user_id");
		// Verification uses the number from the launching Intent, not the field, and only the code
		// is checked before sending.
		final String user_tel = getIntent().getStringExtra("user_tel");
		final String code = codeEditText.getText().toString().trim();
		
		if(TextUtils.isEmpty(code)){
			showToast(R.string.hint_code);
			return;
		}
		
		showProgressDialog(R.string.verifying);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = DataManger.safetyVerify(user_id, code, user_tel);
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "safety result ===" + result);
				Message msg = handler.obtainMessage();
				msg.what = VERIFY;
				msg.arg1 = code;
				handler.sendMessage(msg);					
			}
		}).start();
	}
	
	/**
	 * 获取验证码
	 */
	public void getVerifyCode(){
		final String user_tel = phoneEditText.getText().toString().trim();

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManger.getVerifyCode(user_tel);
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "verify code result is====" + result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = GET_CODE;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 开始计时
	 */
	public void showTime(){
		// Ticks start at once and repeat every 1000 ms. The first tick drops 120 to 119, the 120th
		// reaches 0 and shows the reset label, and the tick after that cancels the timer and posts
		// one more SHOW_TIME.
		countdown = 120;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(countdown == 0){
					timer.cancel();
					handler.sendEmptyMessage(SHOW_TIME);
				}else{
					countdown --;
					handler.sendEmptyMessage(SHOW_TIME);
				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the ticks from posting to the handler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
}
