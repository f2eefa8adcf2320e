/*
 * Wraps each server endpoint the app uses in one static method that returns the server's reply as
 * a string. Most methods put their arguments into a HashMap under the server's field names and
 * pass it, with the endpoint URL and the number 2, to GetPostUtils.getDataByPostEnstry, returning
 * its result unchanged. The two methods that upload image files build their own multipart POST
 * with Apache HttpClient instead. They pack the text fields into a Base64Utils-encoded JSON string
 * sent as the part "para" and pass the reply through Base64Utils.decode. The class keeps no state
 * besides the log tag.
 */
package com.albetia.micro.doctorbusiness.data;

import android.util.Log;

import com.albetia.utils.model.CustomMultipartEntity;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.GetPostUtils;

import java.io.File;
import java.util.HashMap;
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

public class DataManger {
	/**
	 * Log tag for the map-based methods; the two multipart methods pass the same literal "cyb"
	 * directly instead of this constant.
	 */
	private static final String TAG = "cyb";
	/**
	 * 订单列表
	 * @param mark
	 * @param user_id
	 * @return
	 */
	public static String getOrderList(String mark,String user_id,int page,String type){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mark", mark);
		map.put("user_id", user_id);
		// The page size is fixed at 30 per request, and the caller's page number is sent as
		// decimal text, so page 3 goes out as "3".
		map.put("page_size", "30");
		map.put("page", page +"");
		map.put("type", type);
		// The result is logged and returned exactly as GetPostUtils returns it, with no parsing or
		// error check here; callers read the code and fields through JsonParse.
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/shopormasterorderlist", map,2);
		Log.i(TAG,"订单列表 result is =="+string);
		return string;
	}
	
	public static String checkVersion(){
		Map<String, String> map = new HashMap<String, String>();
		// The only parameter is the constant category "3", so every call sends the same request.
		map.put("category", "3");
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/checksoftversion", map,2);
		Log.i(TAG,"订单列表 result is =="+string);
		return string;
	}
	
	/**
	 * 类型
	 * @param class_id
	 * @return
	 */
	public static String getClazzs(String class_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("class_id", class_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/getmastertype", map,2);
		Log.i(TAG,"类别 result is =="+string);
		return string;
	}
	/**
	 * 技师详情
	 * @param user_id
	 * @return
	 */
	public static String getTechInfo(String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/getmasterinfo", map,2);
		Log.i(TAG,"技师详情 result is =="+string);
		return string;
	}
	/**
	 * 消息列表
	 * @param user_id
	 * @return
	 */
	public static String systemList(String user_id,int page){
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page+"");
		// Paged like the order list: 30 items per page, with the page number sent as text.
		map.put("page_size","30");
		map.put("user_id",user_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/systemlist", map,2);
		Log.i(TAG,"系统消息列表 result is =="+string);
		return string;
	}
	/**
	 * 删除消息
	 * @param system_id
	 * @param user_id
	 * @return
	 */
	public static String delMsg(String system_id,String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("system_id",system_id);
		map.put("user_id",user_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/delsinglesystemuser", map,2);
		Log.i(TAG,"删除系统消息 result is =="+string);
		return string;
	}
	/**
	 * 系统消息详情
	 * @param system_id
	 * @param user_id
	 * @return
	 */
	public static String getsystemInfo (String system_id,String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("system_id",system_id);
		map.put("user_id",user_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/systeminfo", map,2);
		Log.i(TAG,"系统消息info result is =="+string);
		return string;
	}
	/**
	 * 店铺预约设置细信息
	 * @param user_id
	 * @return
	 */
	public static String getSetInfo(String user_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/getappointmentset", map,2);
		Log.i(TAG,"店铺 预约设置info result is =="+string);
		return string;
	}
	public static String setShopYuyue(String user_id,String mark,String value){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("mark", mark);
		// Sends one mark/value pair exactly as given; nothing here checks which marks or values
		// are allowed.
		map.put("value", value);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updateappointmentset", map,2);
		Log.i(TAG,"店铺 预约设置 result is =="+string);
		return string;
	}
	/**
	 * 技师是否接受上门
	 * @param user_id
	 * @param is_visiting_service
	 * @return
	 */
	public static String setTechOnLine(String user_id,String is_visiting_service){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("is_visiting_service", is_visiting_service);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updateisvisitingservice", map,2);
		Log.i(TAG,"技师 预约设置 result is =="+string);
		return string;
	}
	/**
	 * 技师 交通费 
	 * @param user_id
	 * @param free_distance
	 * @param traffic_fees
	 * @return
	 */
	public static String setTechFree(String user_id,String free_distance,String traffic_fees){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("free_distance", free_distance);
		map.put("traffic_fees", traffic_fees);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updatedistanceandfees", map,2);
		Log.i(TAG,"技师 交通费设置 result is =="+string);
		return string;
	}
	
	/**
	 * 技师预约设置信息
	 * @param user_id
	 * @return
	 */
		public static String getTechSetInfo(String user_id){
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", user_id);
			String string = GetPostUtils.getDataByPostEnstry(
					"http://api.service.example/masterappointmentset", map,2);
			Log.i(TAG,"技师预约设置信息 result is =="+string);
			return string;
		}
		/**
		 * 時間模板
		 * @param user_id
		 * @return
		 */
		public static String getTimeModel(String user_id){
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_id", user_id);
			String string = GetPostUtils.getDataByPostEnstry(
					"http://api.service.example/getmassagesettingtimelist", map,2);
			Log.i(TAG,"技师预约時間模板 result is =="+string);
			return string;
		}
	/**
	 * 提现
	 * @param bank_name
	 * @param cardholder
	 * @param type
	 * @param withdrawals_account
	 * @param withdrawals_amount
	 * @param user_id
	 * @return
	 */
	public static String tixian(String bank_name,String cardholder,String type,String withdrawals_account,String withdrawals_amount,
			String user_id){
		// All six fields, including the amount, are sent as the caller's strings with no
		// validation or number conversion in this method.
		Map<String, String> map = new HashMap<String, String>();
		map.put("bank_name",bank_name);
		map.put("cardholder",cardholder);
		map.put("type", type);
		map.put("withdrawals_account",withdrawals_account);
		map.put("withdrawals_amount", withdrawals_amount);
		map.put("user_id", user_id);
		
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/addwithdrawalsapply", map,2);
		Log.i(TAG,"提现 result is =="+string);
		return string;
	}
	/**
	 * 余额明细
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String moneyRecordList(String user_id,int page){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("page", page+"");
		// Same paging scheme as the other list calls: fixed page_size 30 and the page number as
		// text.
		map.put("page_size","30");
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/userfeesrecordlist", map,2);
		Log.i(TAG,"余额明细 result is =="+string);
		return string;
	}
	
	/**
	 * 申请成为技师
	 * @param master_type_id
	 * @param user_id
	 * @param city_id
	 * @param class_id
	 * @param master_desc
	 * @param speciality
	 * @param work_place
	 * @param native_place
	 * @param profession_title
	 * @param contact_telephone
	 * @param work_year
	 * @return
	 */
	public static String applyToTechnician(String master_type_id,String user_id,String city_id,String class_id,String master_desc,
			String speciality,String latitude,String longitude,String work_place,String native_place,
			String profession_title,String contact_telephone,String work_year,String real_name,String master_photo,String idcard_img){
		// Ends up holding either the raw response body or, after an exception, an error text built
		// in the catch block.
		String responce = null;
		// A new client is created for every call and its connection manager is shut down after the
		// try/catch, so no connection is reused between calls.
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost( "http://api.service.example/addmaster");
		try {
			// The progress listener does nothing, so upload progress is not reported anywhere.
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
						}
					});
			// The two images go as file parts built from the given paths. If a file cannot be
			// read, the failure surfaces as an exception inside the try and becomes the error
			// string.
			multipartContent.addPart("master_photo",new FileBody(new File(master_photo)));
			multipartContent.addPart("idcard_img",new FileBody(new File(idcard_img)));
            // Each of the 14 text values is encoded on its own with Base64Utils.encode(value, 1)
            // and placed as a JSON string value. The resulting object is encoded again as a whole
            // below. The two image paths are not part of this JSON.
            String paramInfo = "{\"master_type_id\":\""+Base64Utils.encode(master_type_id, 1)+"\",\"user_id\":\""+Base64Utils.encode(user_id, 1) +"\",\"city_id\":\""
             +Base64Utils.encode(city_id, 1)+"\",\"class_id\":\""+Base64Utils.encode(class_id, 1) +"\",\"master_desc\":\""
             +Base64Utils.encode(master_desc, 1)+"\",\"speciality\":\""+Base64Utils.encode(speciality, 1)+"\",\"latitude\":\""+ Base64Utils.encode(latitude, 1) +"\",\"longitude\":\""
             +Base64Utils.encode(longitude, 1)+"\",\"work_place\":\""+Base64Utils.encode(work_place, 1)+"\",\"native_place\":\""+ Base64Utils.encode(native_place, 1)+"\",\"profession_title\":\""
             +Base64Utils.encode(profession_title, 1)+"\",\"contact_telephone\":\""+Base64Utils.encode(contact_telephone, 1)+"\",\"work_year\":\""+ Base64Utils.encode(work_year, 1)+"\",\"real_name\":\""
             + Base64Utils.encode(real_name, 1)+"\"}";
            Log.i("cyb", "paramInfo=="+paramInfo);
            String param = Base64Utils.encode(paramInfo, 2);
			// The doubly encoded JSON travels as the form part named "para", alongside the file
			// parts.
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			// Blocks the calling thread until the server replies or the request fails.
			HttpResponse response = httpClient.execute(httpPost, localContext);
			responce = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is turned into text of the form "error===<message>==<exception
			// class>", so the caller receives a string rather than an exception.
			responce = "error===" + e.getMessage() + "=="
					+ e.getClass();
		}
		// Placed after the try/catch rather than in a finally block. It still runs on both paths
		// because the catch block does not return.
		httpClient.getConnectionManager().shutdown();
		try {
			// The reply is decoded with Base64Utils.decode(..., 2). If decoding throws, the
			// undecoded text is returned instead, which may be the error string built above.
			return Base64Utils.decode(responce, 2);
		} catch (Exception e) {		}
		 return responce;
	}
	
	public static String updateMasterInfo(String master_type_id,String city_id,String class_id,
			String latitude,String longitude,String master_desc,String speciality,String work_place,String native_place,
			String contact_telephone,String work_year,String user_id){
		// Sends the same profile fields as the application except real_name, profession_title and
		// the two images, through the plain map path and without logging.
		Map<String, String> map = new HashMap<String, String>();
		map.put("master_type_id", master_type_id);
		map.put("city_id", city_id);
		map.put("class_id", class_id);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("master_desc", master_desc);
		map.put("speciality", speciality);
		map.put("work_place", work_place);
		map.put("native_place", native_place);
		map.put("contact_telephone", contact_telephone);
		map.put("work_year", work_year);
		map.put("user_id", user_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updatemasterinfo", map,2);
	}
	/**
	 * 修改用户头像
	 * 
	 * @param path
	 * @param userId
	 * @return
	 */
	public static String updateUserImg(String path, String userId) {
		String responce = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(
				"http://api.service.example/updateuserimg");
		try {

			CustomMultipartEntity multipartContent = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
						}
					});
			// The avatar image is sent as the part named "file"; unlike applyToTechnician, the
			// part name is not "master_photo".
			multipartContent.addPart("file", new FileBody(new File(path)));
			// Only user_id goes into the JSON. Its value is encoded with rounds 1, and the whole
			// JSON is then encoded with 2, the same scheme as applyToTechnician.
			String param = "{" + "\"user_id\":\""
					+ Base64Utils.encode(userId, 1) + "\"}";
			param = Base64Utils.encode(param, 2);
			multipartContent.addPart("para", new StringBody(param));
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, localContext);
			responce = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure makes this method return null, whereas applyToTechnician returns an
			// error string. The finally block still shuts the client down before the null is
			// returned.
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// The reply is decoded twice, once for the log and once for the return value. Both calls
		// are outside the try, so an exception from decoding reaches the caller.
		Log.i("cyb", "upateUserImg is ==" + Base64Utils.decode(responce, 2));
		return Base64Utils.decode(responce, 2);
	}
	/**
	 * 设置时间模板
	 * @param use_time
	 * @param source_mark
	 * @param is_use
	 * @param time_id
	 * @param user_id
	 * @return
	 */
	public static String setTime(String use_time, String source_mark,
			String is_use, String time_id, String user_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("use_time", use_time);
		map.put("source_mark", source_mark);
		map.put("is_use", is_use);
		map.put("time_id", time_id);
		map.put("user_id", user_id);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updatetimesetting", map,2);
		Log.i(TAG,"技师预约時間模板 result is =="+string);
		return string;
	}
	/**
	 * 个人信息编辑
	 * @param userId
	 * @param content
	 * @param mark
	 * @return
	 */
	public static String userInfoEdit(String userId,String content,String mark){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		// The content is sent under the key name_or_sex whatever it holds. The mark travels
		// alongside it unchanged.
		map.put("name_or_sex", content);
		map.put("mark", mark);
		String string = GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/userinfoedit", map, 2);
		Log.i(TAG,"userInfoEdit result is =="+string);
		return string;
	}
	/**
	 * 验证通过后修改手机号码
	 * 
	 * @param verifyCode
	 * @param phoneNum
	 * @param userId
	 * @return
	 */
	public static String updatePhone(String verifyCode, String phoneNum,
			String userId) {
		Map<String, String> map = new HashMap<String, String>();
		// The verification code and the new phone number are sent together with the user id; the
		// reply is returned without logging.
		map.put("verify_code", verifyCode);
		map.put("user_tel", phoneNum);
		map.put("user_id", userId);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updateloginname", map, 2);
	}
	/**
	 * 验证码进行验证
	 * 
	 * @param account
	 * @param code
	 * @param phoneNumber
	 * @return
	 */
	public static String safetyVerify(String account,
			String code, String phoneNumber) {

		Map<String, String> map = new HashMap<String, String>();
		// The account parameter is sent under the key user_id.
		map.put("user_id", account);
		map.put("verify_code", code);
		map.put("user_tel", phoneNumber);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/verifyloginname", map, 2);
	}
	/**
	 * 编辑订单状态
	 * @param order_id
	 * @param order_state
	 * @return
	 */
	public static String editOrderState(String order_id,String order_state ){
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		map.put("order_state", order_state);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/updateappointmentorderstate", map, 2);
	
	}
	/**
	 * 删除订单
	 * @param mark
	 * @param order_id
	 * @return
	 */
	public static String delorder(String mark,String order_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mark", mark);
		map.put("order_id", order_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/deleteappointmentorder", map, 2);
	
	}
	/**
	 * 时间列表
	 * @param mark
	 * @param key_id
	 * @param appoint_time
	 * @return
	 */
	public static String getTimeList(String mark,String key_id,String appoint_time){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mark", mark);
		map.put("key_id", key_id);
		map.put("appoint_time", appoint_time);
		// The type is always "2", whatever the caller passes.
		map.put("type", "2");
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/getusetimelist", map, 2);
	
	}
	
	/**
	 * 查看评论
	 * @param order_id
	 * @return
	 */
	public static String getComment(String order_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		return GetPostUtils.getDataByPostEnstry(
				"http://api.service.example/viewordercomment", map, 2);
	
	}
}
