/*
 * Covers the shop's project list on the fake server. It checks paging at 30 rows with a footer
 * while more remain, pull-to-refresh back to page one, and a reload from page one after returning
 * from a detail screen. It also checks swipe delete, which the server refuses for a project with
 * orders.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

// 店铺项目列表：从服务器分页取出项目（到底加载下一页、下拉刷新），左滑删除；有订单的项目服务器拒绝删除
public class ShopProjectListActivityTest extends BackendTestBase {

	/** 可见的各行项目名 */
	private static String names(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
			if (name != null) {
				out.append(name.getText()).append(',');
			}
		}
		return out.toString();
	}

	/** 把这一行左滑出菜单，点“删除”，再在对话框里确定 */
	private void swipeDelete(SwipeRefreshListView list, String name) {
		ViewGroup row = rowNamed(list, name);
		// The drag runs along the row's vertical middle from x 300 to x 20, a left swipe of 280
		// pixels.
		int y = row.getTop() + row.getHeight() / 2;
		drag(list, 300, y, 20, y);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View menu = row.getChildAt(1);
		// The open menu, the row's second child, must sit flush with the row's right edge, e.g.
		// 480 - 120 = 360.
		assertEquals(row.getWidth() - menu.getWidth(), menu.getLeft());
		clickDelete(row);
		confirmDialog();
	}

	@Test
	public void fullPageLoadsNextPageAtTheBottomAndPullRefreshes() {
		loginAs(SHOP_PHONE);
		for (int id = 4; id <= 32; id++) {
			server.rows("items").add(new HashMap<>(Map.of("item_id", "" + id, "user_id", "3", "item_name", "项目" + id,
					"item_img", "", "service_time", "30", "original_price", "10", "present_price", "8")));
		}
		ShopProjectListActivity activity = openProjectList("1");
		SwipeRefreshListView list = activity.findViewById(R.id.srl_common);
		waitUntil(() -> dataRows(list) == 30);
		// A full page of 30 keeps the load-more footer; once page two brings the last 2 of 32
		// rows, the footer is gone.
		assertEquals(1, list.getFooterViewsCount());

		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		drag(list, 100, 300, 100, 100);
		waitUntil(() -> dataRows(list) == 32);
		assertEquals(0, list.getFooterViewsCount());

		// Renaming the first server item tells a real reload apart: 30 rows led by the new name
		// show that page one replaced both pages.
		server.rows("items").get(0).put("item_name", "全身推拿加时");
		list.setSelection(0);
		ShadowLooper.idleMainLooper();
		drag(list, 100, 10, 100, 400);
		waitUntil(() -> dataRows(list) == 30 && names(list).startsWith("全身推拿加时,"));

		// 在第 2 页打开一个项目再返回：从第 1 页重新加载，不重复追加
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		drag(list, 100, 300, 100, 100);
		waitUntil(() -> dataRows(list) == 32);
		server.rows("items").get(0).put("item_name", "全身推拿");
		// Header count + 31 is the 32nd data row, the last one on page two.
		list.performItemClick(null, list.getHeaderViewsCount() + 31, 0);
		ProjectDetailActivity detail = next(activity, ProjectDetailActivity.class);
		detail.findViewById(R.id.tv_base_top_back).performClick();
		back(activity, detail);
		waitUntil(() -> dataRows(list) == 30 && names(list).startsWith("全身推拿,"));
	}

	@Test
	public void shopListsItsProjectsAndDeletesOneWithoutOrders() {
		loginAs(SHOP_PHONE);
		ShopProjectListActivity activity = openProjectList("1");
		SwipeRefreshListView list = activity.findViewById(R.id.srl_common);
		waitUntil(() -> names(list).length() > 0);
		assertEquals("全身推拿,肩颈按摩,足底按摩,", names(list));

		// 全身推拿 has orders: the server refuses and the row stays
		swipeDelete(list, "全身推拿");
		waitForToast(R.string.exsit_order);
		assertEquals(3, server.rows("items").size());

		swipeDelete(list, "足底按摩");
		waitForToast(R.string.common_delete_success);
		waitUntil(() -> names(list).equals("全身推拿,肩颈按摩,"));
		// Only item 3 is gone, and ids 1 and 2 keep their order.
		assertEquals(List.of("1", "2"), server.rows("items").stream().map(r -> r.get("item_id")).toList());
	}
}
