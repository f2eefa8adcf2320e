/*
 * Checks the earnings screen as the shop account. The header shows the balance stored locally at
 * login. The rows show the server's fee records with a sign per type. A record of a third type
 * must not show text left over from a recycled row once the list is scrolled to its end.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 收支明细：头部显示本地余额，列表是服务器的收支记录，收入带 +，提现带 -
public class MyPointsListActivityTest extends BackendTestBase {

	/** 屏幕上的各行：“类型 变动 日期 余额 说明” */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.add(text(row, R.id.tv_type) + " " + text(row, R.id.tv_chang_points) + " " + text(row, R.id.tv_time)
					+ " " + text(row, R.id.tv_all_points) + " " + text(row, R.id.tv_instroduce));
		}
		return out;
	}

	@Test
	public void recordOfAnotherTypeShowsNoEarlierRowsTexts() {
		loginAs(SHOP_PHONE);
		// 较早的 12 条收入，最早的一条是其他类型（既非收入也非提现）
		for (int i = 1; i <= 12; i++) {
			server.rows("fees").add(new HashMap<>(Map.of("record_id", "" + (10 + i), "user_id", "3", "change_type",
					i == 1 ? "3" : "4", "receive_fees", "1.00", "account_fees", "1.00", "record_detail", "d", "key_id", "1",
					"add_time", String.format("2015-06-%02d 08:00:00", i))));
		}
		MyPointsListActivity activity = Robolectric.setupActivity(MyPointsListActivity.class);
		ListView list = activity.findViewById(R.id.rlv_plastic_post);
		waitUntil(() -> list.getChildCount() > 1);
		// 往下滚到底：新出现的行用的是滚出去的行
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
		}
		List<String> shown = rows(list);
		// Type and change are both empty, so the row starts with two spaces, e.g. "" + " " + "" +
		// " " + "2015-06-01".
		assertEquals("  2015-06-01 余额：1.00 说明：d", shown.get(shown.size() - 1));
	}

	@Test
	public void showsBalanceAndFeeRecords() {
		loginAs(SHOP_PHONE);
		MyPointsListActivity activity = Robolectric.setupActivity(MyPointsListActivity.class);
		// The header value comes from the user info saved by loginAs, before any list reply.
		assertEquals("余额：200.00", text(activity.findViewById(R.id.ll_base_top), R.id.tv_all_points));
		ListView list = activity.findViewById(R.id.rlv_plastic_post);
		waitUntil(() -> list.getChildCount() > 1);
		assertEquals(List.of("提现 -16.00 2015-07-09 余额：200.00 说明：提现",
				"收入 +88.00 2015-07-09 余额：216.00 说明：订单收入 201507090001",
				"收入 +128.00 2015-07-08 余额：128.00 说明：订单收入 201507080001"), rows(list));
	}
}
