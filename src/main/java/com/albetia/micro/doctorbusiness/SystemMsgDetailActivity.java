/*
 * Shows one system message's HTML content in a single padded TextView. getData runs on a worker
 * thread, reads the message id from the intent extra "id" and the stored user id, and posts the
 * response code and content to the handler. A code of 100 renders the text, -1 shows the failed
 * state and any other code shows the no-data state. onLoad repeats the same fetch.
 */
package com.albetia.micro.doctorbusiness;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 功能就是一个TextView
 * 
 */
public class SystemMsgDetailActivity extends BaseDataActivity {

	private TextView textView;
	private final int SYS_INFO =0;
	@Override
	protected void initView() {
		textView = new TextView(context);
		containerBaseLayout.addView(textView);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.sys_msg_info);
		textView.setTextSize(14);
		textView.setTextColor(getResources().getColor(R.color.black_text));
		// 10 dp is converted to pixels so the padding looks the same at any screen density.
		int pad = DensityUtils.dip2px(context, 10);
		textView.setPadding(pad, pad, pad, pad);
		textView.setBackgroundResource(R.color.white);
		getData();
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String system_id = getIntent().getStringExtra("id");
				String user_id = UserInfoUtils.getUserInfo(context, "user_id");
				String result = DataManger.getsystemInfo(system_id, user_id);
				int code = JsonParse.getResponceCode(result);
				// The text comes from the "content" field inside the response's "result" object.
				String content = JsonParse.getResult(result, "result","content", 1);
				Message msg = handler.obtainMessage();
				msg.what = SYS_INFO;
				msg.arg1 = code;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SYS_INFO:
				switch (msg.arg1) {
				case 100:
					onFirstLoadSuccess();
					// Html.fromHtml turns the markup into styled text, so the tags are not shown
					// literally.
					textView.setText(Html.fromHtml(msg.obj+""));
					
					break;

				case -1:
					onFirstLoadDataFailed();
					break;
				default:
					onFirstLoadNoData();
					break;
				}
				break;

			default:
				break;
			}

		};
	};

}
