/*
 * Binds each DateListModel to a fixed-size tile that shows a month-day date and an optional label,
 * and highlights the tile when the model is marked selected. Each getView call inflates a new item
 * layout instead of reusing convertView. It then sizes the tile from the screen width and applies
 * colors and text from the model at that position.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.model.DateListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.FormatUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.util.List;

public class DateListAdapter extends SimpleBaseAdapter<DateListModel>{

	public DateListAdapter(Context context, List<DateListModel> list) {
		super(context, list);
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.item_time_list, null);
		ViewHolder holder = new ViewHolder();
		holder.bgLayout = getViewByID(convertView, R.id.ll_bg);
		holder.dateTextView = getViewByID(convertView, R.id.tv_time);
		holder.nameTextView = getViewByID(convertView, R.id.tv_date);

		// Tile width and height both come from the screen width less 60dp and 54 px. On a 1080 px
		// screen at density 3 this is 1080 - 180 - 54 = 846, so integer division makes the tile
		// 282 wide and 211 high.
		int width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 60) -54;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				width/3, width/4);
		lp.gravity = Gravity.CENTER;
		holder.bgLayout.setLayoutParams(lp);

		DateListModel model = list.get(position);
		Log.i("xiao", "selected==" + model.getIs_selected());
			// Only the exact string "1" counts as selected, which gives the default background
			// with white text. Any other value gets the gray background with blue text.
			if (model.getIs_selected().equals("1")) {
				holder.bgLayout.setBackgroundResource(R.drawable.shape_tv_defult_bg);
				holder.nameTextView.setTextColor(context.getResources().getColor(R.color.white));
				holder.dateTextView.setTextColor(context.getResources().getColor(R.color.white));
			}else {
				holder.bgLayout.setBackgroundResource(R.drawable.shape_tv_gray_bg);
				holder.nameTextView.setTextColor(context.getResources().getColor(R.color.common_blue));
				holder.dateTextView.setTextColor(context.getResources().getColor(R.color.common_blue));
			}
		holder.nameTextView.setText(model.getDate_name());
		// An empty or null label hides that view, so the tile shows only the date.
		if (TextUtils.isEmpty(model.getDate_name())) {
			holder.nameTextView.setVisibility(View.GONE);
		} else{
			Log.i("chenyuan", "name:" + model.getDate_name());
			holder.nameTextView.setVisibility(View.VISIBLE);
		}
		// Reformats the stored year-month-day string into month-day only.
		String date = FormatUtils.getFormatDateString("yyyy-MM-dd", "MM-dd", model.getDate_time());
		holder.dateTextView.setText(date);
		return convertView;
	}
	private class ViewHolder{
		LinearLayout bgLayout;
		TextView nameTextView,dateTextView;
	}
}
