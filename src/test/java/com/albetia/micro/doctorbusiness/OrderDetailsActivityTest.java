package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.StringJoiner;

// 从订单列表打开的页面：店铺预约订单详情、上门订单详情（含技师）、顾客的评价
public class OrderDetailsActivityTest extends BackendTestBase {

	private OrderListActivity orderList;

	/** 以该账号从菜单打开订单列表，等“全部”页加载完 */
	private ListView allOrders(String phone) {
		loginAs(phone);
		Intent intent = new Intent(context, OrderListActivity.class).putExtra("menu", true);
		orderList = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
		ListView list = orderList.allFragment.getView().findViewById(R.id.rlv_plastic_post);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** 列表第 i 个数据行 */
	private static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** 启动列表刚打开的页面（应是 expected） */
	private <T extends Activity> T next(Class<T> expected) {
		Intent next = shadowOf(orderList).getNextStartedActivity();
		assertEquals(expected.getName(), className(next));
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static String texts(Activity activity, int... ids) {
		StringJoiner out = new StringJoiner("|");
		for (int id : ids) {
			out.add(((TextView) activity.findViewById(id)).getText());
		}
		return out.toString();
	}

	private static boolean shows(Activity activity, int stringId) {
		TextView tip = activity.findViewById(R.id.tv_loadding_error_tip);
		return tip.isShown() && activity.getString(stringId).equals(tip.getText().toString());
	}

	@Test
	public void shopOrderOpensItsDetailWithShopAndItem() {
		ListView list = allOrders(SHOP_PHONE);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		AppointShopOrderDetailsActivity detail = next(AppointShopOrderDetailsActivity.class);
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
		ListView list = allOrders(TECH_PHONE);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		DoorOrderDetailsActivity detail = next(DoorOrderDetailsActivity.class);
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
		ListView list = allOrders(TECH_PHONE);
		row(list, 1).findViewById(R.id.tv_order_comment).performClick();
		CommentActivity comment = next(CommentActivity.class);
		ImageView head = comment.findViewById(R.id.iv_common_head);
		waitUntil(() -> comment.findViewById(R.id.tv_comm_content).isShown() && head.getDrawable() instanceof BitmapDrawable);
		assertEquals("钱七|2015-07-07 22:00:00|评分：5.0|师傅准时上门，很舒服。", texts(comment, R.id.tv_comm_name,
				R.id.tv_comm_time, R.id.tv_comm_scord, R.id.tv_comm_content));
		assertEquals(5f, ((RatingBar) comment.findViewById(R.id.rt_comment)).getRating(), 0f);
		assertEquals(8, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void unknownOrderShowsNoDataAndMissingCommentShowsLoadError() {
		loginAs(SHOP_PHONE);
		Intent intent = new Intent(context, AppointShopOrderDetailsActivity.class).putExtra("orderId", "999");
		Activity detail = Robolectric.buildActivity(AppointShopOrderDetailsActivity.class, intent).setup().get();
		waitUntil(() -> shows(detail, R.string.no_data));
		intent = new Intent(context, CommentActivity.class).putExtra("id", "1");
		Activity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		waitUntil(() -> shows(comment, R.string.loadding_error_tip));
		assertFalse(comment.findViewById(R.id.tv_comm_content).isShown());
	}
}
