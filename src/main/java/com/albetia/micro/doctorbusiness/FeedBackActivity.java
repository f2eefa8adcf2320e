/*
 * Sends free-text feedback: tapping the submit label runs feedBack, which checks the trimmed text,
 * shows a progress dialog and sends the text with the stored user id from a background thread. The
 * response code returns through handler, which closes the screen on 100 and otherwise shows a
 * toast.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.ui.BaseActivity;

//意见反馈类
 @SuppressLint("HandlerLeak")
 public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	//发送意见反馈的操作
	private final int FEED_BACK = 0;
	private EditText feedBackEditText;
	private TextView submitTextView;
	/**
	 * Created on the main thread, so handleMessage runs there and can touch views; it dismisses
	 * the dialog before looking at the code.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case FEED_BACK:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.feed_succece);
					finish();
					break;

				default:
					showToast(R.string.feed_fail);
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
		View view=View.inflate(context, R.layout.activity_feed_back, null);
		feedBackEditText = getView(view, R.id.et_feed_back);
		submitTextView = getView(view, R.id.tv_submit);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.feed_back);
		//设置可以滑动	
		feedBackEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void initListeners() {
		submitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交反馈
		case R.id.tv_submit:
			feedBack();
			break;

		default:
			break;
		}
	}

	/**
	 * 发送意见反馈
	 */
	public void feedBack() {
		// 意见反馈
		final String content = feedBackEditText.getText().toString().trim();
		String storedUserId = UserInfoUtils.getUserInfo(context, "user_id");
		// A missing user id is sent as "0", so feedback can still be posted when no user id is
		// stored.
		if (TextUtils.isEmpty(storedUserId)) {
			storedUserId = "0";
		}
		// Copied into a final local because the anonymous Runnable can only capture final or
		// effectively final values, and storedUserId is reassigned above.
		final String userId = storedUserId;
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.feed_back_hint);
		} else {
			showProgressDialog(R.string.submiting);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String json = UserDataManger.feedBack(content, userId);
					// The handler maps -1 to the network-error toast, 100 to success and anything
					// else to the failure toast.
					int code = JsonParse.getResponceCode(json);
					Message message = handler.obtainMessage();
					message.arg1 = code;
					message.what = FEED_BACK;
					handler.sendMessage(message);
				}
			}).start();
		}
	}

}
