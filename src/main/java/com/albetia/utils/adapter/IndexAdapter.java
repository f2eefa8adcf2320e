/*
 * Binds a list of Indexable items to rows that show each item's name and, only on the first row of
 * each index group, its index label. The constructor resolves the layout and view IDs by name and
 * records the first list position of each distinct index, so getSelectItem can map an index to the
 * row to jump to. Grouping assumes items that share an index sit next to each other, because the
 * label check compares a row only with the row above it.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.utils.imp.Indexable;
import com.albetia.utils.tools.SystemUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 带有索引的item的adapter。
 * <ul>
 * <strong>为了绘制方便，请记住一下几点</strong>
 * <li>Item对象必须实现接口Indexable</li>
 * <li>Item对象必须传递indexName,mindex两个值</li>
 * 
 */
public class IndexAdapter extends SimpleBaseAdapter<Indexable> {

	private int layoutID = 0;
	private int textID = 0;
	private int indexID = 0;

	/** 记录数据中的索引名称对应的第一个索引位置 */
	private HashMap<String, Integer> map;

	public IndexAdapter(Context context, List<Indexable> list) {
		super(context, list);
		map = new HashMap<String, Integer>();
		init();
	}

	/** 初始化 */
	private void init() {
		layoutID = SystemUtils.getResourceID(context, "item_index", "layout");
		textID = SystemUtils.getResourceID(context, "tv_index_name", "id");
		indexID = SystemUtils.getResourceID(context, "tv_index_letter", "id");
		for (int i = 0; i < list.size(); i++) {
			Indexable indexable = list.get(i);
			// Keeping only the first occurrence means a later duplicate never overwrites a group's
			// starting row; e.g. indices A,A,B give A→0 and B→2. The map is filled only here, so
			// it reflects the list as it was at construction.
			if (!map.containsKey(indexable.getIndex())) {
				map.put(indexable.getIndex(), i);
			}

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新创建item视图，不复用convertView
		if (true) {
			holder = new ViewHolder();
			convertView = View.inflate(context, layoutID, null);
			holder.indexNameTextView = (TextView) convertView
					.findViewById(textID);
			holder.indexTextView = (TextView) convertView
					.findViewById(indexID);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("test", "name is==="+list.get(position).getIndex());
		holder.indexTextView.setText(list.get(position).getIndex());
		if (isShowNextType(position)) {
			holder.indexTextView.setVisibility(View.VISIBLE);
		} else {
			holder.indexTextView.setVisibility(View.GONE);
		}
		holder.indexNameTextView.setText(list.get(position).getIndexName());
		return convertView;
	}

	/**
	 * 是否显示索引标签 需要根据数据源中的mindex来确定
	 * 
	 * @param position
	 * @return
	 */
	protected boolean isShowNextType(int position) {
		// Row 0 always shows its label; later rows show it only when their index differs from the
		// previous row's, e.g. A,A,B shows labels on rows 0 and 2.
		if (position == 0) {
			return true;
		} else {
			int posi = position - 1;
			if (!list.get(position).getIndex()
					.equals(list.get(posi).getIndex())) {
				return true;
			} else {
				return false;
			}

		}
	}

	/**
	 * 根据字母信息来打开对应的item信息，至于条目的的position
	 * 
	 * @return 返回 -1说明打开失败，否则打开成功
	 */
	public int getSelectItem(String indexName) {

		if (map.containsKey(indexName)) {
			int position = map.get(indexName);
			if (position >= 0 && position <= list.size()) {
				return position;
			}
		}
		// -1 is returned when the index name has no entry in the map.
		return -1;
	}

	private class ViewHolder {
		TextView indexNameTextView;
		TextView indexTextView;
	}

}
