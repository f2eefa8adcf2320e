/*
 * Checks the technician's project picker. It lists every offered project with a tick on those
 * already chosen; ticking one more and saving stores the picks on the fake server, returns
 * RESULT_OK, and the technician's own list then shows both. A second case seeds 32 projects and
 * holds the server lock while scrolling to the bottom twice, checking that page two is appended
 * once.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

// 技师选择服务项目：服务器的可选项目带勾选状态，保存后出现在技师的项目列表里
public class SelectProjectListActivityTest extends BackendTestBase {

	/** Each visible row as name plus its tick ("+" checked, "-" not) when the box shows. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = row.findViewById(R.id.tv_name);
			if (name != null) {
				CheckBox box = row.findViewById(R.id.cb_project);
				// A row whose check box is hidden adds only its name. The same helper therefore
				// reads the technician's own list, as "全身推拿,", and the picker, as "全身推拿+,肩颈按摩-,".
				out.append(name.getText()).append(box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? "+" : "-")
						.append(',');
			}
		}
		return out.toString();
	}

	@Test
	public void technicianPicksProjectsThatShowInItsList() {
		loginAs(TECH_PHONE);
		ShopProjectListActivity mine = openProjectList("2");
		ListView mineList = mine.findViewById(R.id.srl_common);
		waitUntil(() -> rows(mineList).length() > 0);
		assertEquals("全身推拿,", rows(mineList));

		mine.findViewById(R.id.tv_base_top_more).performClick();
		SelectProjectListActivity select = next(mine, SelectProjectListActivity.class);
		ListView selectList = select.findViewById(R.id.rlv_common);
		waitUntil(() -> rows(selectList).length() > 0);
		assertEquals("全身推拿+,肩颈按摩-,足底按摩-,", rows(selectList));

		rowNamed(selectList, "足底按摩").findViewById(R.id.cb_project).performClick();
		select.findViewById(R.id.tv_base_top_more).performClick();
		waitUntil(select::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		String userId = server.user(TECH_PHONE).get("user_id");
		// Picks are compared as sorted item ids, so the check does not depend on storage order.
		// Item 1 was already picked and 3 is the one just ticked.
		assertEquals("1,3", server.rows("picks").stream().filter(p -> userId.equals(p.get("user_id")))
				.map(p -> p.get("item_id")).sorted().collect(Collectors.joining(",")));

		back(mine, select);
		// the app sends the picks as "3|1"
		waitUntil(() -> rows(mineList).equals("足底按摩,全身推拿,"));
	}

	@Test
	public void scrollingToTheBottomAgainWhileThePageLoadsAddsItOnce() throws Exception {
		loginAs(TECH_PHONE);
		// Ids 4 to 32 add 29 rows to the three seeded ones, giving 32: the first page shows 30 and
		// page two brings the last 2.
		for (int id = 4; id <= 32; id++) {
			server.rows("items").add(new HashMap<>(Map.of("item_id", "" + id, "user_id", "3", "item_name", "项目" + id,
					"item_img", "", "service_time", "30", "original_price", "10", "present_price", "8")));
		}
		ListView list = Robolectric.setupActivity(SelectProjectListActivity.class).findViewById(R.id.rlv_common);
		waitUntil(() -> dataRows(list) == 30);
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// the server answers nothing while the test holds it, so page 2 is still loading when the
		// list is scrolled to the bottom again; both replies are handled once every load is over
		synchronized (server) {
			drag(list, 100, 300, 100, 100);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			drag(list, 100, 300, 100, 100);
		}
		// Polls up to 500 times at 20 ms, about ten seconds, while any live thread with the
		// default "Thread-" name prefix remains, then idles the looper before counting rows.
		for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.isAlive() && t.getName().startsWith("Thread-")); i++) {
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(32, dataRows(list));
	}
}
