/*
 * Settings screen that wires a set of rows to their actions: clearing the image cache, calling
 * customer service, checking for a new version, opening the service agreement, system messages,
 * feedback and sharing. initView inflates the layout and looks up the rows, initValues fills the
 * title, cache size and agreement label, and initListeners points the rows at onClick, so the
 * views must be found before either of the later steps touches them. onClick dispatches on the
 * clicked view's id; most branches just start another activity, while the cache, version and share
 * branches hand their work to helper classes.
 */
package com.albetia.micro.doctorbusiness;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.share.ShareUtils;
import com.albetia.micro.doctorbusiness.constant.ConstantParam;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.VersionUpdateModel;
import com.albetia.micro.doctorbusiness.utils.ClearUtils;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.utils.model.VersionModel;
import com.albetia.utils.tools.Base64Utils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.VersionUtils;
import com.albetia.utils.ui.BaseActivity;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Row whose click clears the image cache; sizeTextView beside it shows the current cache size.
	 */
	private LinearLayout clearLayout;// 清除缓存
	private TextView sizeTextView, kefuTextView, fuwuTextView, updataTextView, sysmsgTextView,
			feedBackTextView ,shareTextView;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_set, null);
		clearLayout = getView(view, R.id.ll_set_clear);
		sizeTextView = getView(view, R.id.tv_set_size);
		kefuTextView = getView(view, R.id.tv_set_kefu);
		fuwuTextView = getView(view, R.id.tv_set_fuwu);
		updataTextView = getView(view, R.id.tv_set_updata);
		sysmsgTextView = getView(view, R.id.tv_set_sys_tem);
		shareTextView = getView(view,R.id.tv_set_share);
		feedBackTextView = getView(view, R.id.tv_feed_back);

		// The inflated layout goes into the base activity's containerBaseLayout rather than being
		// set as the content view.
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.only_set);
		// Reads the size of ConstantParam.IMAGE_SAVE_CACHE and hands sizeTextView to the helper to
		// display it; the clear branch in onClick passes the same directory and label.
		ClearUtils.getInstance().getCacheSize(ConstantParam.IMAGE_SAVE_CACHE,
				sizeTextView, context);

		// =================判断服务协议===========================
		if (UserInfoUtils.getUserInfo(context, "user_type").equals("2")) {
			// Chosen when the stored user_type is "2", and the next branch when it is "3"; any
			// other value keeps the layout's text. The same two values pick the mark extra in
			// onClick, so the two checks must stay in step.
			fuwuTextView.setText(R.string.master_use_protocol);
		} else if (UserInfoUtils.getUserInfo(context, "user_type").equals("3")) {
			fuwuTextView.setText(R.string.shop_service_protocol);
		}

	}

	@Override
	protected void initListeners() {
		clearLayout.setOnClickListener(this);
		sizeTextView.setOnClickListener(this);
		kefuTextView.setOnClickListener(this);
		updataTextView.setOnClickListener(this);
		fuwuTextView.setOnClickListener(this);
		sysmsgTextView.setOnClickListener(this);
		feedBackTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
	}

	/**
	 * 版本更新
	 */
	public void versionUpdate() {
		// Runs the version check through an anonymous VersionUtils subclass given the target path
		// for the downloaded apk under ConstantParam.BASE_CACHR_DIR; getNewVersionInfo supplies
		// the server's answer, and getNewVersion starts the check.
		new VersionUtils(
				context,
				ConstantParam.BASE_CACHR_DIR + "business.apk", true) {

			@Override
			public VersionModel getNewVersionInfo() {
				// DataManger.checkVersion returns the raw response, and ModelUtils.getModel is
				// given the "code" and "result" keys to pull a VersionUpdateModel out of it.
				String result = DataManger.checkVersion();
				VersionUpdateModel model = ModelUtils.getModel(
						"code", "result",
						VersionUpdateModel.class, result, true);
				VersionModel model2 = new VersionModel();
				Log.i("chh", "result ===" + result);


				// When parsing yields null, the empty VersionModel built above is returned as is,
				// so this method never returns null.
				if (model != null) {
					Log.i("chh", "getVersion_num ===" + model
							.getVersion_num());
					// Copied field by field because the server model and VersionModel use
					// different names, such as version_name to EditionName.
					model2.setAddress(model.getAddress());
					model2.setEditionName(model.getVersion_name());
					model2.setUpdateContent(model.getUpdate_content());
					model2.setUpdateTime(model.getUpdate_time());
					model2.setEditionNum(model.getVersion_num());
				}
				
				return model2;
			}
		}.getNewVersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_set_clear:// 清除缓存
			// Clears the same directory whose size initValues displayed, passing sizeTextView
			// along with it.
			ClearUtils.getInstance().clear(ConstantParam.IMAGE_SAVE_CACHE,
					sizeTextView, context);
			break;
		case R.id.tv_feed_back:
			Intent intent = new Intent(context, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_set_kefu:// 客服电话
			// 客服电话
			DialogUtils .showOptionDialog( context , UserInfoUtils.getUserInfo(context,"telphone") , new OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself; the number is read again from user info at click time.
					Intent intent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ UserInfoUtils.getUserInfo(context, "telphone")));
					startActivity(intent);
					dialog.dismiss();
				}
			} , new  OnOptionDialogClickListener() {
				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			} , true , false , getString(R.string.call) , getString(R.string.cancel) , R.color.blue , R.color.orange) ;
			
			break;
		case R.id.tv_set_updata:// 版本更新
			versionUpdate();
			break;
		case R.id.tv_set_fuwu:
			// Opens UsingHelpActivity with the service title; the mark extra is "23" for user_type
			// "2" and "19" for "3", and for any other type no mark is put.
			Intent intent1 = new Intent();
			intent1.setClass(context, UsingHelpActivity.class);
			intent1.putExtra("title", getString(R.string.service));
			if (UserInfoUtils.getUserInfo(context, "user_type").equals("2")) {
				intent1.putExtra("mark", "23");
			} else if (UserInfoUtils.getUserInfo(context, "user_type").equals(
					"3")) {
				intent1.putExtra("mark", "19");
			}
			startActivity(intent1);
			break;
		case R.id.tv_set_sys_tem:// 系统消息
			Intent sysintent = new Intent();
			sysintent.putExtra("menu", true);
			sysintent.setClass(context, MsgListActivity.class);
			startActivity(sysintent);
			break;
		case R.id.tv_set_share://分享
			HHShareModel shareModel = new HHShareModel();
			shareModel.setTitle(getString(R.string.app_name));
			shareModel.setDescription(getString(R.string.app_name));
			// decodeResource returns null when the logo cannot be decoded, and then the share goes
			// out without a thumbnail.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			if(bitmap != null){
				shareModel.setThumpBitmap(bitmap);
			}
			String userID = UserInfoUtils.getUserInfo(context,"user_id");
			// TextUtils.isEmpty is true for both null and "", so either case becomes "0".
			if(TextUtils.isEmpty(userID)){
				userID = "0";
			}
			Base64Utils.encode(userID, 1);
			shareModel.setLinkUrl("http://app.example/download/2.html");
			// Shown with this activity as host, once title, description, optional thumbnail and
			// link are all set.
			ShareUtils.getInstance().showShareWindow(this ,shareModel);
			break;
		default:
			break;
		}

	}

}
