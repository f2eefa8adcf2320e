/*
 * Lets the user change their nickname: initValues fills the field from the stored "nick_name", and
 * the top-right button calls editNickName, which sends the trimmed text with the stored "user_id"
 * from a background thread. The response code comes back to handler on the main thread. On code
 * 100 the new name is saved locally, RESULT_OK is set and the screen closes; any other code only
 * shows a toast.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.ui.BaseActivity;

//更改昵称界面
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

	// 控件，编辑昵称
	private EditText nickNameEditText;
	//更新昵称
	private static final int UPDATE_NICK_NAME = 0;
	/**
	 * 子线程发送过来的消息，根据消息来更新UI
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread because the Handler was created there; every message first
		// dismisses the progress dialog that editNickName shows.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
				//请求网络，更新昵称返回的数据
			case UPDATE_NICK_NAME:
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.edit_su);
					// Saving before finish keeps the stored "nick_name", which initValues reads
					// back, in step with what the server accepted.
					UserInfoUtils.saveUserInfo(context, "nick_name",
							nickNameEditText.getText().toString().trim());
					// RESULT_OK tells the caller that the nickname changed; the failure paths
					// leave the activity open with no result set.
					setResult(RESULT_OK);
					finish();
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
	protected void initView() {
		// 加载内容布局文件
		View contentView = View.inflate(context, R.layout.activity_edit_nick_name,
				null);
		nickNameEditText = getView(contentView, R.id.et_edit_nick_name);
		// 添加布局到 FrameLayout
		addViewToContainer(contentView);
	}

	@Override
	protected void initValues() {
		// 标题
		titleBaseTextView.setText(R.string.edit_nick_name);
		moreBaseTextView.setText(R.string.sure);
		// 设置内边距
		int padding = DensityUtils.dip2px(context, 10);
		moreBaseTextView.setPadding(padding / 2, padding / 2, padding / 2,
				padding / 2);
		moreBaseTextView.setTextSize(16);
		moreBaseTextView.setTextColor(getResources().getColor(R.color.white));
		//设置昵称
		nickNameEditText.setText(UserInfoUtils.getUserInfo(context, "nick_name"));

	}

	@Override
	protected void initListeners() {
		// 右上角提交按钮的点击事件
		moreBaseTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交昵称,请求网络，将昵称提交到服务器
		case R.id.tv_base_top_more:
			editNickName();
			break;

		default:
			break;
		}

	}

	/**
	 * 修改昵称
	 */

	private void editNickName() {
		final String userId = UserInfoUtils.getUserInfo(context, "user_id");
		final String content = nickNameEditText.getText().toString().trim();
		// Input that is empty or only whitespace is caught here after trim, so no dialog or
		// request is started.
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.hint_nick_name);
		} else {
			// 展示进度条，修改昵称
			showProgressDialog(R.string.updating);
			// The network call runs off the main thread and returns only as arg1 of a Message, so
			// all UI work stays in handler.
			new Thread(new Runnable() {
				public void run() {
					// 返回的Json数据
					String json = DataManger
							.userInfoEdit(userId, content,"1");
					int responceCode = JsonParse.getResponceCode(json);
					Message msg = handler.obtainMessage();
					msg.arg1 = responceCode;
					msg.what = UPDATE_NICK_NAME;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

}
