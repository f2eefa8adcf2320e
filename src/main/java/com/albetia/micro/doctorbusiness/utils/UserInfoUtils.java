/*
 * Keeps the logged-in user's profile as strings in the private SharedPreferences file named by
 * CONFIG_NAME, keyed by the public constants. Single values are read and written by key. Two bulk
 * methods copy fields from the model objects and commit synchronously. A missing key reads as "".
 * resetUserInfo overwrites the profile and the login flag with "" instead of removing them.
 */
package com.albetia.micro.doctorbusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.albetia.micro.doctorbusiness.model.UserInfoModel;
import com.albetia.micro.doctorbusiness.model.UserMsgModel;

public class UserInfoUtils {

	/**
	 * The preferences file name; changing it leaves stored values behind in the old file.
	 */
	private static final String CONFIG_NAME = "MicroDoctor";
	
	/** 用户id */
	public static final String USER_ID = "user_id";

	/** 用户是否登录 */
	public static final String IS_LOGIN = "is_login";

	/** 头像 */
	public static final String HEAD_IMG = "head_img";

	/** 用户佣金类型 */
	public static final String USER_TYPE = "user_type";

	/** 用户名 */
	public static final String NICK_NAME = "nick_name";

	/** 电话号码 */
	public static final String TEL = "telphone";
	
	/** 本月佣金 */
	public static final String USER_FEES = "user_fees";
	
	/** 可提现金额 */
	public static final String MAKE_MONEY = "make_money";
	
	/** 已经提现佣金 */
	public static final String NOT_MAKE_MONEY = "not_make_money";
	
	/**累计完成订单金额 */
	public static final String COMPLETED_ORDER_FEES = "completed_order_fees";

	/** 未读消息数 */
	public static final String USE_SCORE = "use_score";
	/** 审核状态 */
	public static final String IS_AUDIT = "is_audit";
	
	/** 城市ID */
	public static final String CITY_ID = "city_id";
	/** 科室ID */
	public static final String CLASS_ID = "class_id";
	
	/** 经度 */
	public static final String LO = "lo";
	/** 维度 */
	public static final String LA = "la";
	/** 城市名称 */
	public static final String CITY_NAME = "city_name";
	/** 用户电话 */
	public static final String USER_TEL = "user_tel";
	/** 医院ID */
	public static final String SHOP_ID = "shop_id";
	/** 主治医生ID */
	public static final String MASTER_ID = "master_id";
	
	/** 存放设备当前的设备token */
	public static final String DEVICE_TOKEN = "device_token";
	
	/**
	 * 不通过原因
	 */
	public static final String NO_PASS_REASON = "no_pass_reason";

	/**
	 * 获取SharedPreferences对象
	 * @param context 上下文
	 * @return SharedPreferences的对象
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	/**
	 * 判断用户是否登陆
	 * @param context
	 * @return 如果用户已经登录返回true，反之返回false
	 */
	public static boolean isLogin(Context context) {
		// "" or "0" means logged out; any other value, for example "1", counts as logged in;
		// IS_LOGIN is written only through the key-based saveUserInfo.
		String is_login = getSharedPreferences(context).getString(IS_LOGIN, "");
		return !TextUtils.isEmpty(is_login) && !is_login.equals("0");
	}

	/**
	 * 获取记录的用户信息
	 * 
	 * @param context
	 * @param paramName 参数名称
	 * @return 如果存在，为该参数名的对应值，反之为""
	 */
	public static String getUserInfo(Context context, String paramName) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		// A missing key returns "", so callers can call equals on the result without a null check.
		return sharedPreferences.getString(paramName, "");
	}

	/**
	 * 保存用户信息
	 
	 * @param context
	 * @param paramName
	 * @param paramValue
	 */
	public static void saveUserInfo(Context context, String paramName, String paramValue) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(paramName, paramValue);
		// commit writes to disk synchronously on the calling thread.
		editor.commit();
	}
	
	/**
	 * 保存用户信息
	 * @param context
	 * @param model
	 */
	public static void saveUserInfo(Context context,UserInfoModel  model){
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		// putString with a null value removes the key, so a null getter result later reads back as
		// "".
		spEd.putString(NO_PASS_REASON, model.getNo_pass_reason());
		spEd.putString(IS_AUDIT, model.getIs_audit());
		spEd.putString(USER_TYPE, model.getUser_type());
		spEd.putString(HEAD_IMG, model.getHead_img());
		spEd.putString(USER_FEES, model.getUser_fees());
		spEd.putString(NICK_NAME, model.getNick_name());
		spEd.putString(USER_ID, model.getUser_id());
		spEd.putString(TEL, model.getTelphone());
		spEd.putString(NOT_MAKE_MONEY, model.getNot_make_money());
		spEd.putString(MAKE_MONEY, model.getMake_money());
		spEd.putString(COMPLETED_ORDER_FEES, model.getCompleted_order_fees());
		spEd.commit();
	}
	
	/**
	 * 当用户在医生界面的时候点击进入左边栏而刷新部分数据
	 * @param context
	 * @param model
	 */
	public static void saveUserInfoByUserMsg(Context context,UserMsgModel model){
		// Updates a subset only: NO_PASS_REASON, IS_AUDIT, USER_TYPE and TEL keep their earlier
		// values.
		SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString(HEAD_IMG, model.getHead_img());
		spEd.putString(USER_FEES, model.getUser_fees());
		spEd.putString(NICK_NAME, model.getNick_name());
		spEd.putString(USER_ID, model.getUser_id());
		spEd.putString(NOT_MAKE_MONEY, model.getNot_make_money());
		spEd.putString(MAKE_MONEY, model.getMake_money());
		spEd.putString(COMPLETED_ORDER_FEES, model.getCompleted_order_fees());
		spEd.commit();
	}
	
	/**
	 * 清除用户封信息
	 
	 * @param mContext
	 */
	public static void resetUserInfo(Context mContext) {
		// USE_SCORE, CITY_ID, CLASS_ID, LO, LA, CITY_NAME, USER_TEL, SHOP_ID, MASTER_ID and
		// DEVICE_TOKEN are not touched here and survive a reset.
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString(NO_PASS_REASON, "");
		spEd.putString(IS_AUDIT, "");
		spEd.putString(USER_TYPE, "");
		spEd.putString(HEAD_IMG, "");
		spEd.putString(USER_FEES, "");
		spEd.putString(NICK_NAME, "");
		spEd.putString(USER_ID, "");
		spEd.putString(TEL,"");
		// Blanking IS_LOGIN makes isLogin return false afterwards.
		spEd.putString(IS_LOGIN, "");
		spEd.putString(NOT_MAKE_MONEY, "");
		spEd.putString(MAKE_MONEY, "");
		spEd.putString(COMPLETED_ORDER_FEES, "");
		spEd.commit();
	}
}
