/*
 * Robolectric tests of adding and editing a shop's service project against the backend test
 * server, logged in as the shop account before each test. The add test checks that the server's
 * default warning and order notice fill the form, that a missing image and then a missing name are
 * refused locally with nothing stored, and that the saved row, price, defaults and compressed
 * image reach the server while the list grows from 3 to 4 rows. Another test checks that typed
 * text survives recreation. The edit test checks immediate image upload, saved text, and that the
 * detail screen reloads every tab.
 */
package com.albetia.micro.doctorbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.Map;

import javax.imageio.ImageIO;

// 添加项目（默认须知、选图、必填项提示）与编辑项目（改文字、换图片）
public class AddProjectActivityTest extends BackendTestBase {

	@Before
	public void shopLoggedIn() {
		loginAs(SHOP_PHONE);
	}

	private Map<String, String> item(String key, String value) {
		// Returns the first items row whose column equals the value, or null when none matches.
		return server.rows("items").stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
	}

	@Test
	public void shopAddsProjectThatAppearsInItsList() throws Exception {
		ShopProjectListActivity list = openProjectList("1");
		ListView listView = list.findViewById(R.id.srl_common);
		// Three seeded projects must show first, giving the baseline for the later count of 4.
		waitUntil(() -> dataRows(listView) == 3);
		list.findViewById(R.id.tv_base_top_more).performClick();
		AddProjectActivity add = next(list, AddProjectActivity.class);

		// the server's default warning and notice texts fill the form
		Map<String, String> defaults = server.rows("defaults").get(0);
		waitUntil(() -> text(add, R.id.et_project_taboo).equals(defaults.get("special_warn"))
				&& text(add, R.id.et_order_know).equals(defaults.get("order_description")));

		// no image, then no name: the app's message and nothing sent
		add.findViewById(R.id.tv_base_top_more).performClick();
		// The image is checked before the name, so with neither present the photo message appears.
		assertEquals(context.getString(R.string.input_project_photo), latestToast());
		pickImage(add, () -> add.findViewById(R.id.iv_project).performClick());
		add.findViewById(R.id.tv_base_top_more).performClick();
		assertEquals(context.getString(R.string.input_project_name), latestToast());
		// Both refused submits stored nothing, so the server still holds the three seeded items.
		assertEquals(3, server.rows("items").size());

		type(add, R.id.et_project_name, "头部按摩");
		type(add, R.id.et_project_time, "30");
		type(add, R.id.et_market_price, "80.00");
		type(add, R.id.et_user_price, "58.00");
		type(add, R.id.et_project_des, "放松头部");
		type(add, R.id.et_project_detail, "头部穴位按摩30分钟");
		add.findViewById(R.id.tv_base_top_more).performClick();
		// A successful save finishes the form with RESULT_OK.
		waitUntil(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		Map<String, String> stored = item("item_name", "头部按摩");
		assertEquals("58.00", stored.get("present_price"));
		assertEquals(defaults.get("special_warn"), stored.get("special_warn"));
		// the server keeps the compressed JPEG the app sent
		String url = stored.get("item_img");
		// The stored file is found under the temp directory's backend-files folder using the URL
		// text after /files/ (7 characters), and its decoded height must be 48.
		assertEquals(48, ImageIO.read(Paths.get(System.getProperty("java.io.tmpdir"), "backend-files",
				url.substring(url.indexOf("/files/") + 7)).toFile()).getHeight());

		// Returning to the list must reload it, now with the new project as a fourth row.
		back(list, add);
		waitUntil(() -> dataRows(listView) == 4);
	}

	/** 页面被系统重建后（如在相机里转了屏），已填的内容还在 */
	@Test
	public void typedProjectSurvivesRecreation() {
		ShopProjectListActivity list = openProjectList("1");
		list.findViewById(R.id.tv_base_top_more).performClick();
		// The add screen is built from the intent the list started, so it receives the same extras
		// as in the app.
		ActivityController<AddProjectActivity> add = Robolectric.buildActivity(AddProjectActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		type(add.get(), R.id.et_project_name, "头部按摩");
		// recreate saves and restores the instance state, as happens on a configuration change.
		add.recreate();
		assertEquals("头部按摩", text(add.get(), R.id.et_project_name));
	}

	@Test
	public void shopEditsProjectTextAndReplacesItsImage() throws Exception {
		Intent detailIntent = new Intent(context, ProjectDetailActivity.class).putExtra("id", "2");
		ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, detailIntent).setup().get();
		waitUntil(() -> text(detail, R.id.tv_service_info_name).equals("肩颈按摩"));
		detail.findViewById(R.id.tv_base_top_more).performClick();
		AddProjectActivity edit = next(detail, AddProjectActivity.class);
		// In edit mode, the form loads the existing project's fields from the server.
		waitUntil(() -> text(edit, R.id.et_project_taboo).equals("颈椎手术后不宜"));

		// a new image is uploaded at once
		String oldImage = item("item_id", "2").get("item_img");
		pickImage(edit, () -> edit.findViewById(R.id.iv_project).performClick());
		// The stored image changes before any save, which shows the picked image is uploaded at
		// once.
		waitUntil(() -> !oldImage.equals(item("item_id", "2").get("item_img")));

		type(edit, R.id.et_project_name, "肩颈理疗");
		type(edit, R.id.et_user_price, "78.00");
		edit.findViewById(R.id.tv_base_top_more).performClick();
		waitForToast(R.string.update_su);
		assertTrue(edit.isFinishing());
		assertEquals("肩颈理疗", item("item_id", "2").get("item_name"));
		assertEquals("78.00", item("item_id", "2").get("present_price"));

		item("item_id", "2").put("order_description", "请提前30分钟到店");
		back(detail, edit);
		waitUntil(() -> text(detail, R.id.tv_service_info_name).equals("肩颈理疗"));
		// the reload refreshes the fourth tab (order notice) too; the edit does not send it, so the
		// server's text is changed here
		ViewPager tabs = detail.findViewById(R.id.id_stickynavlayout_viewpager);
		// Child 3 of the detail pager is the fourth tab; its text view must show the server's
		// changed notice.
		assertEquals("请提前30分钟到店", text(tabs.getChildAt(3), R.id.tv_service_info));
	}
}
