package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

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
		assertEquals("1,3", server.rows("picks").stream().filter(p -> userId.equals(p.get("user_id")))
				.map(p -> p.get("item_id")).sorted().collect(Collectors.joining(",")));

		back(mine, select);
		// the app sends the picks as "3|1"
		waitUntil(() -> rows(mineList).equals("足底按摩,全身推拿,"));
	}
}
