/*
 * Robolectric tests of the technician application and of a refused technician's edit. The first
 * test picks a service category before the category-dependent technician type, picks the city both
 * from location and from the list, and sets a work place on the map by relocating and by nearby
 * search. It then fills the form and checks that a missing ID photo, an unchecked notice and the
 * server's phone error each store nothing. A valid submit shows the success dialog and stores the
 * master with a pending audit state. The second test logs in a refused technician, shows the
 * reason, then edits the photo and the years of work.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

// 申请成为技师：服务类别与服务器的技师类型、城市、地图定位与附近地点选工作地点、本人与身份证照片，存为待审核；被拒后编辑资料与照片
public class ApplyToTechnicianActivityTest extends ApplyTestBase {

	/**
	 * This form submits through ll_base_top_more rather than the text button used by the shop
	 * form.
	 */
	private void submitAndWaitFor(ApplyToTechnicianActivity apply, int messageId) {
		apply.findViewById(R.id.ll_base_top_more).performClick();
		waitForToast(messageId);
	}

	@Test
	public void plainUserAppliesToBecomeATechnician() throws Exception {
		loginAs(PLAIN_PHONE);
		UserTypeActivity userType = Robolectric.setupActivity(UserTypeActivity.class);
		userType.findViewById(R.id.tv_master).performClick();
		ApplyToTechnicianActivity apply = next(userType, ApplyToTechnicianActivity.class);

		// 技师类型按服务类别向服务器查询，所以先选类别
		apply.findViewById(R.id.tv_tech_clazz).performClick();
		// Choosing a type before a category only shows a hint.
		assertEquals(context.getString(R.string.choose_tech_clazz), latestToast());
		apply.findViewById(R.id.tv_tech_service_clazz).performClick();
		TechClazzActivity clazz = next(apply, TechClazzActivity.class);
		clickRow(clazz.findViewById(R.id.rlv_plastic_post), 5, 0);
		back(apply, clazz);
		apply.findViewById(R.id.tv_tech_clazz).performClick();
		TechClazzActivity types = next(apply, TechClazzActivity.class);
		// Type row 1 of at least 2 rows returned for category row 0.
		clickRow(types.findViewById(R.id.rlv_plastic_post), 2, 1);
		back(apply, types);
		assertEquals("按摩师", text(apply, R.id.tv_tech_clazz));

		// 点定位到的城市即选中它；城市也可从列表里选（按拼音：北京、南京、上海）；地图先显示城市的地址
		apply.findViewById(R.id.tv_tech_city).performClick();
		CityListActivity located = next(apply, CityListActivity.class);
		waitUntil(() -> text(located, R.id.tv_city_location).equals("南京"));
		located.findViewById(R.id.tv_city_location).performClick();
		back(apply, located);
		assertEquals("南京", text(apply, R.id.tv_tech_city));
		apply.findViewById(R.id.tv_tech_city).performClick();
		CityListActivity city = next(apply, CityListActivity.class);
		// Row 1 is the second of the three cities sorted by pinyin.
		clickRow(city.findViewById(R.id.lv_country_all_list), 3, 1);
		back(apply, city);
		apply.findViewById(R.id.tv_tech_address).performClick();
		MapActivity map = next(apply, MapActivity.class);
		waitUntil(() -> text(map, R.id.tv_map_address).equals("南京市玄武区中山路1号"));
		// 重新定位到北京西路；再搜附近地点（近的在前），选第二个即中山路
		deviceAt(BEIJING_WEST);
		geocoderFinds(BEIJING_WEST);
		map.findViewById(R.id.iv_map_location).performClick();
		waitUntil(() -> text(map, R.id.tv_map_address).equals("南京市鼓楼区北京西路2号"));
		geocoderFinds(ZHONGSHAN, BEIJING_WEST);
		map.findViewById(R.id.tv_map_address).performClick();
		SelectPosiActivity posi = next(map, SelectPosiActivity.class);
		type(posi, R.id.et_position_search, "路");
		ListView places = posi.findViewById(R.id.lv_position);
		// Both places returned by the geocoder must be listed.
		waitUntil(() -> dataRows(places) == 2);
		// 搜不到的关键字清空列表，不留上次的行
		geocoderFinds();
		type(posi, R.id.et_position_search, "无此路");
		// An empty geocoder answer must clear the rows.
		waitUntil(() -> dataRows(places) == 0);
		geocoderFinds(ZHONGSHAN, BEIJING_WEST);
		type(posi, R.id.et_position_search, "路");
		// Row 1, the second result, is picked and carried back through the map screen to the form.
		clickRow(places, 2, 1);
		back(map, posi);
		map.findViewById(R.id.tv_base_top_more).performClick();
		back(apply, map);
		assertEquals("南京市玄武区中山路1号", text(apply, R.id.tv_tech_address));

		pickImage(apply, () -> apply.findViewById(R.id.img_tech_user).performClick());
		type(apply, R.id.et_tech_name, "周师傅");
		type(apply, R.id.et_tech_nianxian, "3");
		// A three-digit phone passes the local checks, but the server refuses it later.
		type(apply, R.id.et_tech_tel, "139");
		type(apply, R.id.et_tech_jibie, "推拿师");
		type(apply, R.id.et_tech_jiguan, "江苏苏州");
		type(apply, R.id.et_tech_techang, "腰背推拿");
		type(apply, R.id.et_tech_introduce, "从业三年");

		// 没有身份证照片、没勾须知：当场提示；手机号错：服务器的 103；都不存
		submitAndWaitFor(apply, R.string.hint_id_photo);
		pickImage(apply, () -> apply.findViewById(R.id.img_tech_id).performClick());
		submitAndWaitFor(apply, R.string.hint_need_know);
		((CheckBox) apply.findViewById(R.id.cb_need_know)).setChecked(true);
		submitAndWaitFor(apply, R.string.tel_error);
		// Only the seeded master exists after the refused submits.
		assertEquals(1, server.rows("masters").size());

		type(apply, R.id.et_tech_tel, "13900000008");
		apply.findViewById(R.id.ll_base_top_more).performClick();
		assertEquals(context.getString(R.string.apply_su), text(optionDialog(), R.id.tv_dialog_msg));
		// Row 1 is the new master; type and city ids come from the rows picked, and the latitude
		// from the chosen place.
		Map<String, String> master = server.rows("masters").get(1);
		assertEquals("2", master.get("master_type_id"));
		assertEquals("1", master.get("city_id"));
		assertEquals("32.05", master.get("latitude"));
		// User type 2 with audit state 0 marks a technician awaiting review.
		assertEquals("2", server.user(PLAIN_PHONE).get("user_type"));
		assertEquals("0", server.user(PLAIN_PHONE).get("is_audit"));
	}

	@Test
	public void refusedTechnicianEditsInfoAndPhoto() throws Exception {
		// Audit state 2 with a reason makes login show the refusal before anything else.
		server.user(TECH_PHONE).put("is_audit", "2");
		server.user(TECH_PHONE).put("no_pass_reason", "照片不清晰");
		// 登录先显示被拒的原因，确认后才进入编辑
		LoginActivity login = submitLogin(TECH_PHONE, PASSWORD);
		assertEquals("照片不清晰", text(optionDialog(), R.id.tv_dialog_msg));
		// Login stays open until the dialog is confirmed.
		assertFalse(login.isFinishing());
		confirmDialog();
		ApplyToTechnicianActivity edit = next(login, ApplyToTechnicianActivity.class);

		// 先只读显示服务器上的资料，点“编辑”后可改
		waitUntil(() -> text(edit, R.id.et_tech_name).equals("李师傅"));
		// Fields start disabled, and the top-right button enables them.
		assertFalse(edit.findViewById(R.id.et_tech_nianxian).isEnabled());
		edit.findViewById(R.id.ll_base_top_more).performClick();
		assertTrue(edit.findViewById(R.id.et_tech_nianxian).isEnabled());

		// 新的本人照片立即上传
		Map<String, String> master = server.rows("masters").get(0);
		String oldPhoto = master.get("master_photo");
		pickImage(edit, () -> edit.findViewById(R.id.img_tech_user).performClick());
		waitForToast(R.string.edit_su);
		// A changed master_photo before any save shows the photo was uploaded on pick.
		assertNotEquals(oldPhoto, master.get("master_photo"));

		type(edit, R.id.et_tech_nianxian, "6");
		edit.findViewById(R.id.ll_base_top_more).performClick();
		// Saving finishes the screen, stores the new years and sets the audit state back to 0.
		waitUntil(edit::isFinishing);
		assertEquals("6", master.get("work_year"));
		assertEquals("0", server.user(TECH_PHONE).get("is_audit"));
	}
}
