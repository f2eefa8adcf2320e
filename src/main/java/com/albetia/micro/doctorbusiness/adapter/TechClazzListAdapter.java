/*
 * Renders one row per TechClazzModel showing its master_type_name in tv_clazz_name. It inflates
 * item_tech_clazz only for new rows and otherwise reuses the ViewHolder kept in the tag.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.model.TechClazzModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 技师类别列表adapter
 */
public class TechClazzListAdapter extends SimpleBaseAdapter<TechClazzModel> {

	public TechClazzListAdapter(Context context, List<TechClazzModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_tech_clazz, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_clazz_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is rebound on every call, because a reused row still shows the previous entry's
		// name.
		holder.nameTextView.setText(list.get(position).getMaster_type_name());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}
}
