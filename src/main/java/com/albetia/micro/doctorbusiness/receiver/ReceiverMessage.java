/*
 * Turns callbacks from the Tencent XG push SDK into log lines, and turns pass-through text
 * messages into system notifications. onTextMessage reads push_type, info_id and log_id from the
 * message's JSON custom content. It picks a target activity from the type, wraps it in a
 * PendingIntent and posts one notification. For order pushes the target also depends on the
 * user_type saved through UserInfoUtils. The other callbacks only log their arguments.
 */
package com.albetia.micro.doctorbusiness.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.albetia.micro.doctorbusiness.AppointShopOrderDetailsActivity;
import com.albetia.micro.doctorbusiness.DoorOrderDetailsActivity;
import com.albetia.micro.doctorbusiness.MsgListActivity;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.SystemMsgDetailActivity;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class ReceiverMessage extends XGPushBaseReceiver{
	
	
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		Log.i("test"," 删除标签结果 ");
		Log.i("test"," 删除标签结果  errorCode=="+errorCode);
		Log.i("test"," 删除标签结果  tagName==="+tagName);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		Log.i("test"," 通知被打开触发的结果 ");
		Log.i("test"," 通知被打开触发的结果  message=="+message);
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		Log.i("test"," 通知被展示触发的结果  notifiShowedRlt==="+notifiShowedRlt);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult registerMessage) {
		Log.i("test"," 注册结果  errorCode==="+errorCode);
		Log.i("test"," 注册结果  registerMessage==="+registerMessage);
		registerMessage.getToken();
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		//设置标签结果
		Log.i("test"," 设置标签结果  errorCode==="+errorCode);
		Log.i("test"," 设置标签结果  tagName==="+tagName);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Log.i("test"," 收到消息  message==="+message);
		// With a null context or message, no notification is posted.
		if(context!=null && message!=null){
			String customContent = message.getCustomContent();
			Log.i("test"," 收到消息  customContent==="+customContent);
			// push_type selects the screen to open; info_id is used only by system messages and
			// log_id only by order messages.
			String push_type = JsonParse.getParamInfo(customContent, "push_type");
			String msg_id = JsonParse.getParamInfo(customContent, "info_id");//消息id
			String order_id = JsonParse.getParamInfo(customContent, "log_id");//订单id
			NotificationManager manger = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.logo, "",
					System.currentTimeMillis());
			// FLAG_AUTO_CANCEL removes the notification once it is tapped; DEFAULT_SOUND is OR-ed
			// in so existing defaults are kept.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = notification.defaults
					| Notification.DEFAULT_SOUND;

			Intent intent=new Intent("android.intent.action.MAIN");
			// NEW_TASK is needed because the activity is started from a receiver context with no
			// task of its own; CLEAR_TOP reuses an existing instance of the target and drops the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			int type = TurnsUtils.getInt(push_type);
			Log.i("test"," 收到消息  type==="+type);
			PendingIntent pi;
			// Type 0 opens the system message detail, 2 opens order details, and every other
			// value, for example 1, opens the message list.
			switch (type) {
			case 0://系统
				intent.setClass(context, SystemMsgDetailActivity.class);
				intent.putExtra("id", msg_id);
				// Every branch uses the same request code with FLAG_UPDATE_CURRENT, so a later
				// push to the same activity overwrites the extras of the earlier pending intent.
				pi = PendingIntent.getActivity(context, R.string.app_name, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			case 2:
				// A missing user_type reads as "", so equals cannot throw, and anything other than
				// "2" opens the shop order screen.
				if(UserInfoUtils.getUserInfo(context,"user_type").equals("2")){//上门医生
					intent.setClass(context, DoorOrderDetailsActivity.class);
				}else{
					intent.setClass(context, AppointShopOrderDetailsActivity.class);
				}
				Log.i("test"," 收到消息  order_id==="+order_id);
				intent.putExtra("orderId", order_id);
				pi = PendingIntent.getActivity(context, R.string.app_name, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			default://默认消息列表
				intent.setClass(context, MsgListActivity.class);
				intent.putExtra("menu", true);
				pi = PendingIntent.getActivity(context, R.string.app_name, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				break;
			}
			
			notification.setLatestEventInfo(context, message.getTitle(),message.getContent(), pi);
			// The fixed id 1 makes each new push replace the previous notification instead of
			// stacking.
			manger.notify(1, notification);// 这个一定预留一个唯一值比如1
		}
	}
	
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		//反注册回调
		Log.i("test"," 反注册结果  errorCode==="+errorCode);
	}
}
