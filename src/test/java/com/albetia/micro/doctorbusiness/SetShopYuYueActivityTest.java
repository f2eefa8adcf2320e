/*
 * Opens the shop appointment settings under a shop login and checks the two switches and the count
 * read from the server. It then changes each one with its own save, checks the stored shop row,
 * and opens the screen again to see the saved values. open polls until the count field holds text,
 * taken as the sign that the settings have arrived.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

// 店铺预约设置：读出服务器的设置，每项修改存到服务器，再次打开时显示
public class SetShopYuYueActivityTest extends BackendTestBase {

	private SetShopYuYueActivity open() {
		SetShopYuYueActivity activity = Robolectric.setupActivity(SetShopYuYueActivity.class);
		EditText count = activity.findViewById(R.id.et_shop_count);
		waitUntil(() -> count.getText().length() > 0);
		return activity;
	}

	/** 点击后等到保存的结果提示 */
	private void clickAndWaitSaved(View view) {
		// Counting toasts before the click lets the wait end only on a new toast, not on one left
		// from an earlier save.
		int shown = ShadowToast.shownToastCount();
		view.performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(context.getString(R.string.edit_su), latestToast());
	}

	@Test
	public void settingsAreShownStoredAndShownAgain() {
		loginAs(SHOP_PHONE);
		SetShopYuYueActivity activity = open();
		CheckBox online = activity.findViewById(R.id.cb_set_online);
		CheckBox coupon = activity.findViewById(R.id.cb_support_youhui);
		assertTrue(online.isChecked());
		assertFalse(coupon.isChecked());
		assertEquals("10", ((EditText) activity.findViewById(R.id.et_shop_count)).getText().toString());

		clickAndWaitSaved(online);
		clickAndWaitSaved(coupon);
		((EditText) activity.findViewById(R.id.et_shop_count)).setText("6");
		// Each check box saves on its own click, while the count field is saved through the title
		// bar's more button.
		clickAndWaitSaved(activity.findViewById(R.id.ll_base_top_more));

		Map<String, String> shop = server.rows("shops").get(0);
		assertEquals("0", shop.get("is_can_appointment"));
		assertEquals("1", shop.get("is_can_use_coupon"));
		assertEquals("6", shop.get("max_num"));

		SetShopYuYueActivity again = open();
		assertFalse(((CheckBox) again.findViewById(R.id.cb_set_online)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_support_youhui)).isChecked());
		assertEquals("6", ((EditText) again.findViewById(R.id.et_shop_count)).getText().toString());
	}
}
