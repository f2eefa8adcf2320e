/*
 * Stand-in backend for the app's two API hosts: the 54 endpoints of api.merchant.example and
 * api.service.example (both hosts share one path space; getmasterinfo is on both and answers alike).
 * Every reply is computed from the server's tables and the request. Codes: 100 success, 101 no data or
 * not found, other codes as the app's screens tell them apart (see shared/gaps/api.md).
 */
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.row;

final class Endpoints {
	/** A request: para decoded into plain values, and the multipart file parts by name. */
	record Req(Map<String, String> p, Map<String, List<byte[]>> files) {
		String get(String key) {
			return p.getOrDefault(key, "");
		}

		List<byte[]> files(String name) {
			return files.getOrDefault(name, List.of());
		}
	}

	private static final long CODE_LIFE_MS = 5 * 60 * 1000;
	private final BackendServer s;
	private final Random random = new Random();

	Endpoints(BackendServer s) {
		this.s = s;
	}

	/** The reply JSON for a path, or null for an unknown path. */
	String call(String path, Req r) throws IOException {
		Object[] reply = switch (path) {
			// api.merchant.example
			case "merchantlogin" -> login(r);
			case "getverifycode" -> verifyCode(r);
			case "regist" -> register(r);
			case "updatepwd" -> resetPassword(r);
			case "shopormasteritemlist" -> itemList(r);
			case "optionalitemlist" -> optionalItems(r);
			case "additemmasterrelation" -> pickItems(r);
			case "getspecialwarnandorderinfomation" -> ok(row("special_warn", dflt("special_warn"),
					"order_description", dflt("order_description")));
			case "gethelperinfo" -> helpUrl(r);
			case "citylist" -> list(s.table("cities"));
			case "arealist" -> list(s.where("areas", "city_id", r.get("city_id")));
			case "getappointmentorderinfo" -> orderDetail(r);
			case "addmerchant" -> applyShop(r);
			case "addshopitem" -> addItem(r);
			case "ServiceItemInfo" -> found(s.find("items", "item_id", r.get("item_id")));
			case "merchantuserinfo" -> userInfo(r);
			case "deleteshopormasteritem" -> deleteItem(r);
			case "updatemasterimage" -> masterPhoto(r);
			case "deleteshopimage" -> s.table("photos").remove(s.find("photos", "photo_id", r.get("photo_id")))
					? ok() : err(101);
			case "addshopimage" -> addShopPhoto(r);
			case "updatemerchantinfo" -> updateShop(r);
			case "getshopinfo" -> shopInfo(r);
			case "getmasterinfo" -> masterInfo(r);
			case "updateoldpwd" -> changePassword(r);
			case "updatedevicestate" -> unbindDevice(r);
			case "addfeedback" -> feedback(r);
			case "editshopitem" -> editItem(r);
			case "updateshopitemimage" -> itemImage(r);
			// api.service.example
			case "shopormasterorderlist" -> orderList(r);
			case "checksoftversion" -> version(r);
			case "getmastertype" -> list(s.where("master_types", "class_id", r.get("class_id")));
			case "systemlist" -> messageList(r);
			case "delsinglesystemuser" -> deleteMessage(r);
			case "systeminfo" -> messageDetail(r);
			case "getappointmentset" -> shopSettings(r);
			case "updateappointmentset" -> setShopSetting(r);
			case "updateisvisitingservice" -> setMaster(r, "is_visiting_service");
			case "updatedistanceandfees" -> setMaster(r, "free_distance", "traffic_fees");
			case "masterappointmentset" -> masterSettings(r);
			case "getmassagesettingtimelist" -> timeTemplate(r);
			case "addwithdrawalsapply" -> withdraw(r);
			case "userfeesrecordlist" -> page(newest(s.where("fees", "user_id", r.get("user_id"))), r);
			case "addmaster" -> applyMaster(r);
			case "updatemasterinfo" -> updateMaster(r);
			case "updateuserimg" -> userImage(r);
			case "updatetimesetting" -> setTime(r);
			case "userinfoedit" -> editUser(r);
			case "updateloginname" -> changePhone(r);
			case "verifyloginname" -> verifyPhone(r);
			case "updateappointmentorderstate" -> orderState(r);
			case "deleteappointmentorder" -> deleteOrder(r);
			case "getusetimelist" -> dateSlots(r);
			case "viewordercomment" -> comment(r);
			default -> null;
		};
		return reply == null ? null : BackendServer.envelope((Integer) reply[0], reply[1]);
	}

	// ---- account ----

	private Object[] login(Req r) {
		Map<String, String> u = s.find("users", "login_name", r.get("login_name"));
		if (u == null) {
			return err(103);
		}
		if (!u.get("login_pwd").equals(r.get("login_pwd"))) {
			return err(106);
		}
		if ("1".equals(u.get("locked"))) {
			return err(104);
		}
		copy(u, r, "device_token");
		return ok(userRow(u));
	}

	private Object[] verifyCode(Req r) {
		String tel = r.get("user_tel");
		if (!mobile(tel)) {
			return err(103);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.table("codes").removeIf(c -> tel.equals(c.get("phone")));
		s.add("codes", row("phone", tel, "code", code, "expires", String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)));
		System.out.println("[SMS stand-in] to " + tel + ": verify code " + code);
		return ok();
	}

	/** 0 the code is right (and used up), 1 wrong or none, 2 expired. */
	private int checkCode(String phone, String code) {
		Map<String, String> c = s.find("codes", "phone", phone);
		if (c == null || !c.get("code").equals(code)) {
			return 1;
		}
		if (Long.parseLong(c.get("expires")) < System.currentTimeMillis()) {
			return 2;
		}
		s.table("codes").remove(c);
		return 0;
	}

	private Object[] register(Req r) {
		String tel = r.get("login_name");
		if (!mobile(tel)) {
			return err(103);
		}
		if (s.find("users", "login_name", tel) != null) {
			return err(106);
		}
		int check = checkCode(tel, r.get("verify_code"));
		if (check != 0) {
			return err(check == 1 ? 104 : 105);
		}
		s.add("users", row("user_id", s.nextId("users", "user_id"), "login_name", tel, "login_pwd", r.get("login_pwd"),
				"user_type", "1", "is_audit", "0", "no_pass_reason", "", "nick_name", tel, "head_img", dflt("head_img"),
				"user_fees", "0.00", "device_token", r.get("device_token")));
		return ok();
	}

	private Object[] resetPassword(Req r) {
		String tel = r.get("login_name");
		if (!mobile(tel)) {
			return err(103);
		}
		Map<String, String> u = s.find("users", "login_name", tel);
		if (u == null) {
			return err(104);
		}
		int check = checkCode(tel, r.get("verify_code"));
		if (check != 0) {
			return err(check == 1 ? 105 : 106);
		}
		u.put("login_pwd", r.get("new_pwd"));
		return ok();
	}

	private Object[] changePassword(Req r) {
		Map<String, String> u = user(r);
		if (u == null) {
			return err(101);
		}
		if (!u.get("login_pwd").equals(r.get("old_pwd"))) {
			return err(103);
		}
		u.put("login_pwd", r.get("new_pwd"));
		return ok();
	}

	private Object[] unbindDevice(Req r) {
		for (Map<String, String> u : s.where("users", "device_token", r.get("device_token"))) {
			u.put("device_token", "");
		}
		return ok();
	}

	private Object[] verifyPhone(Req r) {
		Map<String, String> u = user(r);
		if (u == null) {
			return err(102);
		}
		if (!u.get("login_name").equals(r.get("user_tel"))) {
			return err(103);
		}
		int check = checkCode(r.get("user_tel"), r.get("verify_code"));
		return check == 0 ? ok() : err(check == 1 ? 101 : 104);
	}

	private Object[] changePhone(Req r) {
		Map<String, String> u = user(r);
		String tel = r.get("user_tel");
		if (u == null) {
			return err(102);
		}
		Map<String, String> other = s.find("users", "login_name", tel);
		if (!mobile(tel) || other != null && other != u) {
			return err(103);
		}
		int check = checkCode(tel, r.get("verify_code"));
		if (check != 0) {
			return err(check == 1 ? 101 : 104);
		}
		u.put("login_name", tel);
		return ok();
	}

	private Object[] userInfo(Req r) {
		Map<String, String> u = user(r);
		return u == null ? err(101) : ok(userRow(u));
	}

	/** The user as login and the menu header read it; the counters come from orders and fee records. */
	private Map<String, String> userRow(Map<String, String> u) {
		String id = u.get("user_id");
		BigDecimal made = BigDecimal.ZERO, waiting = BigDecimal.ZERO, done = BigDecimal.ZERO;
		for (Map<String, String> fee : s.where("fees", "user_id", id)) {
			if ("4".equals(fee.get("change_type"))) {
				made = made.add(amount(fee.get("receive_fees")));
			}
		}
		for (Map<String, String> o : s.where("orders", "owner_id", id)) {
			String state = o.get("state");
			if ("2".equals(state)) {
				waiting = waiting.add(amount(o.get("amount_paid")));
			} else if ("3".equals(state) || "4".equals(state) || "5".equals(state)) {
				done = done.add(amount(o.get("amount_paid")));
			}
		}
		return row("user_id", id, "user_type", u.get("user_type"), "is_audit", u.get("is_audit"),
				"no_pass_reason", u.get("no_pass_reason"), "nick_name", u.get("nick_name"), "head_img", u.get("head_img"),
				"telphone", dflt("telphone"), "user_fees", u.get("user_fees"), "make_money", money(made),
				"not_make_money", money(waiting), "completed_order_fees", money(done));
	}

	private Object[] editUser(Req r) {
		Map<String, String> u = user(r);
		String value = r.get("name_or_sex");
		if (u == null || value.isEmpty() || !"1".equals(r.get("mark"))) {
			return err(101);
		}
		u.put("nick_name", value);
		return ok();
	}

	private Object[] userImage(Req r) throws IOException {
		Map<String, String> u = user(r);
		List<byte[]> file = r.files("file");
		if (u == null || file.isEmpty() || file.get(0).length == 0) {
			return err(101);
		}
		u.put("head_img", s.save(file.get(0)));
		return ok();
	}

	private Object[] feedback(Req r) {
		if (r.get("content").trim().isEmpty()) {
			return err(101);
		}
		s.add("feedback", row("feedback_id", s.nextId("feedback", "feedback_id"), "user_id", r.get("user_id"),
				"content", r.get("content"), "add_time", now()));
		return ok();
	}

	// ---- shops and technicians ----

	private Object[] applyShop(Req r) throws IOException {
		Map<String, String> u = user(r);
		Object[] bad = applicant(u);
		if (bad != null) {
			return bad;
		}
		if (!landline(r.get("shop_telephone"))) {
			return err(103);
		}
		if (!mobile(r.get("contact_telephone"))) {
			return err(104);
		}
		List<byte[]> photos = r.files("shop_img"), license = r.files("license_img");
		if (photos.isEmpty()) {
			return err(106);
		}
		for (byte[] photo : photos) {
			if (photo.length == 0) {
				return err(105);
			}
		}
		bad = upload(u, license, 107, 108);
		if (bad != null) {
			return bad;
		}
		Map<String, String> shop = row("user_id", u.get("user_id"), "shop_name", r.get("shop_name"),
				"license_img", s.save(license.get(0)), "is_can_appointment", "1", "is_can_use_coupon", "0", "max_num", "10");
		copy(shop, r, SHOP_FIELDS);
		s.add("shops", shop);
		for (byte[] photo : photos) {
			addPhoto(u.get("user_id"), photo);
		}
		return underReview(u, "3");
	}

	/** Only a plain user (type 1) applies to be a shop or a technician: null when u may. */
	private static Object[] applicant(Map<String, String> u) {
		if (u == null) {
			return err(101);
		}
		return "1".equals(u.get("user_type")) ? null : err(102);
	}

	/** The applicant becomes the type applied for, waiting for review. */
	private static Object[] underReview(Map<String, String> u, String userType) {
		u.put("user_type", userType);
		u.put("is_audit", "0");
		u.put("no_pass_reason", "");
		return ok();
	}

	private static final String[] SHOP_FIELDS = {"area_id", "city_id", "class_id", "latitude", "longitude",
			"address_detail", "address", "end_time", "start_time", "contact_telephone", "contact", "shop_telephone"};

	private Object[] updateShop(Req r) {
		Map<String, String> shop = s.find("shops", "user_id", r.get("user_id"));
		if (shop == null) {
			return err(101);
		}
		if (!landline(r.get("shop_telephone"))) {
			return err(103);
		}
		if (!mobile(r.get("contact_telephone"))) {
			return err(104);
		}
		copy(shop, r, SHOP_FIELDS);
		resubmit(r.get("user_id"));
		return ok();
	}

	/** An edited application that was not approved goes back to review. */
	private void resubmit(String userId) {
		Map<String, String> u = s.find("users", "user_id", userId);
		if (u != null && !"1".equals(u.get("is_audit"))) {
			u.put("is_audit", "0");
		}
	}

	private Object[] shopInfo(Req r) {
		Map<String, String> shop = s.find("shops", "user_id", r.get("user_id"));
		if (shop == null) {
			return err(101);
		}
		Map<String, Object> out = new LinkedHashMap<>(shop);
		out.put("address_detatil", shop.get("address_detail"));
		out.put("class_name", name("classes", "class_id", shop.get("class_id"), "class_name"));
		out.put("city_name", name("cities", "city_id", shop.get("city_id"), "city_name"));
		out.put("area_name", name("areas", "area_id", shop.get("area_id"), "area_name"));
		out.put("shop_photo_list", s.where("photos", "user_id", r.get("user_id")));
		return ok(out);
	}

	private Map<String, String> addPhoto(String userId, byte[] data) throws IOException {
		String url = s.save(data);
		return s.add("photos", row("photo_id", s.nextId("photos", "photo_id"), "user_id", userId, "source_img", url,
				"big_img", url));
	}

	private Object[] addShopPhoto(Req r) throws IOException {
		Object[] bad = upload(s.find("shops", "user_id", r.get("user_id")), r.files("shop_img"), 103, 104);
		return bad != null ? bad : ok(List.of(addPhoto(r.get("user_id"), r.files("shop_img").get(0))));
	}

	/** Checks an upload's owner record and file part: null when both are there. */
	private static Object[] upload(Map<String, String> owner, List<byte[]> file, int emptyCode, int missingCode) {
		if (owner == null) {
			return err(101);
		}
		if (file.isEmpty()) {
			return err(missingCode);
		}
		return file.get(0).length == 0 ? err(emptyCode) : null;
	}

	private Object[] shopSettings(Req r) {
		Map<String, String> shop = s.find("shops", "user_id", r.get("user_id"));
		return shop == null ? err(101) : ok(pick(shop, "is_can_appointment", "is_can_use_coupon", "max_num"));
	}

	private Object[] setShopSetting(Req r) {
		Map<String, String> shop = s.find("shops", "user_id", r.get("user_id"));
		String key = switch (r.get("mark")) {
			case "1" -> "is_can_appointment";
			case "2" -> "is_can_use_coupon";
			case "3" -> "max_num";
			default -> null;
		};
		if (shop == null || key == null) {
			return err(101);
		}
		shop.put(key, r.get("value"));
		return ok();
	}

	private static final String[] MASTER_FIELDS = {"master_type_id", "city_id", "class_id", "latitude", "longitude",
			"master_desc", "speciality", "work_place", "native_place", "contact_telephone", "work_year"};

	private Object[] applyMaster(Req r) throws IOException {
		Map<String, String> u = user(r);
		Object[] bad = applicant(u);
		if (bad != null) {
			return bad;
		}
		if (!mobile(r.get("contact_telephone"))) {
			return err(103);
		}
		List<byte[]> photo = r.files("master_photo"), idCard = r.files("idcard_img");
		bad = upload(u, photo, 104, 105);
		if (bad == null) {
			bad = upload(u, idCard, 106, 107);
		}
		if (bad != null) {
			return bad;
		}
		Map<String, String> master = row("user_id", u.get("user_id"), "real_name", r.get("real_name"),
				"profession_title", r.get("profession_title"), "master_photo", s.save(photo.get(0)),
				"id_card_img", s.save(idCard.get(0)), "is_visiting_service", "0", "free_distance", "0", "traffic_fees", "0");
		copy(master, r, MASTER_FIELDS);
		s.add("masters", master);
		return underReview(u, "2");
	}

	private Object[] updateMaster(Req r) {
		Map<String, String> master = s.find("masters", "user_id", r.get("user_id"));
		if (master == null) {
			return err(102);
		}
		if (!mobile(r.get("contact_telephone"))) {
			return err(103);
		}
		copy(master, r, MASTER_FIELDS);
		resubmit(r.get("user_id"));
		return ok();
	}

	private Object[] masterInfo(Req r) {
		Map<String, String> master = s.find("masters", "user_id", r.get("user_id"));
		if (master == null) {
			return err(101);
		}
		Map<String, String> out = new LinkedHashMap<>(master);
		out.put("master_type_name", name("master_types", "master_type_id", master.get("master_type_id"), "master_type_name"));
		out.put("class_name", name("classes", "class_id", master.get("class_id"), "class_name"));
		out.put("city_name", name("cities", "city_id", master.get("city_id"), "city_name"));
		return ok(out);
	}

	private Object[] masterPhoto(Req r) throws IOException {
		Map<String, String> master = s.find("masters", "user_id", r.get("user_id"));
		Object[] bad = upload(master, r.files("master_photo"), 103, 104);
		if (bad != null) {
			return bad;
		}
		master.put("master_photo", s.save(r.files("master_photo").get(0)));
		return ok();
	}

	private Object[] masterSettings(Req r) {
		Map<String, String> master = s.find("masters", "user_id", r.get("user_id"));
		return master == null ? err(101) : ok(pick(master, "is_visiting_service", "free_distance", "traffic_fees"));
	}

	private Object[] setMaster(Req r, String... keys) {
		Map<String, String> master = s.find("masters", "user_id", r.get("user_id"));
		if (master == null) {
			return err(101);
		}
		copy(master, r, keys);
		return ok();
	}

	// ---- projects ----

	private Object[] itemList(Req r) {
		String userId = r.get("user_id");
		List<Map<String, String>> out = new ArrayList<>();
		if ("1".equals(r.get("mark"))) {
			for (Map<String, String> item : s.where("items", "user_id", userId)) {
				out.add(checked(item, "0"));
			}
		} else if ("2".equals(r.get("mark"))) {
			for (Map<String, String> pick : s.where("picks", "user_id", userId)) {
				Map<String, String> item = s.find("items", "item_id", pick.get("item_id"));
				if (item != null) {
					out.add(checked(item, "1"));
				}
			}
		}
		return page(out, r);
	}

	private Object[] optionalItems(Req r) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> item : s.table("items")) {
			out.add(checked(item, picked(r.get("user_id"), item.get("item_id")) != null ? "1" : "0"));
		}
		return page(out, r);
	}

	private Map<String, String> picked(String userId, String itemId) {
		return s.find("picks", "user_id", userId, "item_id", itemId);
	}

	private static Map<String, String> checked(Map<String, String> item, String isChecked) {
		Map<String, String> out = new LinkedHashMap<>(item);
		out.put("is_checked", isChecked);
		return out;
	}

	/** The technician's picks become exactly the items sent. */
	private Object[] pickItems(Req r) {
		String userId = r.get("user_id");
		if (s.find("masters", "user_id", userId) == null) {
			return err(101);
		}
		s.table("picks").removeIf(p -> userId.equals(p.get("user_id")));
		for (String id : r.get("item_idstr").split("\\|")) {
			if (s.find("items", "item_id", id) != null && picked(userId, id) == null) {
				s.add("picks", row("user_id", userId, "item_id", id));
			}
		}
		return ok();
	}

	private static final String[] ITEM_TEXT = {"special_warn", "item_detail", "item_desc", "present_price",
			"original_price", "service_time", "item_name"};

	private Object[] addItem(Req r) throws IOException {
		Object[] bad = upload(s.find("shops", "user_id", r.get("user_id")), r.files("item_img"), 103, 104);
		if (bad != null) {
			return bad;
		}
		Map<String, String> item = row("item_id", s.nextId("items", "item_id"), "user_id", r.get("user_id"),
				"item_img", s.save(r.files("item_img").get(0)), "order_description", r.get("order_description"));
		copy(item, r, ITEM_TEXT);
		s.add("items", item);
		return ok();
	}

	private Object[] editItem(Req r) {
		Map<String, String> item = s.find("items", "item_id", r.get("item_id"));
		if (item == null) {
			return err(101);
		}
		copy(item, r, ITEM_TEXT);
		return ok();
	}

	private Object[] itemImage(Req r) throws IOException {
		Map<String, String> item = s.find("items", "item_id", r.get("item_id"));
		Object[] bad = upload(item, r.files("item_img"), 103, 104);
		if (bad != null) {
			return bad;
		}
		item.put("item_img", s.save(r.files("item_img").get(0)));
		return ok(row("photo_img", item.get("item_img")));
	}

	private Object[] deleteItem(Req r) {
		String userId = r.get("user_id"), itemId = r.get("item_id");
		if ("2".equals(r.get("mark"))) {
			return s.table("picks").remove(picked(userId, itemId)) ? ok() : err(101);
		}
		Map<String, String> item = s.find("items", "item_id", itemId);
		if (!"1".equals(r.get("mark")) || item == null || !userId.equals(item.get("user_id"))) {
			return err(101);
		}
		if (!s.where("orders", "item_id", itemId).isEmpty()) {
			return err(103);
		}
		s.table("items").remove(item);
		s.table("picks").removeIf(p -> itemId.equals(p.get("item_id")));
		return ok();
	}

	// ---- orders ----

	private Object[] orderList(Req r) {
		String mark = r.get("mark");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : newest(s.where("orders", "owner_id", r.get("user_id")))) {
			String state = o.get("state");
			if ("1".equals(o.get("hidden")) || "1".equals(mark) && !"2".equals(state) || "2".equals(mark) && !"3".equals(state)) {
				continue;
			}
			out.add(row("order_id", o.get("order_id"), "item_name", name("items", "item_id", o.get("item_id"), "item_name"),
					"state", state, "service_time", o.get("service_time"), "nick_name", o.get("nick_name"),
					"telephone", o.get("telephone")));
		}
		return page(out, r);
	}

	private Object[] orderDetail(Req r) {
		Map<String, String> o = s.find("orders", "order_id", r.get("order_id"));
		if (o == null) {
			return err(101);
		}
		Map<String, Object> out = new LinkedHashMap<>(row("order_sn", o.get("order_sn"), "add_time", o.get("add_time"),
				"address", o.get("address"), "consignee", o.get("consignee"), "telphone", o.get("telephone"),
				"buy_num", o.get("buy_num"), "total_fees", o.get("total_fees"), "amount_paid", o.get("amount_paid"),
				"time", o.get("service_time")));
		String owner = o.get("owner_id");
		Map<String, String> shop = s.find("shops", "user_id", owner), master = s.find("masters", "user_id", owner);
		if (shop != null) {
			out.put("shopormasterinfo", row("key_id", owner, "key_name", shop.get("shop_name"),
					"key_address", shop.get("address") + shop.get("address_detail")));
		} else if (master != null) {
			out.put("shopormasterinfo", row("key_id", owner, "key_name", master.get("real_name"),
					"key_address", master.get("work_place")));
		}
		Map<String, String> item = s.find("items", "item_id", o.get("item_id"));
		if (item != null) {
			out.put("serviceiteminfo", pick(item, "item_name", "service_time", "item_desc", "original_price", "present_price"));
		}
		return ok(out);
	}

	/** Only a paid order waiting for service (2) can be served (3, credited to its owner) or missed (7). */
	private Object[] orderState(Req r) {
		Map<String, String> o = s.find("orders", "order_id", r.get("order_id"));
		String state = r.get("order_state");
		if (o == null) {
			return err(101);
		}
		if (!"2".equals(o.get("state")) || !"3".equals(state) && !"7".equals(state)) {
			return err(103);
		}
		o.put("state", state);
		Map<String, String> owner = s.find("users", "user_id", o.get("owner_id"));
		if ("3".equals(state) && owner != null) {
			BigDecimal paid = amount(o.get("amount_paid"));
			book(owner, amount(owner.get("user_fees")).add(paid), "4", paid, "订单收入 " + o.get("order_sn"), o.get("order_id"));
		}
		return ok();
	}

	/** Sets the user's balance and adds the change to their fee records (change_type 4 income, 5 withdrawal). */
	private void book(Map<String, String> u, BigDecimal balance, String changeType, BigDecimal sum, String detail,
			String keyId) {
		u.put("user_fees", money(balance));
		s.add("fees", row("record_id", s.nextId("fees", "record_id"), "user_id", u.get("user_id"), "change_type", changeType,
				"receive_fees", money(sum), "account_fees", money(balance), "record_detail", detail, "key_id", keyId,
				"add_time", now()));
	}

	private Object[] deleteOrder(Req r) {
		Map<String, String> o = s.find("orders", "order_id", r.get("order_id"));
		if (o == null || !"2".equals(r.get("mark"))) {
			return err(101);
		}
		if ("2".equals(o.get("state"))) {
			return err(103);
		}
		o.put("hidden", "1");
		return ok();
	}

	private Object[] comment(Req r) {
		Map<String, String> c = s.find("comments", "order_id", r.get("order_id"));
		return c == null ? err(101) : ok(pick(c, "nick_name", "head_img", "score", "comment", "add_time"));
	}

	// ---- time slots ----

	/** The technician's day template, made from the default slot times the first time it is asked for. */
	private List<Map<String, String>> template(String userId) {
		List<Map<String, String>> times = s.where("times", "user_id", userId);
		if (times.isEmpty()) {
			for (String t : dflt("slot_times").split(",")) {
				times.add(s.add("times", row("time_id", s.nextId("times", "time_id"), "user_id", userId,
						"use_time", t, "is_use", "1")));
			}
		}
		times.sort((a, b) -> a.get("use_time").compareTo(b.get("use_time")));
		return times;
	}

	private Object[] timeTemplate(Req r) {
		if (s.find("masters", "user_id", r.get("user_id")) == null) {
			return err(101);
		}
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : template(r.get("user_id"))) {
			out.add(pick(t, "time_id", "use_time", "is_use"));
		}
		return list(out);
	}

	/** A date's slots: the template, then the per-date choices; booked slots are not free. */
	private Object[] dateSlots(Req r) {
		String userId = r.get("key_id");
		if (!"2".equals(r.get("mark")) || s.find("masters", "user_id", userId) == null) {
			return err(101);
		}
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : template(userId)) {
			String at = r.get("appoint_time") + " " + t.get("use_time");
			Map<String, String> day = s.find("date_times", "user_id", userId, "use_time", at);
			String use = booked(userId, at) ? "0" : day != null ? day.get("is_use") : t.get("is_use");
			out.add(row("time_id", t.get("time_id"), "use_time", t.get("use_time"), "is_use", use));
		}
		return list(out);
	}

	private boolean booked(String userId, String at) {
		for (Map<String, String> o : s.where("orders", "owner_id", userId, "service_time", at)) {
			if ("1".equals(o.get("state")) || "2".equals(o.get("state"))) {
				return true;
			}
		}
		return false;
	}

	private Object[] setTime(Req r) {
		String userId = r.get("user_id"), isUse = r.get("is_use"), at = r.get("use_time");
		if (s.find("masters", "user_id", userId) == null || !"1".equals(isUse) && !"0".equals(isUse)) {
			return err(101);
		}
		if ("1".equals(r.get("source_mark"))) {
			Map<String, String> t = s.find("times", "time_id", r.get("time_id"), "user_id", userId);
			if (t == null) {
				return err(101);
			}
			t.put("is_use", isUse);
			return ok();
		}
		if (!"2".equals(r.get("source_mark")) || !at.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			return err(101);
		}
		if (booked(userId, at)) {
			return err(103);
		}
		Map<String, String> day = s.find("date_times", "user_id", userId, "use_time", at);
		if (day == null) {
			s.add("date_times", row("user_id", userId, "use_time", at, "is_use", isUse));
		} else {
			day.put("is_use", isUse);
		}
		return ok();
	}

	// ---- messages, money, misc ----

	/** The message if it is addressed to this user (or to all, user_id 0) and not deleted by them. */
	private Map<String, String> message(String systemId, String userId) {
		Map<String, String> m = s.find("messages", "system_id", systemId);
		if (m == null || !"0".equals(m.get("user_id")) && !m.get("user_id").equals(userId)) {
			return null;
		}
		return s.find("msg_deletes", "user_id", userId, "system_id", systemId) == null ? m : null;
	}

	private Object[] messageList(Req r) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : newest(s.table("messages"))) {
			if (message(m.get("system_id"), r.get("user_id")) != null) {
				out.add(pick(m, "system_id", "title", "type", "logo_id", "add_time"));
			}
		}
		return page(out, r);
	}

	private Object[] deleteMessage(Req r) {
		if (message(r.get("system_id"), r.get("user_id")) == null) {
			return err(101);
		}
		s.add("msg_deletes", row("system_id", r.get("system_id"), "user_id", r.get("user_id")));
		return ok();
	}

	private Object[] messageDetail(Req r) {
		Map<String, String> m = message(r.get("system_id"), r.get("user_id"));
		return m == null ? err(101) : ok(pick(m, "content"));
	}

	private Object[] withdraw(Req r) {
		Map<String, String> u = user(r);
		BigDecimal sum = amount(r.get("withdrawals_amount"));
		if (u == null || sum.compareTo(new BigDecimal("0.01")) < 0) {
			return err(101);
		}
		BigDecimal balance = amount(u.get("user_fees"));
		if (sum.compareTo(balance) > 0) {
			return err(103);
		}
		Map<String, String> w = s.add("withdrawals", row("withdrawal_id", s.nextId("withdrawals", "withdrawal_id"),
				"user_id", u.get("user_id"), "withdrawals_amount", money(sum), "add_time", now()));
		copy(w, r, "type", "bank_name", "cardholder", "withdrawals_account");
		book(u, balance.subtract(sum), "5", sum, "提现", w.get("withdrawal_id"));
		return ok();
	}

	private Object[] version(Req r) {
		Map<String, String> v = s.find("versions", "category", r.get("category"));
		return v == null ? err(101) : ok(pick(v, "version_num", "version_name", "update_content", "update_time", "address"));
	}

	private Object[] helpUrl(Req r) {
		Map<String, String> help = s.find("helps", "helper_id", r.get("helper_id"));
		return help == null ? err(101) : ok(row("url", "http://api.merchant.example/help/" + help.get("helper_id") + ".html"));
	}

	// ---- helpers ----

	private static Object[] ok(Object result) {
		return new Object[] {100, result};
	}

	private static Object[] ok() {
		return ok("");
	}

	private static Object[] err(int code) {
		return new Object[] {code, ""};
	}

	private static Object[] found(Map<String, String> row) {
		return row == null ? err(101) : ok(row);
	}

	/** A list reply: 101 (the app's "no data") when empty. */
	private static Object[] list(List<?> rows) {
		return new Object[] {rows.isEmpty() ? 101 : 100, rows};
	}

	/** One page (page from 1, page_size) of the rows. */
	private static Object[] page(List<?> rows, Req r) {
		int size = number(r.get("page_size"), 30), page = number(r.get("page"), 1);
		int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
		return list(rows.subList(from, Math.min(rows.size(), from + Math.max(1, size))));
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static List<Map<String, String>> newest(List<Map<String, String>> rows) {
		List<Map<String, String>> out = new ArrayList<>(rows);
		out.sort((a, b) -> b.get("add_time").compareTo(a.get("add_time")));
		return out;
	}

	private Map<String, String> user(Req r) {
		return s.find("users", "user_id", r.get("user_id"));
	}

	private String dflt(String key) {
		return s.table("defaults").get(0).get(key);
	}

	private String name(String table, String idKey, String id, String nameKey) {
		Map<String, String> row = s.find(table, idKey, id);
		return row == null ? "" : row.get(nameKey);
	}

	/** The row's values of these keys, in this order ("" where missing). */
	private static Map<String, String> pick(Map<String, String> from, String... keys) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String key : keys) {
			out.put(key, from.getOrDefault(key, ""));
		}
		return out;
	}

	private static void copy(Map<String, String> target, Req r, String... keys) {
		target.putAll(pick(r.p(), keys));
	}

	private static boolean mobile(String tel) {
		return tel.matches("1[3-9]\\d{9}");
	}

	private static boolean landline(String tel) {
		return tel.matches("[0-9-]{7,20}");
	}

	private static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s);
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
