package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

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
	public void showsBalanceAndFeeRecords() {
		loginAs(SHOP_PHONE);
		MyPointsListActivity activity = Robolectric.setupActivity(MyPointsListActivity.class);
		assertEquals("余额：200.00", text(activity.findViewById(R.id.ll_base_top), R.id.tv_all_points));
		ListView list = activity.findViewById(R.id.rlv_plastic_post);
		waitUntil(() -> list.getChildCount() > 1);
		assertEquals(List.of("提现 -16.00 2015-07-09 余额：200.00 说明：提现",
				"收入 +88.00 2015-07-09 余额：216.00 说明：订单收入 201507090001",
				"收入 +128.00 2015-07-08 余额：128.00 说明：订单收入 201507080001"), rows(list));
	}
}
