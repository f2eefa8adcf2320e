/*
 * Shows the logged-in user's messages as a paged list, built on a base swipe-list activity that
 * calls getDataList for each page and instanceAdapter to bind rows. Tapping a row opens a detail
 * screen chosen by the message's type. A swipe-menu tap asks for confirmation, then deletes the
 * message on a background thread. That thread passes the server's code to the handler, which
 * updates the inherited list and adapter on the thread that created the activity.
 */
package com.albetia.micro.doctorbusiness;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.micro.doctorbusiness.adapter.MsgAdapter;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.MsgModel;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenu;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.ModelUtils;

import java.util.List;

/**
 * 消息
 */
public class MsgListActivity extends BaseSwipeListViewActivity<MsgModel> implements
		AdapterView.OnItemClickListener {
	
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.sys_msg);
		super.initValues();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// Row taps go to onItemClick below; swipe-menu taps bypass it and go to the delete dialog.
		listView.setOnItemClickListener(this);
		listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				showDeleteDialog(position);
				return false;
			}
		});
	}

	@Override
	protected List<MsgModel> getDataList(int pageIndex) {
		String responceResult = DataManger.systemList(UserInfoUtils.getUserInfo(
				context, "user_id"), pageIndex);
		Log.i("cyb", "系统消息 result=="+responceResult);
		List<MsgModel> msgList = ModelUtils.getModelList("code", "result",
				MsgModel.class, responceResult, true);
		// The response code goes into the inherited field code, next to the list returned for this
		// page.
		code = JsonParse.getResponceCode(responceResult);
		return msgList;
	}

	@Override
	protected SimpleBaseAdapter<MsgModel> instanceAdapter(List<MsgModel> list) {
		return new MsgAdapter(context, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
		// Tap positions count header views, so only positions from header count to header count
		// plus list size minus one are rows. With one header and 3 messages, positions 1..3 map to
		// list indices 0..2, and position 0 falls to the else branch.
		if (posi >= listView.getHeaderViewsCount()
				&& posi <= (list.size() + listView.getHeaderViewsCount() - 1)) {
			// Type "0" opens the system message by its system_id. Type "2" opens an order by its
			// logo_id. Any other type does nothing.
			if (list.get(posi - listView.getHeaderViewsCount()).getType().equals("0")) {
				Intent intent=new Intent();
				intent.setClass(context, SystemMsgDetailActivity.class);
				intent.putExtra("id", list.get(posi - listView.getHeaderViewsCount()).getSystem_id());				
				startActivity(intent);
			}else if (list.get(posi - listView.getHeaderViewsCount()).getType().equals("2")) {
				Intent intent=new Intent();
				intent.putExtra("orderId", list.get(posi - listView.getHeaderViewsCount()).getLogo_id());	
				// Stored user type "2" opens the door-order screen; any other value opens the
				// shop-appointment order screen.
				if(UserInfoUtils.getUserInfo(context, "user_type").equals("2")){
					intent.setClass(context, DoorOrderDetailsActivity.class);
				}else{
					intent.setClass(context, AppointShopOrderDetailsActivity.class);
				}
							
				startActivity(intent);
			}
		}else {
			// Taps on a header or footer only end the refresh state.
			listView.onRefreshComplete();
		}
	}
	
	/**
	 * Handler message code for a finished delete request.
	 */
	private final int DEL_MSG = 0;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog shown by delMsg is closed for every reply, before the result is
			// looked at.
			dismissProgressDialog();
			switch (msg.what) {
			case DEL_MSG:
				switch (msg.arg1) {
				// A code of 100 means the delete succeeded. Only then is the row removed: the
				// message carried in obj, wherever it now is in the list.
				case 100:
					showToast(R.string.del_su);
					list.remove(msg.obj);
					// Deleting the last row switches to the no-data state instead of redrawing an
					// empty list.
					if (list.size() == 0) {
						onFirstLoadNoData();
					}else {
						adapter.notifyDataSetChanged();
					}
					break;
				// -1 is shown as a network error; any other code besides 100 is shown as a failed
				// delete.
				case -1:
					showToast(R.string.net_error);		
					break;
				default:
					showToast(R.string.del_fa);
					break;
				}
				break;
			}
		}
	};
	/**
	 * The first listener confirms and deletes; the second only closes the dialog.
	 */
	private void showDeleteDialog(final int posi){
		DialogUtils.showOptionDialog(context, getString(R.string.delete_msg),
				new OnOptionDialogClickListener() {			
					@Override
					public void onClick(Dialog dialog, View view) {
						delMsg(posi);
						dialog.dismiss();
					}
				}, 
				new OnOptionDialogClickListener() {	
					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, 
				true);
	}
	
	private void delMsg(final int posi){
		// The model is taken before the thread starts, so the request and the later removal both
		// use this object.
		final MsgModel model = list.get(posi);
		showProgressDialog(R.string.deling);
		new Thread(){
			@Override
			public void run() {
				// This runs off the UI thread with the message taken from the list on it. The row
				// itself is removed on the handler, after the server confirms the delete.
				String responceResult = DataManger.delMsg(model.getSystem_id(),UserInfoUtils.getUserInfo(context, "user_id"));
				// The code goes in arg1 and the deleted model in obj, which is what the handler
				// switches on and removes.
				int code = JsonParse.getResponceCode(responceResult);
				Message msg = handler.obtainMessage();
				msg.what = DEL_MSG;
				msg.arg1 = code;
				msg.obj = model;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
