// Stand-in for the com.tencent.android.tpush XG push SDK (not the SDK): registration answers with this device's token.
package com.tencent.android.tpush;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class XGPushManager {

	/**
	 * The token is made from the app's package and the device's ANDROID_ID, so it stays the same
	 * on a device; there is no XG server to bind the account to. The callback gets it on the main
	 * thread, and the app's XGPushBaseReceiver gets the register feedback broadcast.
	 */
	public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		final String token = UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes())
				.toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always succeeds with flag 0; the SDK can call onFail.
				callback.onSuccess(token, 0);
			}
		});
		Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		feedback.setPackage(context.getPackageName());
		feedback.putExtra("error_code", 0);
		feedback.putExtra("token", token);
		context.sendBroadcast(feedback);
	}
}
