/*
 * Base for list adapters backed by a List, with a shared ImageUtils instance that subclasses can
 * use for images. A null list counts as empty, item ids are the positions, and getViewByID passes
 * the lookup to ViewHelper.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.albetia.utils.tools.ImageUtils;
import com.albetia.utils.tools.ViewHelper;

import java.util.List;

/**
 * 简单的适配器基类，子类只需实现getView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;
	protected ImageUtils imageUtils;

	public SimpleBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so the adapter can be set before data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取控件
	 */
	protected <V> V getViewByID(View parent, int id) {
		return ViewHelper.getView(parent, id);
	}
}
