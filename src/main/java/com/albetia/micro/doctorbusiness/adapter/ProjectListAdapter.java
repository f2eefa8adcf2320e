/*
 * Binds ProjectListModel items into rows with an image, name, service time and two prices. When
 * is_select is true, each row also shows a checkbox whose state lives in the model's is_checked
 * field, "1" meaning checked. Clicking the checkbox toggles that field, so the selection survives
 * view recycling and can be read back from the list.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.model.ProjectListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 项目列表的适配器
 * 
 */
public class ProjectListAdapter extends SimpleBaseAdapter<ProjectListModel> {
	/**
	 * Set once in the constructor; it shows or hides the checkbox on every row alike.
	 */
	private boolean is_select = false;

	public ProjectListAdapter(Context context, List<ProjectListModel> list,
			boolean is_select) {
		super(context, list);
		this.is_select = is_select;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_project_list,
					null);
			holder = new ViewHolder();
			holder.checkBox = getViewByID(convertView,
					R.id.cb_project);
			holder.imageView = getViewByID(convertView,
					R.id.iv_photo);
			holder.nameTextView = getViewByID(convertView,
					R.id.tv_name);
			holder.timeTextView = getViewByID(convertView,
					R.id.tv_time);
			holder.marketPriceTextView = getViewByID(convertView,
					R.id.tv_market_price);
			holder.userPriceTextView = getViewByID(convertView,
					R.id.tv_user_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProjectListModel model = list.get(position);
		// Loads the item image through the HHImageUtils instance for the image cache folder, with
		// default_image as the placeholder.
		HHImageUtils
				.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
				.loadImage(R.drawable.default_image, model.getItem_img(),
						holder.imageView, true);
		holder.nameTextView.setText(model.getItem_name());
		holder.timeTextView.setText(String.format(
				context.getString(R.string.format_service_time),
				model.getService_time()));
		// The price is put into the string resource with String.format, then parsed as HTML so
		// markup in that resource is rendered.
		holder.marketPriceTextView.setText(Html.fromHtml(String.format(
				context.getString(R.string.market_price),
				model.getOriginal_price())));
		holder.userPriceTextView.setText(Html.fromHtml(String.format(
				context.getString(R.string.user_price),
				model.getPresent_price())));
		if (is_select) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// The checkbox is set from the model on every bind, so a recycled view never keeps another
		// item's checked state; is_checked must not be null, as equals is called on it.
		if (list.get(position).getIs_checked().equals("1")) {
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
		// A new listener each bind replaces the one left by whichever item this view showed
		// before.
		holder.checkBox.setOnClickListener(new SelectProjectListener(position));
		return convertView;
	}

	
	private class SelectProjectListener implements View.OnClickListener{
		private int position;

		public SelectProjectListener(int position) {
			this.position = position;
		}

		/**
		 * The CheckBox flips its own checked mark on click, and the model is flipped to match, so
		 * view and data stay in step without a redraw.
		 */
		@Override
		public void onClick(View v) {
			//判断当前选中状态,改变选中状态
			if (list.get(position).getIs_checked().equals("1")) {
				list.get(position).setIs_checked("0");
			} else {
				list.get(position).setIs_checked("1");
			}
		}
		
	}

	private class ViewHolder {
		CheckBox checkBox;
		ImageView imageView;
		TextView nameTextView, timeTextView, marketPriceTextView,
				userPriceTextView;
	}
}
