/*
 * Passes the fragment manager, fragments and titles straight to DetailFragAdapter and adds no
 * behavior of its own.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 订单列表的fragment页面adapter；与DetailFragAdapter相同（context不用）
 */
public class SlidingAdapter extends DetailFragAdapter {

	public SlidingAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
		super(fm, fragments, titles);
	}
}
