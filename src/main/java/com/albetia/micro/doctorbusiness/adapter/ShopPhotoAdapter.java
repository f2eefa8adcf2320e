/*
 * Lists shop photos. An entry whose source_img is "add" shows the add-button image, and every
 * other entry loads through HHImageUtils in big-image mode. The edit flag decides whether photos
 * show a delete icon. The server flag decides whether a tap first deletes the photo remotely on a
 * worker thread or only drops it locally. Both paths end in removePhoto on the main thread, which
 * may put back an add entry.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.data.UserDataManger;
import com.albetia.micro.doctorbusiness.model.ShopImageListModel;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

/**
 * 店铺照片adapter（最多4张）。source_img为"add"的一项是添加照片的按钮。
 * 可编辑时照片显示删除按钮；照片在服务器上时删除会请求服务器。
 */
public class ShopPhotoAdapter extends SimpleBaseAdapter<ShopImageListModel> {

	/**
	 * This cap is applied only in removePhoto, when an add entry is put back.
	 */
	private static final int MAX_COUNT = 4;
	/** 是否显示删除按钮 */
	private boolean isEdit;
	/** 照片是否已在服务器上（删除时请求服务器） */
	private boolean isServer;
	/**
	 * Bound to the main looper, so results posted from the delete thread update the dialog, toast
	 * and list on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 申请时：可删除，照片只在本地
	 */
	public ShopPhotoAdapter(Context context, List<ShopImageListModel> list) {
		this(context, list, true, false);
	}

	public ShopPhotoAdapter(Context context, List<ShopImageListModel> list, boolean isEdit, boolean isServer) {
		super(context, list);
		this.isEdit = isEdit;
		this.isServer = isServer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_common_photo, null);
			holder = new ViewHolder();
			holder.photoImageView = getViewByID(convertView, R.id.iv_common_photo);
			holder.deleteImageView = getViewByID(convertView, R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShopImageListModel model = list.get(position);
		// Calling equals on the literal lets a null source_img fall through to the photo branch
		// instead of throwing.
		if ("add".equals(model.getSource_img())) {
			holder.photoImageView.setImageResource(R.drawable.add_img);
			holder.deleteImageView.setVisibility(View.GONE);
		} else {
			HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_image,
					model.getSource_img(), holder.photoImageView, true);
			holder.deleteImageView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			// The listener is set again on every bind, so it captures this position's model rather
			// than the one a recycled row showed before.
			holder.deleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isServer) {
						delServerPhoto(model);
					} else {
						removePhoto(model);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 从服务器删除照片，成功后从列表移除
	 */
	private void delServerPhoto(final ShopImageListModel model) {
		TipUtils.showProgressDialog(context, R.string.deling);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call and response parsing both run on the worker thread; only the
				// resulting code is handed back to the main thread.
				final int code = JsonParse.getResponceCode(UserDataManger.delShopImage(model.getPhoto_id()));
				handler.post(new Runnable() {

					@Override
					public void run() {
						TipUtils.dismissProgressDialog();
						// Only a response code of 100 removes the photo. Any other code keeps it
						// and shows the del_fa toast.
						if (code == 100) {
							removePhoto(model);
						} else {
							TipUtils.showToast(context, R.string.del_fa);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 移除照片，未满时补上添加按钮
	 */
	private void removePhoto(ShopImageListModel model) {
		// remove(Object) drops the first entry equal to model.
		list.remove(model);
		boolean hasAdd = false;
		for (ShopImageListModel item : list) {
			if ("add".equals(item.getSource_img())) {
				hasAdd = true;
			}
		}
		// Example: with four photos and no add entry, deleting one leaves 3 items. No add entry is
		// found and 3 < 4, so one is appended and the list holds 4 again.
		if (!hasAdd && list.size() < MAX_COUNT) {
			list.add(new ShopImageListModel("add", "", ""));
		}
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView photoImageView, deleteImageView;
	}
}
