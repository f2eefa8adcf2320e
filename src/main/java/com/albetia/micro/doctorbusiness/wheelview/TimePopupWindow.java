/*
 * Shows a bottom popup with two wheels, one for the hour (0 to 23) and one for the minute (0 to
 * 59). The caller sets a listener and then calls the five-argument showAtLocation with a Date.
 * That date is kept, and the wheels start at its hour and minute. Submit copies the kept date,
 * puts in the wheel positions as hour and minute, zeroes seconds and milliseconds, and hands the
 * result to the listener. Submit and cancel both dismiss the window.
 */
package com.albetia.micro.doctorbusiness.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.albetia.micro.doctorbusiness.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 从底部弹出的时间选择窗口（时:分）
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * 选择的内容
	 */
	public enum Type {
		/** 时、分 */
		HOURS_MINS
	}

	/**
	 * 确定选择时回调
	 */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private WheelView hourWheelView;
	private WheelView minWheelView;
	/**
	 * Date from the last showAtLocation call; its year, month and day carry over into the selected
	 * result.
	 */
	private Date date;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Together with the background drawable set above, this lets a touch outside the popup
		// close it.
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.timepopwindow_anim_style);

		View rootView = View.inflate(context, R.layout.pw_time, null);
		rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		hourWheelView = (WheelView) rootView.findViewById(R.id.hour);
		minWheelView = (WheelView) rootView.findViewById(R.id.min);
		// Both adapters start at 0, so an item index equals its value and getCurrentItem can be
		// used directly as the hour or minute.
		hourWheelView.setAdapter(new NumericWheelAdapter(0, 23));
		minWheelView.setAdapter(new NumericWheelAdapter(0, 59));
		setContentView(rootView);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/**
	 * 显示窗口，滚轮停在date的时、分
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		this.date = date;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		hourWheelView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minWheelView.setCurrentItem(calendar.get(Calendar.MINUTE));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// The wheel index becomes the hour directly, e.g. index 9 on the hour wheel gives
			// 09:xx on the kept day.
			calendar.set(Calendar.HOUR_OF_DAY, hourWheelView.getCurrentItem());
			calendar.set(Calendar.MINUTE, minWheelView.getCurrentItem());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		// Runs on any click, so cancel and a submit with no listener both just close the window.
		dismiss();
	}

	/**
	 * 两位数字的滚轮项，从min到max
	 */
	private static class NumericWheelAdapter implements WheelAdapter {

		private int min;
		private int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 0 to 59 gives 60 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// Pads to two digits, e.g. index 5 with min 0 gives "05".
			return String.format("%02d", min + index);
		}

		@Override
		public int getMaximumLength() {
			return 2;
		}
	}
}
