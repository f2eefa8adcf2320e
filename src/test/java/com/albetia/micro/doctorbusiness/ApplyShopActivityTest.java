/*
 * Robolectric tests of the shop application flow and of a pending shop's own info screen. The
 * first test walks a plain user through category, located city and district, map position, opening
 * hours and text fields. It then checks that the missing shop photo, the missing licence photo and
 * a server-side phone error each leave the shops table unchanged. It also covers the photo strip's
 * add cell, the four-photo limit and the image browser, before a successful submit stores the
 * shop, its photos and a pending audit state and leads to login. The second test shows a pending
 * shop's read-only info, browses its server photos, and edits its phone, contact, address and
 * photos.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.albetia.micro.doctorbusiness.wheelview.WheelView;
import com.albetia.utils.view.SelectCircleView;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

// 申请开店（类别、城市与区县、地图位置、营业时间、执照与店铺照片，存为待审核）；待审核时店铺信息、照片浏览与编辑
public class ApplyShopActivityTest extends ApplyTestBase {

	/**
	 * Opens the time picker popup for the field, sets both wheels by index and confirms; the
	 * stored 09:00 for (9, 0) shows that index equals value.
	 */
	private void pickTime(ApplyShopActivity apply, int viewId, int hour, int minute) {
		apply.findViewById(viewId).performClick();
		// The picker is the latest popup window shown by the application.
		View window = shadowOf(apply.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) window.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) window.findViewById(R.id.min)).setCurrentItem(minute);
		window.findViewById(R.id.btnSubmit).performClick();
	}

	private void submitAndWaitFor(ApplyShopActivity apply, int messageId) {
		apply.findViewById(R.id.tv_base_top_more).performClick();
		waitForToast(messageId);
	}

	@Test
	public void plainUserAppliesForAShopThatAwaitsReview() throws Exception {
		loginAs(PLAIN_PHONE);
		UserTypeActivity userType = Robolectric.setupActivity(UserTypeActivity.class);
		userType.findViewById(R.id.tv_business).performClick();
		ApplyShopActivity apply = next(userType, ApplyShopActivity.class);

		apply.findViewById(R.id.tv_service_class).performClick();
		TechClazzActivity clazz = next(apply, TechClazzActivity.class);
		// Picks row 1 once at least 5 category rows show; clickRow adds the header count to the
		// index.
		clickRow(clazz.findViewById(R.id.rlv_plastic_post), 5, 1);
		back(apply, clazz);
		assertEquals("针灸理疗", text(apply, R.id.tv_service_class));

		// 定位到南京，在服务器的城市列表里认出，再选区县
		apply.findViewById(R.id.tv_city).performClick();
		CityListActivity city = next(apply, CityListActivity.class);
		// The location label fills in once the device's last fix has been resolved to a city.
		waitUntil(() -> text(city, R.id.tv_city_location).equals("南京"));
		city.findViewById(R.id.tv_city_location).performClick();
		AreaListActivity area = next(city, AreaListActivity.class);
		// Picks district row 1; the form then shows city and district joined.
		clickRow(area.findViewById(R.id.rlv_common), 3, 1);
		back(city, area);
		back(apply, city);
		assertEquals("南京鼓楼区", text(apply, R.id.tv_city));

		apply.findViewById(R.id.tv_detail_address).performClick();
		MapActivity map = next(apply, MapActivity.class);
		waitUntil(() -> text(map, R.id.tv_map_address).equals("南京市玄武区中山路1号"));
		// 拖动地图：选中的点、标注和地址都移到地图中心
		geocoderFinds(BEIJING_WEST);
		MapView mapView = map.findViewById(R.id.bmapView);
		// A synthetic down, move and up sequence drags the map 200 px along each axis.
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 300, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, 300, 0));
		waitUntil(() -> text(map, R.id.tv_map_address).equals("南京市鼓楼区北京西路2号"));
		// The map centre's latitude as text, compared later with the stored shop.
		String centre = mapView.getMap().getMapStatus().target.latitude + "";
		// The typed extra is appended to the geocoded address on the form and stored separately as
		// address_detail.
		type(map, R.id.et_map_address, "3楼");
		map.findViewById(R.id.tv_base_top_more).performClick();
		back(apply, map);
		assertEquals("南京市鼓楼区北京西路2号3楼", text(apply, R.id.tv_detail_address));

		pickTime(apply, R.id.tv_work_start_time, 9, 0);
		pickTime(apply, R.id.tv_work_end_time, 21, 30);
		type(apply, R.id.et_shop_name, "康乐推拿");
		type(apply, R.id.et_contact_name, "赵店长");
		type(apply, R.id.et_contact_phone, "1390000");
		type(apply, R.id.et_shop_phone, "025-83000000");
		apply.findViewById(R.id.cb_shop_protocol).performClick();

		// 没有店铺照片（只有“添加”格）、没有执照：当场提示；手机号错：服务器的码有提示；都不存
		submitAndWaitFor(apply, R.string.input_shop_photo);
		AdapterView<?> photos = apply.findViewById(R.id.lv_apply_shop);
		addShopPhoto(apply);
		submitAndWaitFor(apply, R.string.input_work_photo);
		pickImage(apply, () -> apply.findViewById(R.id.iv_work).performClick());
		// With the licence photo now present, the server refuses the short contact phone and the
		// app shows its message.
		submitAndWaitFor(apply, R.string.contact_phone_error);
		type(apply, R.id.et_contact_phone, "13900000009");
		// Only the seeded shop exists, so none of the refused submits stored anything.
		assertEquals(1, server.rows("shops").size());

		// 两张照片加“添加”格：图片浏览只有两页，“添加”格不算
		addShopPhoto(apply);
		// Item 0 is the first photo; the browser counts only photos, which gives 1/2.
		photos.performItemClick(null, 0, 0);
		assertEquals("1/2", text(next(apply, ImageBrowerActivity.class), R.id.tv_base_top_title));

		// 最多 4 张店铺照片：第 4 张顶掉“添加”格；点一张在图片浏览里看本地图
		addShopPhoto(apply);
		addShopPhoto(apply);
		// Four photos and no add cell: the fourth photo takes the add cell's place.
		assertEquals(4, photos.getAdapter().getCount());
		photos.performItemClick(null, 0, 0);
		ImageBrowerActivity browser = next(apply, ImageBrowerActivity.class);
		assertEquals("1/4", text(browser, R.id.tv_base_top_title));
		ViewPager pager = browser.findViewById(R.id.viewpager);
		// Page 0 must show a picture 64 px wide rather than the placeholder.
		waitForPage(pager, 0, 64);
		// 翻到第 4 页（前两页已回收）再保存当前页
		pager.setCurrentItem(3, false);
		browser.findViewById(R.id.tv_base_top_more).performClick();
		// The save message is formatted with an empty argument, so only its fixed prefix is
		// compared.
		assertTrue(latestToast().startsWith(context.getString(R.string.save_tip, "")));

		// A valid submit shows the success dialog instead of a toast.
		apply.findViewById(R.id.tv_base_top_more).performClick();
		View dialog = optionDialog();
		assertEquals(context.getString(R.string.apply_su), text(dialog, R.id.tv_dialog_msg));
		// Row 1 is the new shop after seeded row 0; the class and area ids come from the rows
		// picked earlier.
		Map<String, String> shop = server.rows("shops").get(1);
		assertEquals("09:00", shop.get("start_time"));
		assertEquals("2", shop.get("class_id"));
		assertEquals("2", shop.get("area_id"));
		assertEquals("3楼", shop.get("address_detail"));
		assertEquals(centre, shop.get("latitude"));
		// All four photos are stored under user 1.
		assertEquals(4, server.rows("photos").stream().filter(p -> "1".equals(p.get("user_id"))).count());
		// The applicant becomes user type 3 with audit state 0, awaiting review.
		assertEquals("3", server.user(PLAIN_PHONE).get("user_type"));
		assertEquals("0", server.user(PLAIN_PHONE).get("is_audit"));

		dialog.findViewById(R.id.tv_dialog_sure).performClick();
		// Confirming the dialog starts the login screen.
		assertEquals(LoginActivity.class.getName(), started(apply));
	}

	@Test
	public void pendingShopSeesItsInfoAndPhotosAndEditsThem() throws Exception {
		// Audit state 0 makes the seeded shop pending, so logging in leads to the shop info
		// screen.
		server.user(SHOP_PHONE).put("is_audit", "0");
		ShopInfoActivity info = next(logIn(SHOP_PHONE, PASSWORD), ShopInfoActivity.class);
		waitUntil(() -> text(info, R.id.et_contact_name).equals("王店长"));
		assertEquals("南京市玄武区中山路1号2楼", text(info, R.id.tv_detail_address));
		// The info screen's fields are read-only.
		assertFalse(info.findViewById(R.id.et_contact_name).isEnabled());

		// 点第 2 张照片：图片浏览停在第 2 页，圆点随页，显示服务器上的 8x8 图
		AdapterView<?> strip = info.findViewById(R.id.lv_apply_shop);
		// Position 1 is the second photo.
		strip.performItemClick(null, 1, 0);
		ImageBrowerActivity browser = next(info, ImageBrowerActivity.class);
		assertEquals("2/2", text(browser, R.id.tv_base_top_title));
		SelectCircleView dots = browser.findViewById(R.id.scv_view_posi);
		// The dot indicator's second radio button is checked for the opening page.
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		ViewPager pager = browser.findViewById(R.id.viewpager);
		waitForPage(pager, 1, 8);
		// Changing the page updates both the title and the checked dot.
		pager.setCurrentItem(0);
		assertEquals("1/2", text(browser, R.id.tv_base_top_title));
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());

		info.findViewById(R.id.tv_base_top_more).performClick();
		ApplyShopActivity edit = next(info, ApplyShopActivity.class);
		// The edit form shows city and district combined from the loaded shop.
		assertEquals("南京玄武区", text(edit, R.id.tv_city));

		// 新照片立即上传；删掉一张服务器上的照片
		addShopPhoto(edit);
		// The pick uploads at once: the two seeded photos become three.
		waitUntil(() -> server.rows("photos").size() == 3);
		AdapterView<?> photos = edit.findViewById(R.id.lv_apply_shop);
		// Three photos plus the add cell make four child views.
		waitUntil(() -> photos.getChildCount() == 4);
		// Deleting the third cell removes that server photo immediately.
		photos.getChildAt(2).findViewById(R.id.iv_delete).performClick();
		waitUntil(() -> server.rows("photos").size() == 2);

		type(edit, R.id.et_shop_phone, "12");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		// A two-digit shop phone is refused with the shop phone message.
		waitForToast(R.string.shop_phone_error);
		type(edit, R.id.et_shop_phone, "025-84111111");
		type(edit, R.id.et_contact_name, "钱店长");
		type(edit, R.id.et_shop_address, "南京市玄武区中山路3号");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		back(info, edit);
		// The second save succeeds; the server row holds the new values, and the info screen
		// reloads to show them.
		assertEquals("钱店长", server.rows("shops").get(0).get("contact"));
		assertEquals("南京市玄武区中山路3号", server.rows("shops").get(0).get("address"));
		assertEquals("025-84111111", server.rows("shops").get(0).get("shop_telephone"));
		waitUntil(() -> text(info, R.id.et_contact_name).equals("钱店长"));
	}
}
