/*
 * Fills message list rows with a title, a type label and a time from each MsgModel. Rows are
 * recycled: a new row is inflated only when convertView is null, and its ViewHolder is stored as
 * the view tag so later calls just rebind the text.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.model.MsgModel;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 消息列表adapter
 */
public class MsgAdapter extends SimpleBaseAdapter<MsgModel>{

	public MsgAdapter(Context context, List<MsgModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_msg, null);
			holder = new ViewHolder();
			holder.titleTextView = getViewByID(convertView, R.id.tv_msg_title);
			holder.typeTextView = getViewByID(convertView, R.id.tv_msg_type);
			holder.timeTextView = getViewByID(convertView, R.id.tv_msg_time);
			convertView.setTag(holder);

		} else {
			// A recycled row already carries the holder set when it was first inflated, so the
			// view lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		MsgModel msgModel = list.get(position);
		holder.titleTextView.setText(msgModel.getTitle());
		// The type string is turned into an int. Types 0, 1 and 2 map to their own labels, and any
		// other value shows the type 0 label.
		int type = TurnsUtils.getInt(msgModel.getType());
		switch (type) {
			case 0:
				holder.typeTextView.setText(R.string.msg_type0);
				break;
			case 1:
				holder.typeTextView.setText(R.string.msg_type1);
				break;
			case 2:
				holder.typeTextView.setText(R.string.msg_type2);
				break;
			default:
				holder.typeTextView.setText(R.string.msg_type0);
				break;
		}
		holder.timeTextView.setText(msgModel.getAdd_time());
		return convertView;
	}

	private class ViewHolder{
		private TextView titleTextView, typeTextView, timeTextView;
	}
}
