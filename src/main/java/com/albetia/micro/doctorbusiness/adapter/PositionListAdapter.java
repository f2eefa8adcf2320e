/*
 * Shows each map-search PoiInfo as one row with its name and address. Rows are reused through a
 * ViewHolder stored in the view tag, so findViewById runs only when a row is first inflated.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 附近位置列表adapter：名称和地址
 */
public class PositionListAdapter extends SimpleBaseAdapter<PoiInfo> {

	public PositionListAdapter(Context context, List<PoiInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_position_list, null);
			holder = new ViewHolder();
			// The POI name goes into tv_address and the address into tv_address_info; keep this
			// mapping in mind when changing the layout.
			holder.nameTextView = getViewByID(convertView, R.id.tv_address);
			holder.addressTextView = getViewByID(convertView, R.id.tv_address_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both text views are rebound on every call, so a recycled row never keeps the previous
		// entry's name or address.
		PoiInfo info = list.get(position);
		holder.nameTextView.setText(info.name);
		holder.addressTextView.setText(info.address);
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, addressTextView;
	}
}
