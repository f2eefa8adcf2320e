/*
 * Round image view that, after every layout, passes half of its smaller side to setRectRadius, so
 * the radius follows size changes.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片：圆角半径为宽高较小值一半的RoundImageView
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Running after super.onLayout uses the final size; for example, 120×80 gives a radius of
		// 40.
		setRectRadius(Math.min(getWidth(), getHeight()) / 2.0f);
	}
}
