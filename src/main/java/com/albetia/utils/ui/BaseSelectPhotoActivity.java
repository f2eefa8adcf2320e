/*
 * Activity that lets the user pick one or several photos from the device and returns them as the
 * activity result. initValues reads the mode and, for multi mode, the required maximum count from
 * the intent, then starts a background thread that gathers photos whose files exist. The thread
 * hands off to the main-thread handler, which wraps a SelectPhotoAdapter in a
 * MultiItemRowListAdapter laid out three per row. A tap in single mode returns that photo at once;
 * in multi mode it toggles selection, and the title-bar button returns the selected list.
 */
package com.albetia.utils.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.albetia.utils.adapter.MultiItemRowListAdapter;
import com.albetia.utils.adapter.SelectPhotoAdapter;
import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.SystemUtils;
import com.albetia.utils.tools.TipUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从手机内部选择图片
 *
 */
@SuppressLint("HandlerLeak")
public class BaseSelectPhotoActivity extends BaseDataActivity {
	private static final String tag = BaseSelectPhotoActivity.class.getName();
	/** 单选模式 **/
	public static final int SELECT_MODE_SINGLE = 0;
	/** 多选模式 **/
	public static final int SELECT_MODE_MULTI = 1;
	/** 多选时最多可选图片数量 **/
	public static final String MULTI_PICTURE_NUMBER = "select_count";
	/** 相片选择模式 **/
	public static final String SELECT_MODE = "select_mode";
	/** 每行个数 **/
	private int itemRowCount = 3;
	/** 图片列表 **/
	private List<SystemPhotoModel> list;
	/** 选择的图片列表 **/
	private List<SystemPhotoModel> selectList;
	/** 图片列表 **/
	private ListView listView;
	private MultiItemRowListAdapter adapter;
	/** 获取系统图片 **/
	private static final int GET_SYSTEM_IMAGE = 0;
	/**
	 * Read from the SELECT_MODE extra in initValues, defaulting to single.
	 */
	private int selectMode = SELECT_MODE_SINGLE;
	/** 选择图片最多数量 **/
	private int selectCount = -1;
	/**
	 * 更多文字的ID
	 */
	private int moreTextID;

	/**
	 * Runs on the main thread, so the list built on the worker thread is attached to the ListView
	 * here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SYSTEM_IMAGE:
				onFirstLoadSuccess();
				Log.i(tag, "开始显示图片");
				SelectPhotoAdapter tempAdapter = new SelectPhotoAdapter(context, list, selectMode);
				// The position passed to the click listener is used as an index into list.
				adapter = new MultiItemRowListAdapter(context, tempAdapter, itemRowCount,
						DensityUtils.dip2px(context, 5),
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Log.i(tag, "开始执行点击事件");
								switch (selectMode) {
								case SELECT_MODE_SINGLE:
									// Returns the path, size, whole model and mode, then closes.
									SystemPhotoModel model = list.get(position);
									Intent intent = new Intent();
									intent.putExtra("path", model.getFilePath());
									intent.putExtra("size", model.getSize());
									intent.putExtra("model", model);
									intent.putExtra("mode", selectMode);
									setResult(RESULT_OK, intent);
									finish();
									break;
								case SELECT_MODE_MULTI:
									onMultiPhotoSelect(position);
									break;
								}
							}
						});
				listView.setAdapter(adapter);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		// Layout and view ids are resolved by name at runtime.
		int contentViewID = SystemUtils.getResourceID(context, "activity_select_photo", "layout");
		int viewID = SystemUtils.getResourceID(context, "lv_select_photo", "id");
		View view = View.inflate(context, contentViewID, null);
		listView = getView(view, viewID);
		Log.i("tester2", "添加师徒======="+view);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		int resourceID = SystemUtils.getResourceID(context, "select_photo_title", "string");
		titleBaseTextView.setText(resourceID);
		selectMode = getIntent().getIntExtra(SELECT_MODE, SELECT_MODE_SINGLE);
		moreTextID = SystemUtils.getResourceID(context, "select_photo_sure", "string");
		moreBaseTextView.setText(moreTextID);
		moreBaseTextView.setTextColor(Color.WHITE);
		moreBaseTextView.setTextSize(18);
		int padding = DensityUtils.dip2px(context, 10);
		moreBaseTextView.setPadding(padding, padding / 2, padding, padding / 2);
		// Multi mode shows the confirm button disabled with a counter such as "(0/9)" until
		// something is picked.
		if(selectMode!=SELECT_MODE_SINGLE){
			moreBaseTextView.setVisibility(View.VISIBLE);
			moreBaseTextView.setEnabled(false);
			selectList = new ArrayList<>();
			selectCount = getIntent().getIntExtra(MULTI_PICTURE_NUMBER, -1);
			moreBaseTextView.setText(getString(moreTextID)+"(0/"+selectCount+")");
			// The counter text is set before this check, then a missing count aborts with an
			// exception.
			if(selectCount==-1){
				throw new RuntimeException("please set select max count.");
			}
		}else{
			moreBaseTextView.setVisibility(View.INVISIBLE);
		}
		// Loading starts only after selectMode is known, since the handler uses it to build the
		// adapter.
		getImageFromSystem();
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sends the selection as a Serializable list together with the mode.
				intent.putExtra("select_photos", (Serializable)selectList);
				intent.putExtra("mode", selectMode);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 从系统获取图片列表
	 */
	private void getImageFromSystem() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<SystemPhotoModel> tempList = SystemUtils.getSystemPhotoList(context);
				list = new ArrayList<>();
				// Entries whose file no longer exists are dropped.
				for(SystemPhotoModel model : tempList){
					File file = new File(model.getFilePath());
					if(file.exists()){
						list.add(model);
					}
				}
				Log.i(tag, "结束获取图片======="+list);
				// The handler, not this thread, touches the views.
				handler.sendEmptyMessage(GET_SYSTEM_IMAGE);
			}
		}).start();
	}

	/**
	 * 点击图集
	 * 
	 * @param position
	 */
	public void onMultiPhotoSelect(int position) {
		// The new state for this photo, the inverse of its current flag.
		boolean isSelect = !list.get(position).isSelect();
		// Blocks only new selections at the limit; with selectCount 3 and three chosen, tapping a
		// fourth shows a toast, while tapping a chosen one still deselects it.
		if(selectCount <= selectList.size() && isSelect){
			int resourceID = SystemUtils.getResourceID(context, "select_photo_count", "string");
			TipUtils.showToast(context, String.format(getString(resourceID), selectCount+""));
			return;
		}
		// The model flag and selectList are updated together so the adapter and result agree.
		list.get(position).setSelect(isSelect);
		if(isSelect){
			selectList.add(list.get(position));
		}else{
			selectList.remove(list.get(position));
		}
		// The confirm button is enabled only while at least one photo is selected.
		if(selectList.size()>0){
			moreBaseTextView.setEnabled(true);
		}else{
			moreBaseTextView.setEnabled(false);
		}
		adapter.notifyDataSetChanged();
		// Refreshes the counter, e.g. "(2/3)" after two picks with a limit of three.
		moreBaseTextView.setText(getString(moreTextID)+"("+selectList.size()+"/"+selectCount+")");
	}
}
