/*
 * Wraps a ListAdapter so a ListView shows its items in rows of itemsPerRow cells. Each row is a
 * horizontal LinearLayout whose children come from the wrapped adapter, reused through convertView
 * where possible. Each cell gets an equal weight and half the spacing as side margins. A click on
 * a cell reports that cell's position and id in the wrapped adapter, not the row position.
 */
package com.albetia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把一个适配器的条目按每行N个排列到ListView中，点击时回调条目在原适配器中的位置
 */
public class MultiItemRowListAdapter extends BaseAdapter {
	private Context context;
	/** 原适配器 */
	private ListAdapter adapter;
	/** 每行个数 */
	private int itemsPerRow;
	/** 条目间距(px) */
	private int cellSpacing;
	private AdapterView.OnItemClickListener listener;

	public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int cellSpacing,
			AdapterView.OnItemClickListener listener) {
		this.context = context;
		this.adapter = adapter;
		this.itemsPerRow = itemsPerRow;
		this.cellSpacing = cellSpacing;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items at 3 per row gives (7 + 2) / 3 = 3 rows.
		return (adapter.getCount() + itemsPerRow - 1) / itemsPerRow;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first wrapped item of the row.
		return adapter.getItem(position * itemsPerRow);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		LinearLayout rowLayout;
		if (convertView instanceof LinearLayout) {
			rowLayout = (LinearLayout) convertView;
		} else {
			rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// 不足一行时空出剩下的位置
			rowLayout.setWeightSum(itemsPerRow);
			// Half the spacing on each side, plus each cell's half margin, gives full spacing
			// between cells and at both edges; the top padding separates rows.
			rowLayout.setPadding(cellSpacing / 2, cellSpacing, cellSpacing / 2, 0);
		}
		int start = position * itemsPerRow;
		// The last row may be short: with 7 items at 3 per row, row 2 starts at 6 and holds 1
		// cell.
		int cellCount = Math.min(itemsPerRow, adapter.getCount() - start);
		// 移除多余的条目
		while (rowLayout.getChildCount() > cellCount) {
			rowLayout.removeViewAt(rowLayout.getChildCount() - 1);
		}
		for (int i = 0; i < cellCount; i++) {
			final int innerPosition = start + i;
			// The child already in this slot is offered back to the wrapped adapter for reuse.
			View oldCell = i < rowLayout.getChildCount() ? rowLayout.getChildAt(i) : null;
			View cell = adapter.getView(innerPosition, oldCell, rowLayout);
			// 原条目的布局参数换成LinearLayout的，保留原来的高度
			ViewGroup.LayoutParams cellParams = cell.getLayoutParams();
			// Keeps the height the wrapped adapter set; width 0 with weight 1 makes cells share
			// the row equally.
			int height = cellParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : cellParams.height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 1.0f);
			params.setMargins(cellSpacing / 2, 0, cellSpacing / 2, 0);
			cell.setLayoutParams(params);
			// The child is swapped only when the adapter returned a different view from the one
			// offered.
			if (cell != oldCell) {
				if (oldCell != null) {
					rowLayout.removeViewAt(i);
				}
				rowLayout.addView(cell, i);
			}
			cell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Passes the list view when the parent is an AdapterView, otherwise null.
						AdapterView<?> adapterView = parent instanceof AdapterView ? (AdapterView<?>) parent : null;
						listener.onItemClick(adapterView, v, innerPosition, adapter.getItemId(innerPosition));
					}
				}
			});
		}
		return rowLayout;
	}
}
