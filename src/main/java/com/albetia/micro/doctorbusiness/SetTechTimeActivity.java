/*
 * Screen where a technician opens or closes time slots for one of the next seven days. A
 * horizontal strip of DateListModel entries, built for today through six days ahead, picks the day
 * held in time; getTimeList fetches that day's slots into timeList on a worker thread, and the
 * handler then builds the grid adapter over it. Tapping a slot flips its is_use value through
 * setTime, and on success the handler patches that one row and redraws the grid instead of
 * reloading. The arrow buttons scroll the strip by a computed step, with posi tracking the
 * position.
 */
package com.albetia.micro.doctorbusiness;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.adapter.DateListAdapter;
import com.albetia.micro.doctorbusiness.adapter.TechTimeModelAdapter;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.DateListModel;
import com.albetia.micro.doctorbusiness.model.TechTimeMModel;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.HorizontalListView;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *技师设置时间
 */
public class SetTechTimeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	//===========================顶部轮播日期===============================
	private TextView leftTextView, rightTextView;//左边箭头，右边箭头
	private HorizontalListView listView;
	private DateListAdapter dateAdapter ;
	private List<DateListModel> dateList ;
	//============================中间可预约时间段===============
	private GridView gridView;
	private TechTimeModelAdapter adapter ;
	private List<TechTimeMModel> timeList ;
	
	
	/**
	 * Step count for the date strip; the arrows move it one step at a time, and when scrolling
	 * stops it is overwritten with listView.getLeftOffset().
	 */
	private int posi = 0 ;//偏移量
	/**
	 * @param TIME_LIST 可预约的时间列表
	 * @param SET_TIME  设置时间
	 */
	private final int TIME_LIST = 0 , SET_TIME= 1;
	/**
	 * Set while a setTime request is pending; the handler clears it on any message, including
	 * time-list replies.
	 */
	private boolean is_load = false;
	/**
	 * Selected day in yyyy-MM-dd form; sent with getTimeList and prefixed to each slot's use_time
	 * to form the full slot time.
	 */
	private String time = "";//日期
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_tech_set_time,
				null);
		leftTextView = getView(view, R.id.tv_tech_set_left);
		rightTextView = getView(view, R.id.tv_tech_set_right);
		listView = getView(view, R.id.hlv_tech_set);	
		gridView = getView(view, R.id.gv_tech_time);
		
		containerBaseLayout.addView(view);
	}
	
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.tech_set_time);
		//设置listv 可见个数是4 ，所以计算宽度
		int tvWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60) - 54)/4 + DensityUtils.dip2px(context , 20) ;
		// Width 0 with weight 1 lets the strip take the row space left beside the arrows, while
		// tvWidth fixes its height.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0 , tvWidth);
		ll.weight =1 ;
		listView.setLayoutParams(ll);
		dateList = new ArrayList<DateListModel>();
		// Seven entries, i = 0 to 6: the first three get the today, tomorrow and later labels, the
		// rest an empty label, and only the first starts selected.
		for (int i = 0; i < 7; i++) {
			DateListModel model = new DateListModel();
			if(i == 0){
				model.setDate_name(getString(R.string.date_today));
				model.setIs_selected("1");
			}else if(i==1){
				model.setDate_name(getString(R.string.date_tomorrom));
				model.setIs_selected("0");
			}else if(i==2){
				model.setDate_name(getString(R.string.date_later));
				model.setIs_selected("0");
			}else{
				model.setDate_name("");
				model.setIs_selected("0");
			}
			model.setDate_time(getDate(i));	
			dateList.add(model);
		}
		dateAdapter = new DateListAdapter(context, dateList);
		listView.setAdapter(dateAdapter);
		//默认当前时间
		time = FormatUtils.getFormatDateString("yyyy-MM-dd", new Date());
		// time was just set to today's date in the same yyyy-MM-dd pattern getDate uses, so this
		// first fetch matches the preselected first entry.
		getTimeList();
	}
	
	@Override
	protected void initListeners() {
		leftTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		listView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
			
			@Override
			public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState scrollState) {
				if(scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE){
				// Only the idle state updates posi, so offsets seen mid-scroll do not overwrite
				// it.
				posi = listView.getLeftOffset();
				}
			}
		});
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	//获取可以预约的时间
	private void getTimeList(){
		// The progress dialog shown here is dismissed by the handler on any reply.
		showProgressDialog(R.string.get_time_list);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = DataManger.getTimeList("2" , UserInfoUtils.getUserInfo(context, "user_id"), time);
				Log.i("cyb" , "时间列表=="+result);
				// timeList is assigned on the worker thread before the message is sent, so the
				// handler sees the new list when it builds the adapter.
				timeList = ModelUtils.getModelList("code", "result", TechTimeMModel.class , result, true);
				int code = JsonParse.getResponceCode(result);	
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = TIME_LIST;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			is_load = false;
			switch (msg.what) {
			case TIME_LIST:
				switch (msg.arg1) {
				case 100:
					// A new adapter is created over the list just fetched, since timeList now
					// points to a new list object.
					adapter = new TechTimeModelAdapter(context, timeList);
					gridView.setAdapter(adapter);
					break;	
					// 101 shows the no-data toast; every code other than 100 and 101 is reported
					// as a network error.
					case 101:
						showToast(R.string.no_data);
						break;
				default:
					showToast(R.string.net_error);
					break;
				}
			break;
			case SET_TIME:
				switch (msg.arg1) {
				case 100:
					showToast(R.string.edit_su);
					//刷新
					Map<String , String> getmap = (Map<String, String>) msg.obj;
					timeList.get(TurnsUtils.getInt(getmap.get("posi"))).setIs_use(getmap.get("is_use"));
					adapter.notifyDataSetChanged();
					break;
				case -1:
					showToast(R.string.net_error);
					break;
				// 103 gets its own have_order toast; -1 shows the network error and anything else
				// the generic failure.
				case 103:
					showToast(R.string.have_order);
					break;
				default:
					showToast(R.string.edit_fa);
					break;
				}
			break;
			}
		};
	};
	
	/**
	 * 设置时间
	 * @param posi 位置
	 * @param use_time 使用时间
	 * @param source_mark 来源标识
	 * @param is_use 是否使用
	 * @param time_id 规则 ID
	 */
	private void setTime(final String posi , final String use_time , final String source_mark,final String is_use ,final String time_id){
		// A tap while a request is pending is ignored.
		if(!is_load){
			is_load = true;
			showProgressDialog(R.string.editing);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = DataManger.setTime(use_time ,source_mark , is_use ,time_id ,UserInfoUtils.getUserInfo(context, "user_id") );
					Log.i("cyb", "时间设置  结果===" +result );
					int code = JsonParse.getResponceCode(result);	
					Message msg = handler.obtainMessage();
					//刷新
					Map<String, String> map = new HashMap<String, String>();
					map.put("posi",posi );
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
	public void onClick(View v) {
		Log.i("cyb", "listView.getX()=="+listView.getX());
		Log.i("cyb", "listView.getY()=="+listView.getY());
		// Scroll step: with the same 1080-px screen, 180 px for 60 dp and 30 px for 10 dp, (1080 -
		// 180 - 54)/3 + 30 = 282 + 30 = 312 px per step.
		int tvWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60) - 54)/3 + DensityUtils.dip2px(context , 10) ;
		switch (v.getId()) {
		case R.id.tv_tech_set_left:
			// The left arrow stops at 0, and reaching 0 scrolls to exactly 0.
			if(posi!=0){
				posi--;
				if(posi==0){
					listView.scrollTo(0);
				}else{
				listView.scrollTo(posi*tvWidth );
				}
			}
			break;
		case R.id.tv_tech_set_right:
			// The right arrow stops once posi reaches 4; each step scrolls to posi*tvWidth, e.g. 2
			// * 312 = 624 px.
			if(posi!=4){
				posi++;
				listView.scrollTo(posi*tvWidth );
			}
			break;
		default:
			break;
		}
	}
	
	public String getDate(int num){
		  Date data = new Date();
		    Calendar calendar = new GregorianCalendar();
		    calendar.setTime(data);
		    // Calendar.add rolls over month and year ends, so num = 2 on the 30th of a 31-day
		    // month gives the 1st of the next month.
		    calendar.add(Calendar.DATE, num);//把日期加num天
		    data = calendar.getTime();
		    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		    String dateString = formatter.format(data);
		    Log.i("xiao", "date=="+dateString);
		    return dateString ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		/**顶部轮播日期*/
		case R.id.hlv_tech_set:
			// Exactly one entry ends up selected: all are cleared, then the tapped one is set.
			for (int i = 0; i < dateList.size(); i++) {
				dateList.get(i).setIs_selected("0");
			}
			dateList.get(position).setIs_selected("1");
			dateAdapter.notifyDataSetChanged();
			time = dateList.get(position).getDate_time();
			//时间列表
			if(adapter!=null && adapter.getCount()>0){
				timeList.clear();
				adapter.notifyDataSetChanged();
			}
			getTimeList();
			break;
		
        /**可设置是时间段*/
		case R.id.gv_tech_time:
			//当前时间+半小时，如果小于则代表可以设置
			long date = (System.currentTimeMillis()+(1000*60*30)) ;
			String yuyue = time+" "+timeList.get(position).getUse_time();
			Log.i("cyb", "yuyue==="+yuyue);
			//预约时间之前半小时之内不允许预约,不能预约时间小与当前时间
			Date setDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm", yuyue);
			// Only opening a closed slot (is_use "0") is checked: at 14:10 the limit is 14:40, so
			// a 14:30 slot is refused and a 15:00 slot goes through; closing an open slot skips
			// the check.
			if(timeList.get(position).getIs_use().equals("0") && date >= setDate.getTime()){
				showToast(R.string.past_no_yuyue);
				return;
			}
			String is_use = "0";
			//1:可以使用，0:不可用
			if(timeList.get(position).getIs_use().equals("0")){
				is_use = "1";
			}else{
				is_use ="0";
			}
			// The position goes as a string so the reply can find the row again; source mark "2"
			// is the same value passed first to getTimeList.
			setTime("" + position ,  time+" "+timeList.get(position).getUse_time() , "2" , is_use , timeList.get(position).getTime_id());
			break;
		default:
			break;
		}
	}
}
