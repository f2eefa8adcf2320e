/*
 * Shows photo models as square cells sized to a third of the screen width less 40 dp, with a
 * selection mark when multi-select mode is on. The constructor resolves the layout, view and
 * drawable IDs by name and works out the cell width once. getView reuses recycled rows through a
 * holder and resets a reused thumbnail to the default image. It then sets the mark from the
 * model's select flag and loads the image from the model's file path.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.albetia.utils.model.SystemPhotoModel;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;
import com.albetia.utils.tools.SystemUtils;

import java.util.List;

public class SelectPhotoAdapter extends SimpleBaseAdapter<SystemPhotoModel> {

	private int resID = 0;
	private int imageID = 0;
	private int defaultImageID = 0;
	private int checkBoxID = 0;
	private int selectMarkID = 0;
	private int unselectMarkID = 0;

	private int width = 0;
	private int selectMode;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据源
	 * @param selectMode
	 *            0、表示单选 1.表示多选
	 */
	public SelectPhotoAdapter(Context context, List<SystemPhotoModel> list,
			int selectMode) {
		super(context, list);
		Log.i("photodev", "开始加载adapter");
		resID = SystemUtils.getResourceID(context, "item_select_photo",
				"layout");
		imageID = SystemUtils.getResourceID(context, "img_select_photo", "id");
		checkBoxID = SystemUtils.getResourceID(context, "cb_select_photo",
				"id");
		defaultImageID = SystemUtils.getResourceID(context, "default_image",
				"drawable");
		selectMarkID = SystemUtils.getResourceID(context, "base_select_photo_se", "drawable");
		unselectMarkID = SystemUtils.getResourceID(context, "base_select_photo", "drawable");

		Log.i("photodev", "结束加载adapter===" + resID + "==" + imageID + "==="
				+ defaultImageID);
		// The cell side is a third of the screen width minus 40 dp; e.g. a 1080 px screen at 3x
		// density gives (1080 - 120) / 3 = 320 px.
		width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 40.0F);
		width = width / 3;
		this.selectMode = selectMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("photodev", "开始加载item=====" + list.get(position));
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, resID, null);
			holder.imageView = getViewByID(convertView, imageID);
			holder.checkBoxImageView = getViewByID(convertView,
					checkBoxID);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			convertView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row still shows its previous photo, so it is reset to the default image
			// before the new load starts.
			holder.imageView.setImageResource(defaultImageID);
		}
		SystemPhotoModel model = list.get(position);

		// Mode 0 hides the mark; any other value shows it and picks the selected or unselected
		// drawable from the model's flag.
		if (selectMode == 0) {
			holder.checkBoxImageView.setVisibility(View.GONE);
		} else {
			holder.checkBoxImageView.setVisibility(View.VISIBLE);
			if (model.isSelect()) {
				holder.checkBoxImageView.setBackgroundResource(selectMarkID);
			} else {
				holder.checkBoxImageView.setBackgroundResource(unselectMarkID);
			}
		}

		imageUtils.loadImage(holder.imageView, model.getFilePath(), null);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView checkBoxImageView;
	}

}
