/*
 * Shows a help page in a WebView. The "mark" extra is sent as the help id on a worker thread,
 * whose parsed model is kept in a field and whose response code is posted to a handler. The
 * handler, on the main thread, loads the model's URL when the code is 100, reports failure on -1
 * and no data otherwise. onLoad repeats the same fetch.
 */
package com.albetia.micro.doctorbusiness;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.HelpModel;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

/**
 * 使用帮助界面
 */
@SuppressLint("HandlerLeak")
public class UsingHelpActivity extends BaseDataActivity
		{
	private WebView contenWebView;
	private static final int GET_HELPER_INFO = 0X00;
	private HelpModel model;
	/**
	 * Built as a field while the activity is constructed, so its messages are handled on the main
	 * thread, where the WebView and base load-state calls belong.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_HELPER_INFO:
				switch (msg.arg1) {
				case 100:
					onFirstLoadSuccess();
					// The worker assigns model before sending this message, so the field holds the
					// model parsed from the same response.
					contenWebView.loadUrl(model.getUrl());
					Log.i("chh", "url ==" + model.getUrl());
					break;
				case -1:
					onFirstLoadDataFailed();
					break;
				default:
					onFirstLoadNoData();
					break;
				}
				break;

			}
		};
	};
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_use_help, null);
		contenWebView = getView(view, R.id.webview);
		addViewToContainer(view);
	}
	

	@Override
	protected void initValues(){
		// The title extra is optional; a missing or empty one keeps the default title.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleBaseTextView.setText(title);
		}
		getHelperInfo();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A reload repeats the same request and goes through the same handler cases.
		getHelperInfo();
	}
	private void getHelperInfo() {
		final String helper_id = getIntent().getStringExtra("mark");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = UserDataManger.getHelperInfo(helper_id);
				model = ModelUtils.getModel("code", "result", 
						HelpModel.class, json, true);
				// The code is read from the raw json separately from parsing, so it is posted even
				// when no model could be built.
				int code = JsonParse.getResponceCode(json);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = GET_HELPER_INFO;
				handler.sendMessage(msg);
			}
		}).start();
		
	}
}
