/*
 * Shows a swipeable pager of images passed in the Intent: "list" gives the images shown, "big"
 * gives an optional second list that is kept only if its size matches, "posi" gives the start
 * page, and "islocal" chooses the local or the remote adapter. A row of circles and the title
 * follow the current page. The top-right label saves the bitmap of the current page as a JPEG
 * under ConstantParam.IMAGE_SAVE_CACHE and sends a media scanner broadcast for the new file.
 */
package com.albetia.micro.doctorbusiness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.albetia.micro.doctorbusiness.adapter.ImageBrowerAdapter;
import com.albetia.micro.doctorbusiness.adapter.ImageBrowerLocalAdapter;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseActivity;
import com.albetia.utils.view.SelectCircleView;
import com.albetia.utils.view.scaleimage.ScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageBrowerActivity extends BaseActivity {

	private ViewPager viewPager;
	/**
	 * Start page; initValues resets any value past the last index to 0.
	 */
	private int position = -1;
	private SelectCircleView circleView;
	private List<String> smallList, bigList;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_image_brower, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		circleView = (SelectCircleView) view
				.findViewById(R.id.scv_view_posi);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		circleView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initValues() {
		topHeaderLayout.setBackgroundResource(R.drawable.main_top_bg);
		position = getIntent().getIntExtra("posi", 0);
		smallList = getIntent().getStringArrayListExtra("list");
		bigList = getIntent().getStringArrayListExtra("big");
		// With no images the title is formatted with 0 and 0 and the method returns before any
		// adapter is set, so the pager stays empty and the circles stay invisible.
		if (smallList == null || smallList.size() == 0) {
			String format = String.format(getString(R.string.image_brower), 0,
					0);
			titleBaseTextView.setText(format);
			return;
		}
		// A "big" list that is absent or of a different size is dropped, and null is passed to the
		// adapter.
		if (bigList == null || bigList.size() != smallList.size()) {
			bigList = null;
		}
		// For example, posi 5 with 3 images falls back to position 0.
		if (position>(smallList.size()-1)) {
			position=0;
		}
		boolean isLocal = getIntent().getBooleanExtra("islocal", false);
		if (isLocal) {
			viewPager.setAdapter(new ImageBrowerLocalAdapter(this, smallList, bigList));
		}else {
			viewPager.setAdapter(new ImageBrowerAdapter(this, smallList, bigList));
		}
		if (smallList.size() != 0) {
			circleView.setVisibility(View.VISIBLE);
			circleView.addRadioButtons(smallList.size());
		}
		// Places the circles centred at the bottom, 10 dp above the edge.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = DensityUtils.dip2px(context, 10);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		circleView.setLayoutParams(params);
		circleView.setChildCircleWidth(DensityUtils.dip2px(context, 10));
		circleView.setSelected(position);
		viewPager.setCurrentItem(position);
		Log.i("anan", "position===" + position);
		// position is 0-based, so position 0 with three images formats the title with 1 and 3.
		String format = String.format(getString(R.string.image_brower),
				position + 1, smallList.size());
		titleBaseTextView.setText(format);
	}

	@Override
	protected void initListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				circleView.setSelected(page);
				// The title uses the same 1-based page number and the total count as in
				// initValues.
				String format = String.format(getString(R.string.image_brower),
						page + 1, smallList.size());
				titleBaseTextView.setText(format);
			}

			@Override
			public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The adapters tag each page with its position; child order follows the pages the
					// pager has kept, not adapter positions, so the page is found by its tag.
					ScaleImageView imageView = (ScaleImageView) viewPager
							.findViewWithTag(viewPager.getCurrentItem());
					BitmapDrawable drawable = (BitmapDrawable) imageView
							.getDrawable();
					// A page whose image has not loaded yet has no drawable, so a toast is shown
					// and nothing is written.
					if (drawable == null) {
						TipUtils.showToast(context, R.string.image_not_load);
						return;
					}
					File dirFile = new File(ConstantParam.IMAGE_SAVE_CACHE);
					if (!(dirFile.exists())) {
						dirFile.mkdirs();
					}
					// A millisecond timestamp gives each save its own file name, and it is
					// appended directly to ConstantParam.IMAGE_SAVE_CACHE.
					File imgFile = new File(ConstantParam.IMAGE_SAVE_CACHE
							+ System.currentTimeMillis() + ".jpg");
					FileOutputStream outStream = new FileOutputStream(imgFile);
					// Quality 100 is the highest JPEG quality that compress accepts.
					drawable.getBitmap().compress(Bitmap.CompressFormat.JPEG,
							100, outStream);
					outStream.close();
					// The scan broadcast asks the media scanner to index the new file so that it
					// appears with other media.
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(imgFile);
					intent.setData(uri);
					context.sendBroadcast(intent);
					String tip = String.format(
							getString(R.string.save_tip),
							imgFile.getAbsoluteFile());
					TipUtils.showToast(context, tip);
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		});

	}

}
