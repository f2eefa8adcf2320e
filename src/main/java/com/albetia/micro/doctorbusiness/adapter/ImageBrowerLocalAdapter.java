/*
 * Works like ImageBrowerAdapter: one zoomable page per position, a tap closes the activity, and
 * the large-image list is used when it is non-null. The difference is on the large-image path,
 * which loads through a LoadImageListener and puts the delivered bitmap on the page view itself.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.imp.LoadImageListener;
import com.albetia.micro.doctorbusiness.ImageBrowerActivity;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.utils.adapter.SimplePagerAdapter;
import com.albetia.utils.view.scaleimage.PhotoViewAttacher;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.util.List;

/**
 * 图片浏览适配器
 */
public class ImageBrowerLocalAdapter extends SimplePagerAdapter<String> {
	// 大图集合，为null时加载list中的图片
	private List<String> bigList;
	private HHImageUtils imageUtils;
	private ImageBrowerActivity activity;

	/**
	 * 构造器
	 * @param context
	 *            Context
	 * @param list
	 *            缩略图集合
	 * @param bigList
	 *            大图集合
	 */
	public ImageBrowerLocalAdapter(ImageBrowerActivity context, List<String> list, List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
		activity = context;
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Declared final so the listener's onGetBitmap callback can reach this page's view.
		final ScaleImageView imageView = new ScaleImageView(container.getContext());
		imageView.setImageResource(R.drawable.default_image_big);
		imageView.setTag(position);
		imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				activity.finish();
			}
		});
		// Without bigList, the entry from list is loaded the same way as in ImageBrowerAdapter.
		if (bigList == null) {
			imageUtils.loadImage(R.drawable.default_image_big, list.get(position), imageView, true);
		} else {
			imageUtils.loadImage(R.drawable.default_image_big, bigList.get(position),
					imageView, new LoadImageListener() {

						// Size reports are ignored; only the delivered bitmap is used.
						@Override
						public void onSizeChangedListener(int imageWidth, int imageHeight) {
						}

						@Override
						public void onGetBitmap(Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
		}
		// Adding the view at full size and returning it lets the pager use the view as the key for
		// this page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}
}
