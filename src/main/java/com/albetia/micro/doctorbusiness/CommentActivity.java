/*
 * Shows one comment for the order id passed in the "id" extra. A background thread fetches it with
 * DataManger.getComment, reads the response code with JsonParse, parses the CommentModel and posts
 * the code to the handler. On code 100 the handler fills the name, time, rating, score, text and
 * avatar views; any other code shows the load-failed state.
 */
package com.albetia.micro.doctorbusiness;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.CommentModel;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;
import com.albetia.utils.view.CircleImageView;

public class CommentActivity extends BaseDataActivity {
	private RatingBar ratingBar;
	private TextView nickNameTextView;
	private TextView timeTextView;
	private TextView scoreTextView;
	private TextView contentTextView;
	private CircleImageView headImagCircleImageView;
	private CommentModel model;
	/**
	 * Message id the handler switches on.
	 */
	private final int GET_COMMENT=0;
	@Override
	protected void initView() {
		View view=View.inflate(context, R.layout.item_comm_list, null);
		nickNameTextView = getView(view,R.id.tv_comm_name);
		timeTextView = getView(view,R.id.tv_comm_time);
		ratingBar = getView(view, R.id.rt_comment);
		scoreTextView = getView(view,R.id.tv_comm_scord);
		contentTextView = getView(view,R.id.tv_comm_content);
		headImagCircleImageView = getView(view, R.id.iv_common_head);
		// The comment layout goes straight into containerBaseLayout and is not wrapped in any
		// other view.
		containerBaseLayout.addView(view); 
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.comment);
		getComment();
	}

	@Override
	protected void initListeners() {
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		// onLoad fetches again, the same way initValues does on first display.
		getComment();
	}
	
	private void getComment() {
		new Thread(new Runnable() {

			
			@Override
			public void run() {
				// The intent extra is read on the worker thread when the fetch starts.
				final String order_id = getIntent().getStringExtra("id");
				String result=DataManger.getComment(order_id);
				final int code = JsonParse.getResponceCode(result);
				// model is assigned before the message is sent, so the handler sees the parsed
				// value when it runs.
				model = ModelUtils.getModel("code", "result", CommentModel.class, result, true);
				Log.i("cyb", "評論=="+result);
				Message msg=handler.obtainMessage();
				msg.arg1=code;
				msg.what=GET_COMMENT;
				handler.sendMessage(msg);
			}
		}).start();
		
	}
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_COMMENT:
				// Only code 100 counts as success, and only that branch reads model.
				switch (msg.arg1) {
				case 100:onFirstLoadSuccess();
				setValueByModel();
					break;

				default:
					onFirstLoadDataFailed();
					break;
				}
				break;

			default:
				break;
			}
		};
	};
	private void setValueByModel() {
		nickNameTextView.setText(model.getNick_name());
		timeTextView.setText(model.getAdd_time());
		String score = model.getScore();
		// TurnsUtils.getFloat converts the score string for the rating bar; the score text itself
		// is shown unchanged after the comm_scord label.
		ratingBar.setRating(TurnsUtils.getFloat(score));
		scoreTextView.setText(context.getString(R.string.comm_scord)+model.getScore());
		contentTextView.setText(model.getComment());
		// default_image is the placeholder, and the avatar loads through the IMAGE_SAVE_CACHE
		// image cache.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_image, model.getHead_img(),
				headImagCircleImageView, true);
	}
}
