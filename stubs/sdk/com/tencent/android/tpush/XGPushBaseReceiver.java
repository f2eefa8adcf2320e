// Stand-in for the com.tencent.android.tpush XG push SDK (not the SDK): turns XG broadcasts into the receiver's callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts it understands:
 * ACTION_PUSH_MESSAGE with extras "title", "content", "custom_content" (JSON) -> onTextMessage;
 * ACTION_FEEDBACK with int extra "feedback_type" (FEEDBACK_* below), int "error_code", and
 * "token" (register), "tag_name" (set/delete tag), or "title", "content", "custom_content"
 * (notification clicked/shown).
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final int FEEDBACK_REGISTER = 1, FEEDBACK_UNREGISTER = 2, FEEDBACK_SET_TAG = 3, FEEDBACK_DELETE_TAG = 4,
			FEEDBACK_NOTIFICATION_CLICKED = 5, FEEDBACK_NOTIFICATION_SHOWED = 6;

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String customContent = intent.getStringExtra("custom_content");
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(title, content, customContent));
		} else if (ACTION_FEEDBACK.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra("error_code", 0);
			switch (intent.getIntExtra("feedback_type", 0)) {
			case FEEDBACK_REGISTER:
				onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
				break;
			case FEEDBACK_UNREGISTER:
				onUnregisterResult(context, errorCode);
				break;
			case FEEDBACK_SET_TAG:
				onSetTagResult(context, errorCode, intent.getStringExtra("tag_name"));
				break;
			case FEEDBACK_DELETE_TAG:
				onDeleteTagResult(context, errorCode, intent.getStringExtra("tag_name"));
				break;
			case FEEDBACK_NOTIFICATION_CLICKED:
				onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent));
				break;
			case FEEDBACK_NOTIFICATION_SHOWED:
				onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
				break;
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
