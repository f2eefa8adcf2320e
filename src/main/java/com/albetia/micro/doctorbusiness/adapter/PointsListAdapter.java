/*
 * Binds PointsModel records into item_points rows, reusing inflated views through a ViewHolder
 * tag. Change type 4 shows as an earning with a "+" amount, and type 5 as a withdrawal with a "-"
 * amount. The timestamp is cut down to its date, and the account total and record detail follow
 * their string labels.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.model.PointsModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.FormatUtils;

import java.util.List;

/**
 * 积分列表适配器
 *
 */
public class PointsListAdapter extends SimpleBaseAdapter<PointsModel> {

	public PointsListAdapter(Context context, List<PointsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_points, null);
			holder = new ViewHolder();
			holder.stypeTextView = getViewByID(convertView,
					R.id.tv_type);
			holder.timeTextView = getViewByID(convertView,
					R.id.tv_time);
			holder.allPointsTextView = getViewByID(convertView,
					R.id.tv_all_points);
			holder.changePointTextView = getViewByID(convertView,
					R.id.tv_chang_points);
			holder.introduceTextView = getViewByID(convertView,
					R.id.tv_instroduce);
			holder.lineView = getViewByID(convertView, R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//隐藏线条
		if (position == 0) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		PointsModel model = list.get(position);
		// The change type must be a decimal integer string, since Integer.valueOf throws
		// otherwise.
		switch (Integer.valueOf(model.getChange_type())) {
		case 4:
			holder.stypeTextView.setText(R.string.earn);
			// A receive_fees of "20" shows as "+20" here and as "-20" for type 5.
			holder.changePointTextView.setText("+"
					+ model.getReceive_fees());
			break;
		case 5:
			holder.stypeTextView.setText(R.string.tixian);
			holder.changePointTextView.setText("-"
					+ model.getReceive_fees());
			break;
		// Any other type clears the type and change texts, so a recycled row keeps nothing of
		// another item.
		default:
			holder.stypeTextView.setText("");
			holder.changePointTextView.setText("");
			break;
		}
		// Parses add_time with the full date-time pattern and shows only the year-month-day part,
		// dropping the time of day.
		holder.timeTextView.setText(FormatUtils.getFormatDateString(
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", model.getAdd_time()));
		holder.allPointsTextView.setText(context
				.getString(R.string.user_points)
				+ model.getAccount_fees());
		holder.introduceTextView.setText(context.getString(R.string.record_detail)
				+ model.getRecord_detail());
		return convertView;
	}
	/**
	 * Views are found once at inflation and reused through the convertView tag.
	 */
	private class ViewHolder {
		TextView stypeTextView, timeTextView, allPointsTextView,
				changePointTextView, introduceTextView;
		View lineView;
	}
}
