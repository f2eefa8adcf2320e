/*
 * Sends broadcasts carrying the push SDK's message action and lets the main looper deliver them.
 * It then reads the notification the receiver posted and the Intent saved in its content
 * PendingIntent, to check which screen each push_type leads to and which extras it carries. The
 * notification field is overwritten by every push call, so assertions on it must follow the call
 * they belong to.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

// 推送：XG 替身广播一条透传消息，ReceiverMessage 发通知，点开去 push_type 对应的页面
public class ReceiverMessageTest extends BackendTestBase {

	private Notification notification;

	/** 经推送替身广播一条消息，返回通知点开时要启动的 Intent */
	private Intent push(String title, String content, String customContent) {
		context.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
				.putExtra("title", title).putExtra("content", content).putExtra("custom_content", customContent));
		ShadowLooper.idleMainLooper();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only notification id 1 is read, so each call checks whatever was last posted under that
		// id.
		notification = shadowOf(manager).getNotification(1);
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void pushOpensTheScreenOfItsType() {
		loginAs(TECH_PHONE);
		// 系统消息：通知带标题内容，点开是消息详情，info_id 即消息 id
		Intent intent = push("欢迎", "新消息", "{\"push_type\":\"0\",\"info_id\":\"4\"}");
		assertEquals("欢迎", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("新消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SystemMsgDetailActivity.class.getName(), className(intent));
		assertEquals("订单201507100002已支付，请按时上门。", shownMessage(intent));

		// 订单消息：技师进上门订单详情
		intent = push("新订单", "有新订单", "{\"push_type\":\"2\",\"log_id\":\"4\"}");
		assertEquals(DoorOrderDetailsActivity.class.getName(), className(intent));
		assertEquals("4", intent.getStringExtra("orderId"));
		// 商家进预约订单详情
		UserInfoUtils.saveUserInfo(context, UserInfoUtils.USER_TYPE, "3");
		assertEquals(AppointShopOrderDetailsActivity.class.getName(),
				className(push("新订单", "有新订单", "{\"push_type\":\"2\",\"log_id\":\"1\"}")));

		// 其他类型或无法解析的内容：消息列表（带删除菜单）
		intent = push("通知", "内容", "not json");
		assertEquals(MsgListActivity.class.getName(), className(intent));
		assertTrue(intent.getBooleanExtra("menu", false));
	}
}
