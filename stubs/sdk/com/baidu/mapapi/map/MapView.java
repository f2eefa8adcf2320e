// Stand-in for the com.baidu.mapapi map SDK (not the SDK): a view that draws no map but turns taps and drags into map clicks and pans.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap();
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean panning;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing is drawn, so the lifecycle forwards have nothing to do. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			panning = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
				panning = true;
				map.startStatusChange();
			}
			if (panning) {
				map.pan(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (panning) {
				map.finishStatusChange();
			} else {
				performClick();
				map.click(x - getWidth() / 2f, y - getHeight() / 2f);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (panning) {
				map.finishStatusChange();
			}
			break;
		}
		return true;
	}
}
