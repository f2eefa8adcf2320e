/*
 * Tests the withdrawal flow against the backend. A way is picked on TixianWayActivity and returned
 * to TixianActivity, which checks the way, bank, account and amount before posting. On success the
 * server lowers user_fees and adds a withdrawals row and a ledger entry, the local USER_FEES
 * drops, and the points list reloads with the withdrawal first. Local refusals and the server's
 * 103 refusal leave both balances and the withdrawals table as they were.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

// 提现：选方式、填账号金额，服务器记下申请、扣余额、加一条收支记录；超出余额的被拒
public class TixianActivityTest extends BackendTestBase {

	/** 点“提现到”，在方式页点这一项，结果交回提现页 */
	private void chooseWay(TixianActivity tixian, int wayId) {
		tixian.findViewById(R.id.tv_tician_way).performClick();
		TixianWayActivity way = next(tixian, TixianWayActivity.class);
		way.findViewById(wayId).performClick();
		// back() returns the way screen's result, which relabels tv_tician_way and shows or hides
		// the bank row.
		back(tixian, way);
	}

	private static void fillAndSend(TixianActivity tixian, String account, String amount) {
		type(tixian, R.id.et_tixian_zhanghao, account);
		type(tixian, R.id.et_out_free, amount);
		tixian.findViewById(R.id.tv_tixian_sure_out).performClick();
	}

	@Test
	public void withdrawToWeChatFromThePointsScreen() {
		loginAs(SHOP_PHONE);
		MyPointsListActivity points = Robolectric.setupActivity(MyPointsListActivity.class);
		ListView list = points.findViewById(R.id.rlv_plastic_post);
		// Waits past the first child so rows have loaded before the withdraw button is tapped.
		waitUntil(() -> list.getChildCount() > 1);
		points.findViewById(R.id.tv_recharge).performClick();
		TixianActivity tixian = next(points, TixianActivity.class);
		// The seeded balance is 200.00, shown with two decimals and a unit suffix.
		assertEquals("200.00元", text(tixian, R.id.tv_tixian_can_use));

		chooseWay(tixian, R.id.tv_weixin);
		assertEquals("提现到：微信", text(tixian, R.id.tv_tician_way));
		assertEquals(View.GONE, tixian.findViewById(R.id.ll_tician_bank).getVisibility());
		fillAndSend(tixian, "wx_shop", "50");
		waitUntil(tixian::isFinishing);
		assertEquals(context.getString(R.string.tixian_su), latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(tixian).getResultCode());
		// The local balance is kept as a double's string, so 200 minus 50 gives "150.0", while the
		// server keeps two decimals.
		assertEquals("150.0", UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_FEES));

		// 服务器：余额减少，记下申请和一条提现记录
		assertEquals("150.00", server.user(SHOP_PHONE).get("user_fees"));
		// Index 1 because one withdrawals row is already seeded, as the size check of 1 in the
		// next test shows.
		Map<String, String> w = server.rows("withdrawals").get(1);
		// "2" is the type the WeChat choice sends.
		assertEquals(List.of("2", "wx_shop", "50.00"),
				List.of(w.get("type"), w.get("withdrawals_account"), w.get("withdrawals_amount")));

		// 回到明细：头部是新余额，列表重新加载，最新一条是这次提现
		back(points, tixian);
		assertEquals("余额：150.0", text(points.findViewById(R.id.ll_base_top), R.id.tv_all_points));
		// Four rows beyond the header views means the reload has brought in the new withdrawal.
		waitUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 4);
		// Laying the list out at 480x800 makes it build its row views, which rows() reads.
		list.layout(0, 0, 480, 800);
		assertTrue(MyPointsListActivityTest.rows(list).get(0).startsWith("提现 -50.00 "));
	}

	@Test
	public void refusedInputsSendNothingAndOverdrawnShowsNoEnougth() {
		loginAs(SHOP_PHONE);
		TixianActivity tixian = Robolectric.setupActivity(TixianActivity.class);
		// 未选方式
		fillAndSend(tixian, "shop@example.com", "10");
		assertEquals(context.getString(R.string.choose_tixian), latestToast());
		// 银行卡：要填开户银行
		chooseWay(tixian, R.id.tv_bank);
		assertEquals(View.VISIBLE, tixian.findViewById(R.id.ll_tician_bank).getVisibility());
		fillAndSend(tixian, "6222000011112222", "10");
		assertEquals(context.getString(R.string.hint_bank), latestToast());
		// 支付宝：金额超过本地余额
		chooseWay(tixian, R.id.tv_alipay);
		// 200.01 is one cent over the local 200.00, so the screen refuses it locally and the
		// withdrawals table keeps its single row.
		fillAndSend(tixian, "shop@example.com", "200.01");
		assertEquals(context.getString(R.string.user_frees_no), latestToast());
		assertEquals(1, server.rows("withdrawals").size());

		// 服务器上的余额已变少：服务器回 103，余额不足，本地余额不变
		server.user(SHOP_PHONE).put("user_fees", "10.00");
		fillAndSend(tixian, "shop@example.com", "50");
		waitForToast(R.string.no_enougth);
		assertFalse(tixian.isFinishing());
		assertEquals(1, server.rows("withdrawals").size());
		assertEquals("10.00", server.user(SHOP_PHONE).get("user_fees"));
		// USER_FEES changes only on success, so it keeps the seeded 200.00.
		assertEquals("200.00", UserInfoUtils.getUserInfo(context, UserInfoUtils.USER_FEES));
	}
}
