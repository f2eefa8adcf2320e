/*
 * Renders each TechTimeMModel as a time label styled by is_use. The value "1" gets
 * shape_tv_defult_bg with white text. Any other value, null included, gets shape_tv_gray_bg with
 * common_blue text. Rows are recycled through a tagged ViewHolder.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.model.TechTimeMModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 技师时间段adapter：is_use为"1"(可用)的时间段高亮显示，其余为灰色
 */
public class TechTimeModelAdapter extends SimpleBaseAdapter<TechTimeMModel> {

	public TechTimeModelAdapter(Context context, List<TechTimeMModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_time_list, null);
			holder = new ViewHolder();
			holder.bgLayout = getViewByID(convertView, R.id.ll_bg);
			holder.timeTextView = getViewByID(convertView, R.id.tv_time);
			// The shared item_time_list layout also holds a date label. This adapter hides it
			// once, at inflation, and reused rows keep it hidden.
			convertView.findViewById(R.id.tv_date).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TechTimeMModel model = list.get(position);
		holder.timeTextView.setText(model.getUse_time());
		// Both branches set the background and the text color, so a recycled row never keeps the
		// previous slot's styling.
		if ("1".equals(model.getIs_use())) {
			holder.bgLayout.setBackgroundResource(R.drawable.shape_tv_defult_bg);
			holder.timeTextView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.bgLayout.setBackgroundResource(R.drawable.shape_tv_gray_bg);
			holder.timeTextView.setTextColor(context.getResources().getColor(R.color.common_blue));
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout bgLayout;
		TextView timeTextView;
	}
}
