/*
 * Drives the technician settings screen against the backend. The home-visit checkbox writes
 * is_visiting_service to the first "masters" row. The fee screen writes free_distance and
 * traffic_fees, which then show back in the summary line formatted by R.string.show_free. The fee
 * screen refuses to save when either field is empty, and the server row stays unchanged.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

// 技师接单设置：上门开关、路费与免费距离（两项必填），时间与时间模板入口
public class TechnicianSetActivityTest extends BackendTestBase {

	/**
	 * Returns only once the summary shows the expected text, so callers see the loaded settings
	 * and not the initial layout.
	 */
	private TechnicianSetActivity open(String shown) {
		TechnicianSetActivity activity = Robolectric.setupActivity(TechnicianSetActivity.class);
		TextView free = activity.findViewById(R.id.tv_set_yuyue_free);
		waitUntil(() -> shown.equals(free.getText().toString()));
		return activity;
	}

	private SetYuyueFreeActivity openFee(TechnicianSetActivity activity) {
		activity.findViewById(R.id.tv_set_yuyue_free).performClick();
		return next(activity, SetYuyueFreeActivity.class);
	}

	private void fill(SetYuyueFreeActivity fee, String dis, String free) {
		type(fee, R.id.et_tech_distance, dis);
		type(fee, R.id.et_tech_free, free);
		// Tapping the title bar's more button submits both fields at once.
		fee.findViewById(R.id.ll_base_top_more).performClick();
	}

	@Test
	public void homeVisitsAndTravelFeeAreStoredAndShownBack() {
		loginAs(TECH_PHONE);
		TechnicianSetActivity activity = open(context.getString(R.string.show_free, "3", "10"));
		CheckBox visits = activity.findViewById(R.id.cb_set_yuyue);
		assertTrue(visits.isChecked());
		visits.performClick();
		waitForToast(R.string.edit_su);
		// master is read again after the fee edit below without fetching the rows anew.
		Map<String, String> master = server.rows("masters").get(0);
		assertEquals("0", master.get("is_visiting_service"));

		SetYuyueFreeActivity fee = openFee(activity);
		assertEquals("3", text(fee, R.id.et_tech_distance));
		fill(fee, "5", "20");
		waitUntil(fee::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(fee).getResultCode());
		// back() hands the fee screen's result to the settings screen, whose summary then reads 5
		// and 20 without reopening.
		back(activity, fee);
		String shown = context.getString(R.string.show_free, "5", "20");
		assertEquals(shown, text(activity, R.id.tv_set_yuyue_free));
		assertEquals("5", master.get("free_distance"));
		assertEquals("20", master.get("traffic_fees"));

		// A fresh screen reloads from the server, so the unchecked box shows the visit switch was
		// stored, not only flipped in the view.
		TechnicianSetActivity again = open(shown);
		assertFalse(((CheckBox) again.findViewById(R.id.cb_set_yuyue)).isChecked());
		again.findViewById(R.id.tv_set_yuyue_times).performClick();
		assertEquals(SetTechTimeActivity.class.getName(), started(again));
		again.findViewById(R.id.tv_set_yuyue_time_set).performClick();
		assertEquals(SetTechTimeModelActivity.class.getName(), started(again));
	}

	@Test
	public void travelFeeNeedsBothFieldsAndSendsNothingWithoutThem() {
		loginAs(TECH_PHONE);
		SetYuyueFreeActivity fee = openFee(open(context.getString(R.string.show_free, "3", "10")));
		// Each empty field stops the submit with its own hint, so the fee screen stays open and
		// free_distance keeps its seeded 3.
		fill(fee, "", "20");
		assertEquals(context.getString(R.string.hint_out_dis), latestToast());
		fill(fee, "5", "");
		assertEquals(context.getString(R.string.hint_pay_free), latestToast());
		assertFalse(fee.isFinishing());
		assertEquals("3", server.rows("masters").get(0).get("free_distance"));
	}
}
