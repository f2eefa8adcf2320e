/*
 * Pages through images full screen, with one zoomable ScaleImageView per page. It loads from the
 * large-image list when one was given and otherwise from the list passed to the superclass. A tap
 * on any page closes the hosting ImageBrowerActivity, which is why the adapter keeps the activity
 * rather than a plain Context.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.albetia.hhbaseutils.HHImageUtils;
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
public class ImageBrowerAdapter extends SimplePagerAdapter<String> {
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
	public ImageBrowerAdapter(ImageBrowerActivity context, List<String> list, List<String> bigList) {
		super(context, list);
		this.bigList = bigList;
		activity = context;
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
	}

	/**
	 * Builds the page and shows a placeholder until loading finishes. It then adds the page to the
	 * container at full size and returns the view itself as the page key.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScaleImageView imageView = new ScaleImageView(container.getContext());
		imageView.setImageResource(R.drawable.default_image_big);
		imageView.setTag(position);
		imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				activity.finish();
			}
		});
		// bigList is read at the same position as list, so when present it must have an entry for
		// every page position.
		if (bigList == null) {
			imageUtils.loadImage(R.drawable.default_image_big, list.get(position), imageView, true);
		} else {
			imageUtils.loadImage(R.drawable.default_image_big, bigList.get(position), imageView, true);
		}
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}
}
