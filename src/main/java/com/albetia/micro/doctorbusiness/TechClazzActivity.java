/*
 * Picker of technician categories that returns the chosen one to the calling screen. When the
 * intent extra "mark" is "0", the rows come from a local string array and get ids 1 to n;
 * otherwise they are fetched from the server for the given clazz_id. getDataList supplies the rows
 * for a page and sets code, instanceAdapter wraps them in a TechClazzListAdapter, and the
 * inherited swipe-list base class uses both. Tapping a data row sets RESULT_OK with the category
 * id and name and closes the screen.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.micro.doctorbusiness.adapter.TechClazzListAdapter;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.model.TechClazzModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class TechClazzActivity extends BaseSwipeListViewActivity<TechClazzModel> implements AdapterView.OnItemClickListener{

	@Override
	protected void initValues() {
		super.initValues();
		String title = getIntent().getStringExtra("title");
		titleBaseTextView.setText(title);
	
	}
	
	

	@Override
	protected void initListeners() {
		super.initListeners();
		listView.setOnItemClickListener(this);
	}

	@Override
	protected List<TechClazzModel> getDataList(int pageindex) {

		// The local branch ignores pageindex and returns the whole array each time.
		List<TechClazzModel> dataList = new ArrayList<TechClazzModel>();
		/**
		 * 等于0说明是查询所有技师的类别
		 */
		if (getIntent().getStringExtra("mark").equals("0")) {
			
			String[] clazzs = getResources().getStringArray(R.array.tech_clazz);

			// Ids are the array position plus one, as strings, so the first entry gets "1" and the
			// third gets "3".
			for (int i = 0; i < clazzs.length; i++) {
				dataList.add(i, new TechClazzModel(clazzs[i],i+1+""));
			}
			// No request is made in this branch, so code is set to 100 directly, the same value a
			// successful server reply would give.
			code = 100;
			return dataList;

		} else {
			/**
			 * 根据服务类别查询技师类别
			 */
			String clazz_id = getIntent().getStringExtra("clazz_id");
			
			String result = DataManger.getClazzs(clazz_id);
			Log.i("cyb", "类别结果=="+result);
			// The server branch replaces the list with whatever ModelUtils parses from the
			// response, and code takes the response code.
			dataList = ModelUtils.getModelList("code", "result", TechClazzModel.class, result, true);
			code = JsonParse.getResponceCode(result);
			return dataList;
		}

	}

	@Override
	protected SimpleBaseAdapter<TechClazzModel> instanceAdapter(
			List<TechClazzModel> list) {
		return new TechClazzListAdapter(context, list);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int headerCount = listView.getHeaderViewsCount();
		// Only data rows count; the header count is subtracted so that the tapped position maps to
		// the right list index.
		if (position >= listView.getHeaderViewsCount() && position <= list.size() + listView.getHeaderViewsCount() - 1) {
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position - headerCount).getMaster_type_id());
			intent.putExtra("name", list.get(position - headerCount).getMaster_type_name());
			setResult(RESULT_OK, intent);
			finish();
			
		} else {
			// A tap outside the data rows ends any refresh spinner and leaves the screen open.
			listView.onRefreshComplete();
		}
		
	}

}
