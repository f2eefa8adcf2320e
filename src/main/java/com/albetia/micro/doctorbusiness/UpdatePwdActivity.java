/*
 * Changes the signed-in user's password. The confirm button runs updatePwd, which checks the three
 * fields on the main thread. It then sends the old and new password with the stored user_id from a
 * background thread and hands the parsed response code to handler as arg1 of an UPDATE_PWD
 * message. The handler closes the progress dialog and, on code 100, closes the screen; other codes
 * only show a toast.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 修改密码
 *
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPwdEditText,newPwdEditText,surePwdEditText;
	private TextView sureTextView;
	private final int UPDATE_PWD = 1;
	
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_update_pwd, null);
		oldPwdEditText = getView(view, R.id.et_old_pwd);
		newPwdEditText = getView(view, R.id.et_new_pwd);
		surePwdEditText = getView(view, R.id.et_sure_new_pwd);
		sureTextView = getView(view, R.id.tv_sure);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.update_pwd);
	}

	@Override
	protected void initListeners() {
		sureTextView.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		// Only the confirm view has this listener, so every click means a submit.
		updatePwd();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Each message here answers the one request updatePwd started, so the dialog it opened
			// is closed first.
			dismissProgressDialog();
			switch (msg.what) {
			case UPDATE_PWD:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
					
				case 100:
					showToast(R.string.update_su);
					finish();
					break;
					
				// Code 103 gets its own toast about the old password, and every other code besides
				// 100 and -1 falls to the generic failure toast.
				case 103:
					showToast(R.string.old_error);					
					break;

				default:
					showToast(R.string.update_fa);
					break;
				}
				break;

			default:
				break;
			}
		}
	};
	
	public void updatePwd() {
		// Fields are trimmed before the checks, so leading or trailing spaces neither count as
		// input nor break the equality test.
		final String new_pwd,old_pwd,sure_pwd,user_id;
		
		sure_pwd = surePwdEditText.getText().toString().trim();
		new_pwd = newPwdEditText.getText().toString().trim();
		old_pwd = oldPwdEditText.getText().toString().trim();
		user_id = UserInfoUtils.getUserInfo(context, "user_id");
		
		if(TextUtils.isEmpty(old_pwd)){
			showToast(R.string.input_old_pwd);
			return;
		}
		
		if(TextUtils.isEmpty(new_pwd)){
			showToast(R.string.input_new_pwd);
			return;
		}
		
		if(TextUtils.isEmpty(sure_pwd)){
			showToast(R.string.input_sure_new_pwd);
			return;
		}
		
		// Checks run in field order and stop at the first failure; the new and confirmed passwords
		// must match exactly, case included, before anything is sent.
		if(!new_pwd.equals(sure_pwd)){
			showToast(R.string.input_unequal);
			return;
		}
		
		showProgressDialog(R.string.updating);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = UserDataManger.updateUserPwd(new_pwd, old_pwd, user_id);
				int code = JsonParse.getResponceCode(result);
				Log.i("chh", "update pwd result ===" + result);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_PWD;
				msg.arg1 = code;
				handler.sendMessage(msg);					
			}
		}).start();
	}

}
