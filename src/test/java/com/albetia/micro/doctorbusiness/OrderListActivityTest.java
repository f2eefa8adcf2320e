package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.frag.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 订单列表：三个标签页按状态列出订单，确认服务改状态，删除订单，分页与下拉刷新
public class OrderListActivityTest extends BackendTestBase {

	private OrderListActivity activity;

	/** 像菜单一样打开订单列表（可侧滑删除），等三个标签页都加载完 */
	private void open(String phone) {
		loginAs(phone);
		Intent intent = new Intent(context, OrderListActivity.class).putExtra("menu", true);
		activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
		waitUntil(() -> listOf(activity.allFragment).getAdapter() != null
				&& listOf(activity.noUseFragment).getAdapter() != null
				&& listOf(activity.haveUseFragment).getAdapter() != null);
	}

	private static ListView listOf(OrderListFragment tab) {
		return (ListView) tab.getView().findViewById(R.id.rlv_plastic_post);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 该页的数据行：“项目名 状态” */
	private static List<String> rows(OrderListFragment tab) {
		ListView list = listOf(tab);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			out.add(text(row, R.id.tv_order_title) + " " + text(row, R.id.tv_order_state));
		}
		return out;
	}

	/** 屏幕上第 i 个数据行 */
	private static View shownRow(OrderListFragment tab, int i) {
		ListView list = listOf(tab);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	private boolean showsNoData(OrderListFragment tab) {
		TextView tip = tab.getView().findViewById(R.id.tv_loadding_error_tip);
		return tip.isShown() && context.getString(R.string.no_data).equals(tip.getText().toString());
	}

	@Test
	public void tabsListOrdersByStateAndConfirmingServiceMovesTheOrder() {
		open(SHOP_PHONE);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stv_collect_type)).getChildAt(0);
		assertEquals(List.of("全身推拿 待服务", "肩颈按摩 已服务", "全身推拿 已评价"), rows(activity.allFragment));
		assertEquals(List.of("全身推拿 待服务"), rows(activity.noUseFragment));
		assertEquals(List.of("肩颈按摩 已服务"), rows(activity.haveUseFragment));
		assertEquals("已服务", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_collect)).getCurrentItem());

		// 在“全部”里确认服务：服务器改为已服务，本行随之改变，待服务页变空，已服务页多一条
		View row = shownRow(activity.allFragment, 0);
		row.findViewById(R.id.tv_order_sure).performClick();
		confirmDialog();
		waitForToast(R.string.edit_su);
		assertEquals("3", server.orders("3").get(0).get("state"));
		assertEquals("已服务", text(row, R.id.tv_order_state));
		waitUntil(() -> showsNoData(activity.noUseFragment) && rows(activity.haveUseFragment).size() == 2);
		assertEquals(List.of("全身推拿 已服务", "肩颈按摩 已服务"), rows(activity.haveUseFragment));
	}

	/** 侧滑菜单里的“删除” */
	private static void clickDelete(View shownRow) {
		((ViewGroup) ((ViewGroup) shownRow).getChildAt(1)).getChildAt(0).performClick();
	}

	@Test
	public void deletingAnOrderHidesItFromTheMerchantsLists() {
		open(SHOP_PHONE);
		clickDelete(shownRow(activity.haveUseFragment, 0));
		confirmDialog();
		waitForToast(R.string.del_su);
		assertEquals("1", server.orders("3").get(1).get("hidden"));
		assertTrue(showsNoData(activity.haveUseFragment));
		waitUntil(() -> rows(activity.allFragment).size() == 2);
		assertEquals(List.of("全身推拿 待服务", "全身推拿 已评价"), rows(activity.allFragment));
	}

	/** 手指在列表上从 fromY 拖到 toY 后抬起（慢拖，不甩动） */
	private static void drag(ListView list, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void pullToRefreshReloadsAndScrollingToTheEndLoadsTheNextPage() {
		open(SHOP_PHONE);
		// 服务器上又多了 31 个较早的已评价订单：共 34 个，每页 30
		for (int i = 1; i <= 31; i++) {
			server.rows("orders").add(new HashMap<>(Map.of("order_id", "" + (100 + i), "owner_id", "3", "item_id", "3",
					"state", "5", "add_time", String.format("2015-06-%02d 08:00:00", i), "hidden", "0")));
		}
		ListView list = listOf(activity.allFragment);
		drag(list, 10, 600);
		waitUntil(() -> rows(activity.allFragment).size() == 30);
		assertEquals("足底按摩 已评价", rows(activity.allFragment).get(29));
		assertEquals(1, list.getFooterViewsCount());

		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		drag(list, 300, 200);
		waitUntil(() -> rows(activity.allFragment).size() == 34);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void refusedChangesLeaveTheOrder() {
		open(SHOP_PHONE);
		// 已付款待服务的订单不能删除，不发请求
		clickDelete(shownRow(activity.allFragment, 0));
		assertEquals(context.getString(R.string.have_pay), latestToast());
		assertEquals("0", server.orders("3").get(0).get("hidden"));

		// 订单已在别处改为已服务：爽约被服务器拒绝，提示不能修改
		server.orders("3").get(0).put("state", "3");
		View row = shownRow(activity.noUseFragment, 0);
		row.findViewById(R.id.tv_order_shaungyue).performClick();
		confirmDialog();
		waitForToast(R.string.no_edit);
		assertEquals("3", server.orders("3").get(0).get("state"));
		assertEquals(List.of("全身推拿 待服务"), rows(activity.noUseFragment));
	}
}
