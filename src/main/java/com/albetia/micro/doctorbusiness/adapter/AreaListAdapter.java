/*
 * Renders one row per AreaListModel showing its area name, inflating item_area_list only for new
 * rows.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.model.AreaListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 区县列表adapter
 */
public class AreaListAdapter extends SimpleBaseAdapter<AreaListModel> {

	public AreaListAdapter(Context context, List<AreaListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its TextView. A reused row takes the
		// ViewHolder from its tag, which relies on every row coming from this adapter.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_area_list, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_area_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, because a reused row still shows the name of the entry it
		// held before.
		holder.nameTextView.setText(list.get(position).getArea_name());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}
}
