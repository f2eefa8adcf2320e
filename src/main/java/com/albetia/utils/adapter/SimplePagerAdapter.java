/*
 * Base for ViewPager adapters whose page object is the page View itself. The subclass's
 * instantiateItem must add the view to the container and return it. isViewFromObject matches pages
 * by identity, and destroyItem removes that same view.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单的ViewPager适配器基类，页面对象即页面的View，子类只需实现instantiateItem
 */
public abstract class SimplePagerAdapter<T> extends PagerAdapter {
	protected Context context;
	protected List<T> list;

	public SimplePagerAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
