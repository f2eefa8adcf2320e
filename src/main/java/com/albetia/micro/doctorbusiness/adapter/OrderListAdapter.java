/*
 * Turns a list of OrderModel into order rows that show a state label mapped from the numeric
 * state, plus action buttons for state 2 or 5 only. In state 2, each action asks for confirmation
 * in a dialog, then editState sends the new state ("7" or "3") to DataManger on a worker thread.
 * The result code comes back to the main thread as a Handler message that carries the clicked
 * view. On code 100 the row is rewritten or removed depending on mark, and sibling fragments of
 * the hosting OrderListActivity are told to reload. In state 5, the comment action opens
 * CommentActivity with the order id.
 */
package com.albetia.micro.doctorbusiness.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.micro.doctorbusiness.CommentActivity;
import com.albetia.micro.doctorbusiness.OrderListActivity;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.frag.OrderListFragment;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.OrderModel;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.TurnsUtils;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class OrderListAdapter extends SimpleBaseAdapter<OrderModel> {
	/**
	 * Chooses how a successful edit shows on screen: "0" keeps the row and rewrites its state, "1"
	 * removes the row; with any other value only the toast appears.
	 */
	private String mark = "";
	/**
	 * Its activity is cast to OrderListActivity after an edit, to reach the sibling fragments that
	 * must reload.
	 */
	private OrderListFragment fragment;

	public OrderListAdapter(Context context, List<OrderModel> list,
			OrderListFragment fragment, String mark) {
		super(context, list);
		this.fragment = fragment;
		this.mark = mark;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per inflated row and kept in the holder tag, so recycled rows
		// skip the lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order, null);
			holder = new ViewHolder();
			holder.titleTextView = getViewByID(convertView,
					R.id.tv_order_title);
			holder.stateTextView = getViewByID(convertView,
					R.id.tv_order_state);
			holder.timeTextView = getViewByID(convertView,
					R.id.tv_order_time);
			holder.nameTextView = getViewByID(convertView,
					R.id.tv_order_name);
			holder.telTextView = getViewByID(convertView,
					R.id.tv_order_tel);
			holder.shuangyueTextView = getViewByID(convertView,
					R.id.tv_order_shaungyue);
			holder.fuwuTextView = getViewByID(convertView,
					R.id.tv_order_sure);
			holder.commentTextView = getViewByID(convertView,
					R.id.tv_order_comment);
			holder.layout = getViewByID(convertView,
					R.id.ll_edit_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderModel model = list.get(position);
		holder.titleTextView.setText(model.getItem_name());
		// States 1 to 7 pick the matching order_state string; any other value leaves the label
		// empty.
		int state = TurnsUtils.getInt(model.getState());
		String stateString = "";
		switch (state) {
		case 1:
			stateString = context.getResources().getString(R.string.order_state1);
			break;
		case 2:
			stateString = context.getResources().getString(R.string.order_state2);
			break;
		case 3:
			stateString = context.getResources().getString(R.string.order_state3);
			break;
		case 4:
			stateString = context.getResources().getString(R.string.order_state4);
			break;
		case 5:
			stateString = context.getResources().getString(R.string.order_state5);
			break;
		case 6:
			stateString = context.getResources().getString(R.string.order_state6);
			break;
		case 7:
			stateString = context.getResources().getString(R.string.order_state7);
			break;

		default:
			break;
		}
		holder.stateTextView.setText(stateString);
		holder.timeTextView.setText(context.getResources().getString(R.string.yuyue_time) + model.getService_time());
		holder.nameTextView.setText(context.getResources().getString(R.string.yuyue_name) + model.getNick_name());
		holder.telTextView.setText(context.getResources().getString(R.string.yueyue_tel) + model.getTelephone());
		// Both buttons share one listener that carries this row's position, label and action
		// layout, so the reply handler can update the row later.
		if (state == 2) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.shuangyueTextView.setVisibility(View.VISIBLE);
			holder.fuwuTextView.setVisibility(View.VISIBLE);
			holder.commentTextView.setVisibility(View.GONE);

			OnSingleClickListener listenter = new OnSingleClickListener(
					position, holder.stateTextView, holder.layout);
			holder.shuangyueTextView.setOnClickListener(listenter);
			holder.fuwuTextView.setOnClickListener(listenter);
		} else if (state == 5) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.shuangyueTextView.setVisibility(View.GONE);
			holder.fuwuTextView.setVisibility(View.GONE);
			holder.commentTextView.setVisibility(View.VISIBLE);
			OnSingleClickListener listenter = new OnSingleClickListener(
					position);
			holder.commentTextView.setOnClickListener(listenter);
		}else{
			holder.layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * One instance is made per bound row; its handler and editState live inside it, so each
	 * request's reply returns to the listener that sent it.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi;
		private TextView textView;
		private LinearLayout layout;

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		public OnSingleClickListener(int posi, TextView stateTextView,
				LinearLayout layout) {
			this.posi = posi;
			this.textView = stateTextView;
			this.layout = layout;
		}

		@Override
		public void onClick(final View v) {
			// The shared listener tells its buttons apart by view id.
			switch (v.getId()) {
			case R.id.tv_order_shaungyue:
				DialogUtils.showOptionDialog(context, context
						.getString(R.string.is_suangyue),
						new OnOptionDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								// The clicked view goes along with the request so the reply
								// handler can tell which action finished.
								editState("7", v);
								dialog.dismiss();
							}
						}, new OnOptionDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);
				break;
			case R.id.tv_order_sure:
				DialogUtils.showOptionDialog(context, context
						.getString(R.string.is_sure_ser),
						new OnOptionDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								editState("3", v);
								dialog.dismiss();
							}
						}, new OnOptionDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, View view) {
								dialog.dismiss();
							}
						}, true);
				break;
			case R.id.tv_order_comment:
				Intent intent = new Intent();
				intent.setClass(context, CommentActivity.class);
				// CommentActivity receives the order id under the "id" extra.
				intent.putExtra("id", list.get(posi).getOrder_id());
				context.startActivity(intent);
				break;
			}

		}
		
		private final int EDIT_STATE = 0;
		/**
		 * A Handler built without a looper binds to the thread that creates it, here the one
		 * running getView, so the reply's UI work runs there.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Dismissing first means every reply, whatever its code, ends the progress dialog
				// opened in editState.
				TipUtils.dismissProgressDialog();
				switch (msg.what) {
				case EDIT_STATE:
					// arg1 holds the parsed response code: -1 shows net_error, 100 is success, 103
					// shows no_edit, and anything else shows edit_fa.
					int code = msg.arg1;
					switch (code) {
					case -1:
						TipUtils.showToast(context, R.string.net_error);
						break;
					case 100:
						TipUtils.showToast(context, R.string.edit_su);
						//交易完成或者服务确定后,只要数据库订单已改变,都要更新待使用列表
						OrderListActivity activity = (OrderListActivity) fragment.getActivity();
						// The screen was left before the reply came: no tabs to update.
						if (activity == null) {
							break;
						}
						// The view's id tells whether this reply follows the shuangyue action or
						// the sure action.
						View clickedView = (View) msg.obj;
						switch (clickedView.getId()) {
						case R.id.tv_order_shaungyue:
							// On the "0" list the row shows state 7 text, as the model is set to
							// "7".
							if (mark.equals("0")) {
								textView.setText(R.string.order_state7);
								list.get(posi).setState("7");
								layout.setVisibility(View.GONE);
								activity.noUseFragment.getdata();
							} else if (mark.equals("1")) {
								// When this is the only row, the list is not shrunk; the no-use
								// fragment's empty state is shown instead. Otherwise, with three
								// rows and posi 1, the row is removed and two remain.
								if (list.size() == 1) {
									activity.noUseFragment.onFirstLoadNoData();
								} else {
									list.remove(posi);
									notifyDataSetChanged();
								}
								activity.allFragment.getdata();
								
							}
							break;
						case R.id.tv_order_sure:
							// The row stays, but its model becomes "3" and its actions hide, so a
							// later rebind shows state 3 with no buttons.
							if (mark.equals("0")) {
								textView.setText(R.string.order_state3);
								list.get(posi).setState("3");
								layout.setVisibility(View.GONE);
								activity.noUseFragment.getdata();
								activity.haveUseFragment.getdata();
							} else if (mark.equals("1")) {
								if (list.size() == 1) {
									activity.noUseFragment.onFirstLoadNoData();
								} else {
									list.remove(posi);
									notifyDataSetChanged();									
								}
								activity.allFragment.getdata();
								//如果是在待使用里面点确定，更新待使用和待评价列表
								activity.haveUseFragment.getdata();
							}
							break;

						default:
							break;
						}

						break;
					case 103:
						TipUtils.showToast(OrderListAdapter.this.context, R.string.no_edit);
						break;
					default:
						TipUtils.showToast(OrderListAdapter.this.context, R.string.edit_fa);
						break;
					}
					break;

				default:
					break;
				}
			};
		};

		/**
		 * Shows a progress dialog and makes the network call off the main thread; the order id is
		 * read from list.get(posi) inside the worker.
		 */
		private void editState(final String order_state, final View v) {
			TipUtils.showProgressDialog(OrderListAdapter.this.context, R.string.editing_state);
			new Thread(new Runnable() {				
				@Override
				public void run() {
					String result = DataManger.editOrderState(list.get(posi)
							.getOrder_id(), order_state);
					Log.i("cyb","resul==="+result);
					int code = JsonParse.getResponceCode(result);
					// Posts EDIT_STATE with the code in arg1 and the clicked view in obj, which is
					// what handleMessage reads.
					Message msg = handler.obtainMessage();
					msg.what = EDIT_STATE;
					msg.arg1 = code;
					msg.obj = v;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Holds the row's views found at inflation, reused through the convertView tag.
	 */
	private class ViewHolder {
		TextView titleTextView, stateTextView, timeTextView, nameTextView,
				telTextView, shuangyueTextView, fuwuTextView,
				commentTextView;
		LinearLayout layout;
	}
}
