/*
 * Shows the signed-in technician's time slots in a grid and flips a slot's in-use flag when it is
 * tapped. getTimeModel fetches and parses the list on a worker thread, then posts GET_TIME_MODEL
 * with the response code; the handler builds the adapter on the UI thread. A tap computes the
 * opposite is_use value and calls setTime, which sends it on a worker thread and posts SET_TIME
 * with the position and new value. is_load is set before an update and cleared in the handler, so
 * taps made while an update is pending are ignored.
 */
package com.albetia.micro.doctorbusiness;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.albetia.micro.doctorbusiness.adapter.TechTimeModelAdapter;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.TechTimeMModel;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.ui.BaseDataActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置技师的时间模板
 * 
 */
public class SetTechTimeModelActivity extends BaseDataActivity implements AdapterView.OnItemClickListener {

	/**
	 * Message "what" codes that tell the handler which request finished; the server's response
	 * code travels separately in arg1.
	 */
	private final int GET_TIME_MODEL = 0x00, SET_TIME = 0x01;

	private GridView gridView;
	private List<TechTimeMModel> list;
	private TechTimeModelAdapter adapter;
	private boolean is_load = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message clears the busy flag and the dialog, whichever request it answers.
			is_load = false;
			dismissProgressDialog();

			switch (msg.what) {
			// 更新时间数据
			case SET_TIME:
				switch (msg.arg1) {
				// On success code 100 the local model is changed only now, after the server
				// confirmed, so any other code leaves the grid showing the old state.
				case 100:
					showToast(R.string.edit_su);
					Map<String, String> map = (Map<String, String>) msg.obj;
					// The position travels as a string, e.g. tapping the third cell sends "2",
					// which is parsed back to index 2 here.
					int posi = TurnsUtils.getInt(map.get("posi"));
					TechTimeMModel timeModel = list.get(posi);
					timeModel.setIs_use(map.get("is_use"));
					adapter.notifyDataSetChanged();
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				// Code 103 gets its own have_order message; the slot stays unchanged as in every
				// non-100 case.
				case 103:
					showToast(R.string.have_order);
					break;
				default:
					showToast(R.string.edit_fa);
					break;
				}
				break;
			// 获取时间模板的回调
			case GET_TIME_MODEL:
				switch (msg.arg1) {
				case 100:
					onFirstLoadSuccess();
					// A new adapter is built on each successful load, including reloads started
					// from onLoad.
					adapter = new TechTimeModelAdapter(context, list);
					gridView.setAdapter(adapter);
					break;
				default:
					onFirstLoadDataFailed();
					break;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void initView() {
		View view = View
				.inflate(context, R.layout.activity_tech_time_model, null);
		gridView = getView(view, R.id.gv_tech_time_model);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.set_time_model);
		getTimeModel();
	}

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getTimeModel();
	}
	
	/**
	 * 获取时间模板
	 */
	private void getTimeModel(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String user_id = UserInfoUtils.getUserInfo(context,
							"user_id");
					String result = DataManger.getTimeModel(user_id);
					Log.i("cyb", "时间模板  结果===" + result);
					// The code is read from the same raw result that the list is parsed from.
					int code = JsonParse.getResponceCode(result);
					// 解析实体类
					list = ModelUtils.getModelList("code", "result",
							TechTimeMModel.class, result, true);
					Message msg = handler.obtainMessage();
					msg.arg1 = code;
					msg.what = GET_TIME_MODEL;
					handler.sendMessage(msg);
				}
			}).start();
	}

	/**
	 * 更新时间
	 */
	private void setTime(final String posi, final String use_time,
			final String source_mark, final String is_use,
			final String time_id) {
		// Drops the request while another update is still in flight.
		if (!is_load) {
			is_load = true;
			showProgressDialog(R.string.editing);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String userId = UserInfoUtils.getUserInfo(context, "user_id");
					String result = DataManger.setTime(use_time, source_mark,
							is_use, time_id, userId);
					Log.i("cyb", "时间模板  结果===" + result);
					int code = JsonParse.getResponceCode(result);
					Message msg = handler.obtainMessage();
					Map<String, String> map = new HashMap<String, String>();
					map.put("posi", posi);
					map.put("is_use", is_use);
					msg.arg1 = code;
					msg.what = SET_TIME;
					msg.obj = map;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TechTimeMModel model = list.get(position);
		String is_use = model.getIs_use();
		// Any value other than "0" becomes "0", so "1" turns into "0" and "0" into "1".
		is_use = is_use.equals("0") ? "1" : "0";
		// The position is turned into a string so it can ride in the result map; source_mark is
		// always "1" from this screen.
		setTime(position + "", model.getUse_time(), "1", is_use,
				model.getTime_id());
	}
}
