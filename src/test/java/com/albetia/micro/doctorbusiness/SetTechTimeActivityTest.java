/*
 * Tests a technician's time settings against the fake server. In the template screen a slot click
 * flips its open state; in the seven-day strip, slots are stored per date, so a change on one day
 * leaves the others alone. Slot state is read from text colour, and each date tap waits for the
 * grid to get a new adapter. The last case seeds one template slot near now plus a booked order
 * two days out, and checks that neither can be opened.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 技师时间：时间模板的开关，以及未来七天每天的时段（按日期保存，已有预约和半小时内的时段不能开放）
public class SetTechTimeActivityTest extends BackendTestBase {

	/**
	 * One day in milliseconds is 86,400,000; later strip dates are built as now plus a multiple of
	 * it, e.g. now + 2 * DAY.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** 等到网格换上新的时段列表 */
	private GridView waitForSlots(Activity activity, int gridId, ListAdapter old) {
		GridView grid = activity.findViewById(gridId);
		// Comparing with the old adapter keeps a grid still showing the previous day from passing
		// the wait; null is passed when the screen first opens.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter() != old && grid.getChildCount() > 0);
		return grid;
	}

	/** 时段格子：开放为白字，关闭为蓝字 */
	private static boolean isOpen(GridView grid, int position) {
		TextView time = grid.getChildAt(position).findViewById(R.id.tv_time);
		return time.getCurrentTextColor() == Color.WHITE;
	}

	private static String time(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_time)).getText().toString();
	}

	private void tapSlot(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private GridView tapDate(SetTechTimeActivity activity, int position) {
		HorizontalListView strip = activity.findViewById(R.id.hlv_tech_set);
		ListAdapter old = ((GridView) activity.findViewById(R.id.gv_tech_time)).getAdapter();
		strip.getChildAt(position).performClick();
		return waitForSlots(activity, R.id.gv_tech_time, old);
	}

	@Test
	public void templateSlotTogglesOnTheServer() {
		loginAs(TECH_PHONE);
		SetTechTimeModelActivity activity = Robolectric.setupActivity(SetTechTimeModelActivity.class);
		GridView grid = waitForSlots(activity, R.id.gv_tech_time_model, null);
		assertEquals(13, grid.getAdapter().getCount());
		assertEquals("09:00", time(grid, 0));
		assertTrue(isOpen(grid, 0));

		tapSlot(grid, 0);
		waitForToast(R.string.edit_su);
		assertFalse(isOpen(grid, 0));
		assertEquals("0", server.rows("times").get(0).get("is_use"));

		SetTechTimeModelActivity again = Robolectric.setupActivity(SetTechTimeModelActivity.class);
		assertFalse(isOpen(waitForSlots(again, R.id.gv_tech_time_model, null), 0));
	}

	@Test
	public void eachDayShowsItsSlotsAndKeepsItsOwnChanges() {
		loginAs(TECH_PHONE);
		SetTechTimeActivity activity = Robolectric.setupActivity(SetTechTimeActivity.class);
		waitForSlots(activity, R.id.gv_tech_time, null);
		HorizontalListView strip = activity.findViewById(R.id.hlv_tech_set);
		assertEquals(7, strip.getChildCount());
		long now = System.currentTimeMillis();
		// The seventh strip entry is six days after today, so its MM-dd label checks the whole
		// seven-day range.
		assertEquals(format("MM-dd", now + 6 * DAY),
				((TextView) strip.getChildAt(6).findViewById(R.id.tv_time)).getText().toString());

		// 后天的时段离现在总在半小时以上
		GridView grid = tapDate(activity, 2);
		assertEquals("10:00", time(grid, 1));
		assertTrue(isOpen(grid, 1));
		tapSlot(grid, 1);
		waitForToast(R.string.edit_su);
		assertFalse(isOpen(grid, 1));
		List<Map<String, String>> stored = server.rows("date_times");
		assertEquals(1, stored.size());
		// The stored key joins the tapped date and the slot time, e.g. the day after tomorrow plus
		// " 10:00". Exactly one row shows that only this date's slot was written.
		assertEquals(format("yyyy-MM-dd", now + 2 * DAY) + " 10:00", stored.get(0).get("use_time"));
		assertEquals("0", stored.get(0).get("is_use"));

		// Day 3 still shows the slot open while day 2 keeps it closed, showing that changes stay
		// per date.
		assertTrue(isOpen(tapDate(activity, 3), 1));
		assertFalse(isOpen(tapDate(activity, 2), 1));
	}

	@Test
	public void bookedOrTooSoonSlotsCannotBeOpened() {
		long now = System.currentTimeMillis();
		// 模板只有一个时段：十分钟后（跨过零点时则是今天已过去的时刻），今天打开不得；后天的这个时段已被预约
		String soon = format("HH:mm", now + 10 * 60 * 1000);
		server.rows("times").add(new HashMap<>(Map.of("time_id", "1", "user_id", "2", "use_time", soon, "is_use", "0")));
		server.rows("orders").add(new HashMap<>(Map.of("order_id", "9", "owner_id", "2",
				"state", "1", "service_time", format("yyyy-MM-dd", now + 2 * DAY) + " " + soon)));
		loginAs(TECH_PHONE);
		SetTechTimeActivity activity = Robolectric.setupActivity(SetTechTimeActivity.class);
		GridView grid = waitForSlots(activity, R.id.gv_tech_time, null);

		// Today's grid is shown on open. The refusal toast is read at once with no wait, so it
		// comes from the click itself.
		tapSlot(grid, 0);
		assertEquals(context.getString(R.string.past_no_yuyue), latestToast());

		grid = tapDate(activity, 2);
		assertFalse(isOpen(grid, 0));
		tapSlot(grid, 0);
		// The booked slot stays closed, and the refusal leaves no date_times row.
		waitForToast(R.string.have_order);
		assertFalse(isOpen(grid, 0));
		assertTrue(server.rows("date_times").isEmpty());
	}
}
