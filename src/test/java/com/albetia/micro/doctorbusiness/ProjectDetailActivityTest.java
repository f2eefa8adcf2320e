/*
 * Logs in as a shop, opens the third data row of the shop's project list and checks the detail
 * screen's name, duration and both prices. It then clicks each tab in turn, checks the pager page
 * each click brings up, and finally checks the tab titles in order.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

// 项目详情：从店铺项目列表点开，顶部显示项目，标签页里是简介、详情、注意事项、预约须知
public class ProjectDetailActivityTest extends BackendTestBase {

	/** The text of the page the pager is set to (it scrolls there as it draws). */
	private static String shownPage(ViewPager pager) {
		// A page counts as shown when its left edge equals the current item index times the pager
		// width. For example, item 2 of a 360-pixel-wide pager is the child whose left is 720. If
		// no child sits there the method returns null, and the caller's assertEquals fails.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return ((TextView) page.findViewById(R.id.tv_service_info)).getText().toString();
			}
		}
		return null;
	}

	@Test
	public void opensFromListAndShowsProjectAndItsTextsInTabs() {
		loginAs(SHOP_PHONE);
		ShopProjectListActivity list = openProjectList("1");
		ListView listView = list.findViewById(R.id.srl_common);
		waitUntil(() -> dataRows(listView) == 3);
		// Adding the header count turns data index 2 into a ListView position, so the click lands
		// on the third project whatever headers the list carries.
		listView.performItemClick(null, listView.getHeaderViewsCount() + 2, 0);
		ProjectDetailActivity detail = next(list, ProjectDetailActivity.class);
		waitUntil(() -> text(detail, R.id.tv_service_info_name).equals("足底按摩"));
		assertEquals("服务时长：50分钟", text(detail, R.id.tv_service_info_time));
		assertEquals("¥68.00", text(detail, R.id.tv_service_info_price_present));
		assertEquals("¥98.00", text(detail, R.id.tv_service_info_price_original));

		ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(0);
		ViewPager pager = detail.findViewById(R.id.id_stickynavlayout_viewpager);
		String[] expected = {"足底反射区按摩", "泡脚加足底按摩50分钟", "足部有伤口者不宜", "请提前15分钟到店"};
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			titles.add(tab.getText().toString());
			tab.performClick();
			// expected is indexed by tab position, so tab order and the expected texts must stay
			// aligned.
			assertEquals(expected[i], shownPage(pager));
		}
		assertEquals(List.of("项目简介", "项目详情", "注意事项", "预约须知"), titles);
	}
}
