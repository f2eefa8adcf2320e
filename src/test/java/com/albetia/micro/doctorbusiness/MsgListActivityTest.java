/*
 * Opens the message list as the shop account and reads the rows in their on-screen order. It then
 * opens a system message, which shows its server HTML in the detail screen, and an order message,
 * which leads to the appointment order detail. Finally it deletes the announcement through the
 * swipe menu and checks that the server records a per-user deletion.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

// 系统消息：列出本用户的消息，左滑删除只对本用户生效，点开系统消息看详情、订单消息看订单
public class MsgListActivityTest extends BackendTestBase {

	/** 屏幕上的各行：“标题 类型” */
	private static List<String> rows(SwipeRefreshListView list) {
		// Reads only the attached child views after the headers, so it reflects what is drawn, not
		// the whole adapter.
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			out.add(text(list.getChildAt(i), R.id.tv_msg_title) + " " + text(list.getChildAt(i), R.id.tv_msg_type));
		}
		return out;
	}

	@Test
	public void listsDeletesAndOpensMessages() {
		loginAs(SHOP_PHONE);
		// 像设置页一样打开（带侧滑删除菜单）
		Intent intent = new Intent(context, MsgListActivity.class).putExtra("menu", true);
		MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
		SwipeRefreshListView list = activity.findViewById(R.id.rlv_plastic_post);
		// More than one child means at least one message row beyond the header has been laid out.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 1);
		assertEquals(List.of("您有新的预约订单 订单消息", "平台公告 活动消息", "欢迎入驻 系统消息"), rows(list));

		// 点系统消息：详情页显示服务器的 HTML 内容
		int header = list.getHeaderViewsCount();
		// Rows are indexed from the header count, so header + 2 is the third row, the system
		// message.
		list.performItemClick(list.getChildAt(header + 2), header + 2, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(SystemMsgDetailActivity.class.getName(), className(detail));
		assertEquals("您的店铺已通过审核，欢迎入驻！", shownMessage(detail));

		// 点订单消息：商家进预约订单详情
		list.performItemClick(list.getChildAt(header), header, 0);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppointShopOrderDetailsActivity.class.getName(), className(order));
		assertEquals("1", order.getStringExtra("orderId"));

		// 左滑删除公告：只对本用户删除
		clickDelete(list.getChildAt(header + 1));
		confirmDialog();
		waitForToast(R.string.del_su);
		// Lays the list out again so its attached children match the adapter after the removal.
		list.layout(0, 0, 480, 800);
		assertEquals(List.of("您有新的预约订单 订单消息", "欢迎入驻 系统消息"), rows(list));
		// The deletion is stored as one msg_deletes row with user_id 3 and system_id 1, not as a
		// removal of the message.
		assertEquals(1, server.rows("msg_deletes").size());
		assertEquals("3", server.rows("msg_deletes").get(0).get("user_id"));
		assertEquals("1", server.rows("msg_deletes").get(0).get("system_id"));
	}
}
