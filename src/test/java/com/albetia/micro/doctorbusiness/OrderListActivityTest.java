/*
 * Covers the order list screen and the detail screens opened from it. open logs in, starts the
 * screen with swipe delete enabled and waits until all three tab fragments have adapters; the
 * tests then read rows through each fragment's ListView. Confirming service, no-show and delete
 * each go through the confirm dialog, and the tests check both the backend row and the labels on
 * screen. Further tests cover leaving mid-request, pull to refresh, paging, refused changes and
 * the shop, door and comment details.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.frag.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

// 订单：三个标签页按状态列出订单，确认服务改状态，删除订单，分页与下拉刷新；
// 从列表打开的店铺预约订单详情、上门订单详情（含技师）、顾客的评价
public class OrderListActivityTest extends BackendTestBase {

	/**
	 * Set by open and used by openRow and the tests, so open must run first.
	 */
	private OrderListActivity activity;

	/** 像菜单一样打开订单列表（可侧滑删除），等三个标签页都加载完 */
	private ActivityController<OrderListActivity> open(String phone) {
		loginAs(phone);
		Intent intent = new Intent(context, OrderListActivity.class).putExtra("menu", true);
		ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class, intent).setup();
		activity = screen.get();
		// Each tab loads on its own worker thread, so the wait covers all three adapters.
		waitUntil(() -> listOf(activity.allFragment).getAdapter() != null
				&& listOf(activity.noUseFragment).getAdapter() != null
				&& listOf(activity.haveUseFragment).getAdapter() != null);
		return screen;
	}

	private static ListView listOf(OrderListFragment tab) {
		return (ListView) tab.getView().findViewById(R.id.rlv_plastic_post);
	}

	/** 该页的数据行：“项目名 状态” */
	private static List<String> rows(OrderListFragment tab) {
		ListView list = listOf(tab);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		// Builds every data row through the adapter with no recycled view, so off-screen rows are
		// included; the adapter count includes headers and footers, hence both are skipped.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			out.add(text(row, R.id.tv_order_title) + " " + text(row, R.id.tv_order_state));
		}
		return out;
	}

	/** 屏幕上第 i 个数据行 */
	private static View shownRow(OrderListFragment tab, int i) {
		ListView list = listOf(tab);
		// Maps data index to child index, e.g. one header, i 0 and first visible 0 give child 1.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static boolean shows(View page, int stringId) {
		TextView tip = page.findViewById(R.id.tv_loadding_error_tip);
		// Needs both: the tip may be present but hidden while data is shown.
		return tip.isShown() && page.getContext().getString(stringId).equals(tip.getText().toString());
	}

	private static String texts(Activity activity, int... ids) {
		StringJoiner out = new StringJoiner("|");
		for (int id : ids) {
			out.add(text(activity, id));
		}
		return out.toString();
	}

	/** 点“全部”页第 i 行，打开它的详情页 */
	private <T extends Activity> T openRow(int i, Class<T> expected) {
		ListView list = listOf(activity.allFragment);
		// The click position counts headers, matching the list's own item positions.
		list.performItemClick(shownRow(activity.allFragment, i), list.getHeaderViewsCount() + i, 0);
		return next(activity, expected);
	}

	@Test
	public void tabsListOrdersByStateAndConfirmingServiceMovesTheOrder() {
		open(SHOP_PHONE);
		// The tab strip's first child holds the tab views, so index 2 is the third tab.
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
		// orders("3") lists owner 3's orders; state 3 is the value shown as served.
		assertEquals("3", server.orders("3").get(0).get("state"));
		assertEquals("已服务", text(row, R.id.tv_order_state));
		// The other tabs reload after the change, so the test waits for both before reading them.
		waitUntil(() -> shows(activity.noUseFragment.getView(), R.string.no_data)
				&& rows(activity.haveUseFragment).size() == 2);
		assertEquals(List.of("全身推拿 已服务", "肩颈按摩 已服务"), rows(activity.haveUseFragment));
	}

	@Test
	public void deletingAnOrderHidesItFromTheMerchantsLists() {
		open(SHOP_PHONE);
		clickDelete(shownRow(activity.haveUseFragment, 0));
		confirmDialog();
		waitForToast(R.string.del_su);
		// The order row stays on the server with hidden set to 1 instead of being removed.
		assertEquals("1", server.orders("3").get(1).get("hidden"));
		assertTrue(shows(activity.haveUseFragment.getView(), R.string.no_data));
		// The all tab reloads after the delete, so it is waited on separately.
		waitUntil(() -> rows(activity.allFragment).size() == 2);
		assertEquals(List.of("全身推拿 待服务", "全身推拿 已评价"), rows(activity.allFragment));
	}

	@Test
	public void leavingBeforeTheRepliesArriveKeepsTheAppAlive() {
		// 删除订单，回复到来之前用户已离开此页
		ActivityController<OrderListActivity> screen = open(SHOP_PHONE);
		clickDelete(shownRow(activity.haveUseFragment, 0));
		confirmDialog();
		// The screen is destroyed while the request is still pending; finishWorkerThreads then
		// lets the reply arrive with no screen, and the test only needs it to finish and the
		// server change to hold.
		screen.pause().stop().destroy();
		finishWorkerThreads();
		assertEquals("1", server.orders("3").get(1).get("hidden"));

		// 确认服务，同样先离开
		screen = open(SHOP_PHONE);
		shownRow(activity.allFragment, 0).findViewById(R.id.tv_order_sure).performClick();
		confirmDialog();
		screen.pause().stop().destroy();
		finishWorkerThreads();
		assertEquals("3", server.orders("3").get(0).get("state"));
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
		// A slow downward drag from the top of the list is the pull to refresh.
		drag(list, 10, 10, 10, 600);
		waitUntil(() -> rows(activity.allFragment).size() == 30);
		assertEquals("足底按摩 已评价", rows(activity.allFragment).get(29));
		// One footer is shown while more pages remain.
		assertEquals(1, list.getFooterViewsCount());

		list.setSelection(list.getCount() - 1);
		waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// An upward drag at the end of the list loads the next page, 30 + 4 = 34, after which the
		// footer is removed.
		drag(list, 10, 300, 10, 200);
		waitUntil(() -> rows(activity.allFragment).size() == 34);
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void refusedChangesLeaveTheOrderAndNoShowKeepsItsLabel() {
		open(SHOP_PHONE);
		// 已付款待服务的订单不能删除，不发请求
		clickDelete(shownRow(activity.allFragment, 0));
		// Refused locally, so the server's hidden flag stays 0.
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

		// 仍待服务时在“全部”里爽约：服务器存为 7，本行的字与按 7 重新显示的一样
		server.orders("3").get(0).put("state", "2");
		row = shownRow(activity.allFragment, 0);
		row.findViewById(R.id.tv_order_shaungyue).performClick();
		confirmDialog();
		waitForToast(R.string.edit_su);
		assertEquals("7", server.orders("3").get(0).get("state"));
		assertEquals("已爽约", text(row, R.id.tv_order_state));
		// Rebuilt from the adapter, so it must show the same label as the row changed in place.
		assertEquals("全身推拿 已爽约", rows(activity.allFragment).get(0));
	}

	@Test
	public void shopOrderOpensItsDetailWithShopAndItem() {
		open(SHOP_PHONE);
		AppointShopOrderDetailsActivity detail = openRow(0, AppointShopOrderDetailsActivity.class);
		// The order number only shows once the detail reply has been applied.
		waitUntil(() -> detail.findViewById(R.id.tv_shop_order_sn).isShown());
		assertEquals("悦康推拿馆|南京市玄武区中山路1号2楼|全身推拿|60分钟|舒缓全身疲劳|¥198.00|¥128.00",
				texts(detail, R.id.tv_shop_name, R.id.tv_shop_address, R.id.tv_shop_project_name,
						R.id.tv_shop_project_time, R.id.tv_shop_project_desc, R.id.tv_shop_project_original_price,
						R.id.tv_shop_project_present_price));
		assertEquals("订单号：201507100001|下单时间：2015-07-10 10:00:00|店铺地址：南京市玄武区中山路1号2楼|联系人：张三"
				+ "|联系电话：13900000001|数量：1|应付：¥128.00|实付：¥128.00",
				texts(detail, R.id.tv_shop_order_sn, R.id.tv_shop_order_date, R.id.tv_shop_order_address,
						R.id.tv_shop_order_consignee, R.id.tv_shop_order_tel, R.id.tv_shop_order_num,
						R.id.tv_shop_order_should_pay, R.id.tv_shop_order_real_pay));
	}

	@Test
	public void technicianOrderOpensDoorDetailWithTechnicianAndVisit() {
		open(TECH_PHONE);
		DoorOrderDetailsActivity detail = openRow(0, DoorOrderDetailsActivity.class);
		waitUntil(() -> detail.findViewById(R.id.tv_door_order_sn).isShown());
		assertEquals("李师傅|南京市鼓楼区北京西路2号|全身推拿|60分钟|¥198.00|¥128.00",
				texts(detail, R.id.tv_door_master_name, R.id.tv_door_master_address, R.id.tv_door_project_name,
						R.id.tv_door_project_time, R.id.tv_door_project_original_price,
						R.id.tv_door_project_present_price));
		assertEquals("订单号：201507100002|上门时间：2015-07-12 10:00|上门地址：南京市秦淮区中华路8号|联系人：赵六"
				+ "|联系电话：13900000004|应付：¥138.00|实付：¥138.00",
				texts(detail, R.id.tv_door_order_sn, R.id.tv_door_time, R.id.tv_door_address,
						R.id.tv_door_order_consignee, R.id.tv_door_order_tel, R.id.tv_door_order_should_pay,
						R.id.tv_door_order_real_pay));
	}

	@Test
	public void commentButtonOfACommentedOrderShowsTheCustomersComment() {
		open(TECH_PHONE);
		shownRow(activity.allFragment, 1).findViewById(R.id.tv_order_comment).performClick();
		CommentActivity comment = next(activity, CommentActivity.class);
		ImageView head = comment.findViewById(R.id.iv_common_head);
		// Waits for both the text and the decoded head image, which load separately.
		waitUntil(() -> comment.findViewById(R.id.tv_comm_content).isShown() && head.getDrawable() instanceof BitmapDrawable);
		assertEquals("钱七|2015-07-07 22:00:00|评分：5.0|师傅准时上门，很舒服。", texts(comment, R.id.tv_comm_name,
				R.id.tv_comm_time, R.id.tv_comm_scord, R.id.tv_comm_content));
		assertEquals(5f, ((RatingBar) comment.findViewById(R.id.rt_comment)).getRating(), 0f);
		// A width of 8 shows the image came from the backend rather than a placeholder.
		assertEquals(8, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void unknownOrderShowsNoDataAndMissingCommentShowsLoadError() {
		loginAs(SHOP_PHONE);
		// Order 999 does not exist, so the detail screen shows no data.
		Intent intent = new Intent(context, AppointShopOrderDetailsActivity.class).putExtra("orderId", "999");
		Activity detail = Robolectric.buildActivity(AppointShopOrderDetailsActivity.class, intent).setup().get();
		waitUntil(() -> shows(detail.getWindow().getDecorView(), R.string.no_data));
		// Comment id 1 has no data on the backend, so the screen shows the load error tip and
		// keeps the content hidden.
		intent = new Intent(context, CommentActivity.class).putExtra("id", "1");
		Activity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		waitUntil(() -> shows(comment.getWindow().getDecorView(), R.string.loadding_error_tip));
		assertFalse(comment.findViewById(R.id.tv_comm_content).isShown());
	}
}
