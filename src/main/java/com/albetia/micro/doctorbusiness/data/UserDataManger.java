/*
 * Wraps each merchant server endpoint in a static method that takes plain string arguments and
 * returns the server's reply as a string. Most methods fill a HashMap of form fields and pass it,
 * with the endpoint URL and the value 2, to GetPostUtils.getDataByPostEnstry. Those methods return
 * its result unchanged. The methods that send images instead build a multipart request with Apache
 * HttpClient: file parts, then a "para" part holding a JSON string whose values are each passed
 * through Base64Utils.encode(..., 1), with the whole string then encoded again with mode 2. Their
 * reply is passed through Base64Utils.decode(..., 2). The only state shared between methods is the
 * log tag, so the methods can be called in any order.
 */
package com.albetia.micro.doctorbusiness.data;

import android.util.Log;

import com.albetia.micro.doctorbusiness.utils.MD5;
import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.GetPostUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Holds no instance state; every method is static and builds its own map or HTTP client per call,
 * so one call never sees another call's fields.
 */
public class UserDataManger {
	/**
	 * Logcat tag used by every Log.i call below, including the ones that print server replies and
	 * request parameters.
	 */
	private static final String TAG = "chh";

	/**
	 * Sends the device location and device token with the credentials. The reply is logged under
	 * TAG and returned without parsing.
	 */
	public static String login(String latitude, String longitude,
			String device_token, String device_type, String login_name,
			String login_pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("device_token", device_token);
		map.put("device_type", device_type);
		// The password goes through MD5.getMD5 twice, so the server receives a digest of a digest.
		// regist, updatePwd and updateUserPwd do the same, so a password set through any of them
		// matches what login sends.
		map.put("login_pwd", MD5.getMD5(MD5.getMD5(login_pwd)));
		map.put("login_name", login_name);
		// The trailing 2 is passed by every form-post method in this class.
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/merchantlogin", map,2);
		Log.i(TAG, "login result is ==" + result);
		return result;
	}

	/**
	 * Sends only the phone number. The code the server sends back is the one regist and updatePwd
	 * expect as verify_code.
	 */
	public static String getVerifyCode(String user_tel) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_tel", user_tel);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/getverifycode", map,2);
		Log.i(TAG, "verifyCode result is ==" + result);
		return result;
	}

	/**
	 * Unlike login, no latitude or longitude is sent; the other fields use the same keys as login.
	 */
	public static String regist(String verify_code, String device_token,
			String device_type, String login_name, String login_pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verify_code", verify_code);
		map.put("device_token", device_token);
		map.put("device_type", device_type);
		map.put("login_pwd", MD5.getMD5(MD5.getMD5(login_pwd)));
		map.put("login_name", login_name);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/regist", map,2);
		Log.i(TAG, "regist result is ==" + result);
		return result;
	}

	/**
	 * 修改/忘记密码
	 * 
	 * @param verify_code
	 * @param user_pwd
	 * @param user_tel
	 * @return
	 */
	public static String updatePwd(String verify_code, String user_pwd,
			String user_tel) {
		// Used for both changing and resetting a password by phone number. It needs a verification
		// code rather than the old password, which is what separates it from updateUserPwd.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verify_code", verify_code);
		// The phone number is sent under the key login_name, not user_tel, so the server matches
		// it against the account name.
		map.put("login_name", user_tel);
		map.put("new_pwd", MD5.getMD5(MD5.getMD5(user_pwd)));
		String result = GetPostUtils.getDataByPostEnstry("http://api.merchant.example/updatepwd",
				map,2);
		Log.i(TAG, "update_pwd result is ==" + result);
		return result;
	}
	/**
	 * 获取店铺项目或大神项目列表
	 * @param mark
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getShopProjectList(String mark, String user_id,int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mark", mark);
		map.put("user_id", user_id);
		// Page is sent as text, e.g. page 3 becomes "3"; the page size is fixed at "30" here and
		// in getSelectProjectList.
		map.put("page", page+"");
		map.put("page_size", "30");
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/shopormasteritemlist", map,2);
		Log.i(TAG, "shopitemlist result is ==" + result);
		return result;
	}
	/**
	 * Same paging as getShopProjectList but without mark, and against a different endpoint. It
	 * logs with the same "shopitemlist" prefix, so the two calls cannot be told apart in the log.
	 */
	public static String getSelectProjectList(String user_id, int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("page", page+"");
		map.put("page_size", "30");
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/optionalitemlist", map,2);
		Log.i(TAG, "shopitemlist result is ==" + result);
		return result;
	}
	/**
	 * 大神选择项目
	 * @param user_id
	 * @param item_idstr
	 * @return
	 */
	public static String masterSelectProject(String user_id, String item_idstr) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// item_idstr is forwarded as one string; any joining of several ids must be done by the
		// caller.
		map.put("item_idstr", item_idstr);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/additemmasterrelation", map,2);
		Log.i(TAG, "additemmasterrelation result is ==" + result);
		return result;
	}

	public static String getProjectTabooKnow() {
		// An empty map is still passed because the post helper takes a map; the request carries no
		// fields. getCityList does the same.
		Map<String, String> map = new HashMap<String, String>();
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/getspecialwarnandorderinfomation", map,2);
		Log.i(TAG, "getspecialwarnandorderinfomation result is ==" + result);
		return result;
	}

	/**
	 * 查看用户详细信息
	 * 
	 * @param helper_id
	 * @return
	 */
	public static String getHelperInfo(String helper_id) {
		// Sends only helper_id and returns the raw reply after logging it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("helper_id", helper_id);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/gethelperinfo", map,2);
		Log.i(TAG, "gethelperinfo result is ==" + result);
		return result;
	}
	/**
	 * 获取城市列表
	 * 
	 * @return
	 */
	public static String getCityList() {
		// Unlike the methods above, this one and most below return the reply without logging it.
		Map<String, String> map = new HashMap<String, String>();
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/citylist", map, 2);
	}

	/**
	 * 获取地区列表
	 * 
	 * @param city_id
	 * @return
	 */
	public static String getAreaList(String city_id) {
		Map<String, String> map = new HashMap<String, String>();
		// The city_id is typically one taken from a getCityList reply, though the code does not
		// check this.
		map.put("city_id", city_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/arealist", map, 2);
	}
	/**
	 * 获取预约订单详情
	 * 
	 * @param order_id
	 * @return
	 */
	public static String getAppointOrderDetails(String order_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Sends only the order id; the reply is returned as received.
		map.put("order_id", order_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/getappointmentorderinfo", map, 2);
	}
	/**
	 * 申请入驻
	 */
	public static String applyToShop(String user_id, String area_id,
			String city_id, String class_id, String latitude,
			String longitude, String address_detail, String address,
			String end_time, String start_time, String contact_telephone,
			String contact, String shop_telephone, String shop_name,
			 List<String> list, String license_img) {
		// A new client is created per call and shut down before returning, so no connection is
		// reused between uploads.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.merchant.example/addmerchant");
		// Stays null only if an Error, not an Exception, escapes the try block; any Exception
		// replaces it with an error text.
		String serverResponse = null;
		try {
			// The progress callback is left empty, so upload progress is not reported to the
			// caller.
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {

						}
					});
			// One "shop_img" part is added per path, all under the same field name. An empty list
			// adds none, and a null list throws inside the try and ends up as the error text.
			for (int i = 0; i < list.size(); i++) {
				// Logs the list size once per image, not the path being added.
				Log.i(TAG, "list==" + list.size());
				multipartContent.addPart("shop_img",
						new FileBody(new File(list.get(i))));
			}
			// The license image is added after the shop images and before "para".
			multipartContent.addPart("license_img",
					new FileBody(new File(license_img)));
			// The JSON is assembled by hand. Each value is encoded with mode 1 before it is placed
			// between quotes, and no value is escaped in any other way.
			String paramInfo = "{\"user_id\":\""
					+ Base64Utils.encode(user_id, 1) + "\",\"area_id\":\""
					+ Base64Utils.encode(area_id, 1) + "\",\"city_id\":\""
					+ Base64Utils.encode(city_id, 1) + "\",\"class_id\":\""
					+ Base64Utils.encode(class_id, 1) + "\",\"latitude\":\""
					+ Base64Utils.encode(latitude, 1) + "\",\"longitude\":\""
					+ Base64Utils.encode(longitude, 1)
					+ "\",\"address_detail\":\""
					+ Base64Utils.encode(address_detail, 1)
					+ "\",\"address\":\"" + Base64Utils.encode(address, 1)
					+ "\",\"end_time\":\"" + Base64Utils.encode(end_time, 1)
					+ "\",\"start_time\":\""
					+ Base64Utils.encode(start_time, 1)
					+ "\",\"contact_telephone\":\""
					+ Base64Utils.encode(contact_telephone, 1)
					+ "\",\"contact\":\"" + Base64Utils.encode(contact, 1)
					+ "\",\"shop_telephone\":\""
					+ Base64Utils.encode(shop_telephone, 1)
					+ "\",\"shop_name\":\""
					+ Base64Utils.encode(shop_name, 1) + "\"}";
			Log.i(TAG, "paramInfo==" + paramInfo);
			// The whole JSON text is encoded a second time with mode 2 and sent as the single text
			// field "para".
			String param = Base64Utils.encode(paramInfo, 2);
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			// The reply body is read as text whatever the HTTP status, so an error page from the
			// server is returned the same way as a normal reply.
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the reply becomes text such as "error===" plus the message and
			// exception class. Callers get this string rather than an exception.
			serverResponse = "error===" + e.getMessage() + "=="
					+ e.getClass();
		}
		// Runs after both the normal path and the catch block, releasing the connection.
		httpClient.getConnectionManager().shutdown();
		try {
			// Tries to decode the reply. If decoding throws, the exception is ignored and the
			// undecoded text (or the error string) is returned, so callers may receive either
			// form.
			serverResponse = Base64Utils.decode(serverResponse, 2);
		} catch (Exception e) {

		}
		return serverResponse;
	}
	/**
	 * 添加店铺项目
	 */
	public static String addShopProject(String order_description,
			String special_warn, String item_detail, String item_desc,
			String present_price, String original_price, String service_time,
			String item_name, String user_id, String item_img) {
		// Uses the same multipart steps as applyToShop, but with a single "item_img" file and the
		// item fields in "para".
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.merchant.example/addshopitem");
		String serverResponse = null;
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {

						}
					});
			
			multipartContent.addPart("item_img", new FileBody(new File(item_img)));
			// user_id is placed last in the JSON; the order of keys matches the parameter order
			// except that user_id is moved to the end.
			String paramInfo = "{\"order_description\":\"" + Base64Utils.encode(order_description, 1) + "\",\"special_warn\":\""
					+ Base64Utils.encode(special_warn, 1) + "\",\"item_detail\":\"" + Base64Utils.encode(item_detail, 1) + "\",\"item_desc\":\""
					+ Base64Utils.encode(item_desc, 1) + "\",\"present_price\":\"" + Base64Utils.encode(present_price, 1) + "\",\"original_price\":\""
					+ Base64Utils.encode(original_price, 1) + "\",\"service_time\":\"" + Base64Utils.encode(service_time, 1) + "\",\"item_name\":\""
					+ Base64Utils.encode(item_name, 1) + "\",\"user_id\":\"" + Base64Utils.encode(user_id, 1) + "\"}";
			Log.i(TAG, "paramInfo==" + paramInfo);
			String param = Base64Utils.encode(paramInfo, 2);
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			serverResponse = "error===" + e.getMessage() + "=="
					+ e.getClass();
		}
		httpClient.getConnectionManager().shutdown();
		try {
			serverResponse = Base64Utils.decode(serverResponse, 2);
		} catch (Exception e) {

		}
		return serverResponse;
	}
	/**
	 * 查看项目详情
	 * @param item_id
	 * @return
	 */
	public static String getProjectDetail(String item_id) {
		// Plain form post with the item id; the endpoint path keeps its mixed case.
		Map<String, String> map = new HashMap<String, String>();
		map.put("item_id", item_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/ServiceItemInfo", map,2);
	}
	/**
	 * 获取商户用户信息
	 * @param user_id
	 * @return
	 */
	public static String getUserInfo(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/merchantuserinfo", map,2);
	}
	
	/**
	 * 删除店铺或大神项目
	 * @param user_id
	 * @param mark
	 * @param item_id
	 * @return
	 */
	public static String delShopOrMasterProject(String user_id,String mark,String item_id) {
		// mark selects which kind of item is deleted, as in getShopProjectList; it is forwarded
		// unchanged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("mark", mark);
		map.put("item_id", item_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/deleteshopormasteritem", map,2);
	}
	/**
	 * 更新大神头像
	 * @param user_id
	 * @param master_photo
	 * @return
	 */
	public static String updateMasterImage(String user_id,String master_photo) {
		// Uploads one photo as "master_photo", with only user_id inside "para". Its steps and
		// error text match applyToShop.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.merchant.example/updatemasterimage");
		String serverResponse = null;
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {

						}
					});
			
			multipartContent.addPart("master_photo", new FileBody(new File(master_photo)));
			// A single-key JSON; the user id still gets the mode 1 encoding before the outer mode
			// 2 encoding.
			String paramInfo = "{\"user_id\":\"" + Base64Utils.encode(user_id, 1) + "\"}";
			Log.i(TAG, "paramInfo==" + paramInfo);
			String param = Base64Utils.encode(paramInfo, 2);
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			serverResponse = "error===" + e.getMessage() + "=="+ e.getClass();
		}
		httpClient.getConnectionManager().shutdown();
		try {
			serverResponse = Base64Utils.decode(serverResponse, 2);
		} catch (Exception e) {

		}
		return serverResponse;
	}
	/**
	 * 删除店铺照片
	 * @param photo_id
	 * @return
	 */
	public static String delShopImage(String photo_id) {
		// Deletes by photo id alone; no user id is sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("photo_id", photo_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/deleteshopimage", map,2);
	}
	/**
	 * 添加店铺照片
	 * @param shop_img
	 * @param user_id
	 * @return
	 */
	public static String addShopImage(String shop_img,String user_id) {
		// Adds one shop photo per call, unlike applyToShop, which sends a list.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.merchant.example/addshopimage");
		String serverResponse = null;
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {

						}
					});
			
			multipartContent.addPart("shop_img", new FileBody(new File(shop_img)));
			String paramInfo = "{\"user_id\":\"" + Base64Utils.encode(user_id, 1) + "\"}";
			Log.i(TAG, "paramInfo==" + paramInfo);
			String param = Base64Utils.encode(paramInfo, 2);
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			serverResponse = "error===" + e.getMessage() + "=="+ e.getClass();
		}
		httpClient.getConnectionManager().shutdown();
		try {
			serverResponse = Base64Utils.decode(serverResponse, 2);
		} catch (Exception e) {

		}
		return serverResponse;
	}
	/**
	 * 修改店铺信息
	 * @param area_id
	 * @param city_id
	 * @param class_id
	 * @param latitude
	 * @param longitude
	 * @param address_detail
	 * @param address
	 * @param end_time
	 * @param start_time
	 * @param contact_telephone
	 * @param contact
	 * @param shop_telephone
	 * @param user_id
	 * @return
	 */
	public static String updateShopInfo(String area_id,
			String city_id, String class_id, String latitude,
			String longitude, String address_detail, String address,
			String end_time, String start_time, String contact_telephone,
			String contact, String shop_telephone, String user_id) {
		// Sends the same shop fields as applyToShop minus shop_name and the images, but as a plain
		// form post. Values are therefore not passed through Base64Utils here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("area_id", area_id);
		map.put("city_id", city_id);
		map.put("class_id", class_id);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("address_detail", address_detail);
		map.put("address", address);
		map.put("end_time", end_time);
		map.put("start_time", start_time);
		map.put("contact_telephone", contact_telephone);
		map.put("contact", contact);
		map.put("shop_telephone", shop_telephone);
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/updatemerchantinfo", map,2);
	}
	/**
	 * 获取店铺信息
	 * @param user_id
	 * @return
	 */
	public static String getShopInfo(String user_id) {
		// Returns the shop record for user_id exactly as received.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/getshopinfo", map,2);
	}
	/**
	 * 获取大神信息
	 * @param user_id
	 * @return
	 */
	public static String getMasterInfo(String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		// Same request shape as getShopInfo against a different endpoint.
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/getmasterinfo", map,2);
	}
	/**
	 * 修改密码
	 * 
	 * @param new_pwd
	 * @param old_pwd
	 * @param user_id
	 * @return
	 */
	public static String updateUserPwd(String new_pwd,String old_pwd,String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Both the new and the old password are double-hashed the same way login hashes them, so
		// the server can compare old_pwd with the stored value.
		map.put("new_pwd", MD5.getMD5(MD5.getMD5(new_pwd)));
		map.put("old_pwd", MD5.getMD5(MD5.getMD5(old_pwd)));
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/updateoldpwd", map,2);
		
	}
	/**
	 * 退出登录
	 * @param device_token
	 * @return
	 */
	public static String exit(String device_token) {
		Map<String, String> map = new HashMap<String, String>();
		// user_id and device_type are both sent as the fixed text "0"; only device_token comes
		// from the caller.
		map.put("user_id", 0+"");
		map.put("device_type", 0+"");
		map.put("device_token", device_token);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/updatedevicestate", map, 2);
		Log.i(TAG, "updatedevicestate result is ==" + result);
		return result;
	}
	/**
	 * 意见反馈
	 * @param content
	 * @param user_id
	 * @return
	 */
	public static String feedBack(String content,String user_id) {
		// Sends the feedback text as given, with no length check, and logs the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("content", content);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/addfeedback", map, 2);
		Log.i(TAG, "feedback result is ==" + result);
		return result;
	}
	/**
	 * 修改店铺项目信息
	 * @param special_warn
	 * @param item_detail
	 * @param item_desc
	 * @param present_price
	 * @param original_price
	 * @param service_time
	 * @param item_name
	 * @param item_id
	 * @return
	 */
	public static String updateShopProject(String special_warn,
			String item_detail, String item_desc, String present_price,
			String original_price, String service_time, String item_name,
			String item_id) {
		// Edits the item text fields by item_id as a plain form post. Unlike addShopProject, it
		// sends no order_description, no user_id and no image; the image is changed through
		// updateProjectImage.
		Map<String, String> map = new HashMap<String, String>();
		map.put("special_warn", special_warn);
		map.put("item_detail", item_detail);
		map.put("item_desc", item_desc);
		map.put("present_price", present_price);
		map.put("original_price", original_price);
		map.put("service_time", service_time);
		map.put("item_name", item_name);
		map.put("item_id", item_id);
		String result = GetPostUtils.getDataByPostEnstry(
				"http://api.merchant.example/editshopitem", map, 2);
		Log.i(TAG, "editshopitem result is ==" + result);
		return result;
	}
	/**
	 * 修改项目图片
	 * @param item_id
	 * @param item_img
	 * @return
	 */
	public static String updateProjectImage(String item_id,
		 String item_img) {
		// Replaces an item's image by item_id using the same multipart steps as updateMasterImage.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost("http://api.merchant.example/updateshopitemimage");
		String serverResponse = null;
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {

						}
					});
			multipartContent.addPart("item_img",
					new FileBody(new File(item_img)));
			// The item id is encoded with mode 1 inside the JSON, then the JSON is encoded with
			// mode 2 below.
			String paramInfo = "{\"item_id\":\""
					+ Base64Utils.encode(item_id, 1) + "\"}";
			Log.i(TAG, "paramInfo==" + paramInfo);
			String param = Base64Utils.encode(paramInfo, 2);
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			serverResponse = "error===" + e.getMessage() + "=="
					+ e.getClass();
		}
		// Shuts the client down before decoding, as in the other upload methods.
		httpClient.getConnectionManager().shutdown();
		try {
			serverResponse = Base64Utils.decode(serverResponse, 2);
		} catch (Exception e) {

		}
		// Returns the decoded reply, or the raw text if decoding failed.
		return serverResponse;
	}
}
