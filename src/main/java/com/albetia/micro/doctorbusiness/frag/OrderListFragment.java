/*
 * Order list tab that reuses the paging of BaseListViewFragment, loading orders for the stored
 * user filtered by the mark and type fragment arguments. Tapping an order opens a details screen
 * chosen by user_type. Swiping offers delete, which a dialog confirms. delOrder calls the server
 * on a worker thread and posts the result to this class's own handler. On success that handler
 * asks sibling tabs of OrderListActivity to reload through getdata and drops the order from this
 * list.
 */
package com.albetia.micro.doctorbusiness.frag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.albetia.micro.doctorbusiness.AppointShopOrderDetailsActivity;
import com.albetia.micro.doctorbusiness.DoorOrderDetailsActivity;
import com.albetia.micro.doctorbusiness.OrderListActivity;
import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.adapter.OrderListAdapter;
import com.albetia.micro.doctorbusiness.data.DataManger;
import com.albetia.micro.doctorbusiness.data.JsonParse;
import com.albetia.micro.doctorbusiness.im.OnOptionDialogClickListener;
import com.albetia.micro.doctorbusiness.model.OrderModel;
import com.albetia.micro.doctorbusiness.utils.DialogUtils;
import com.albetia.micro.doctorbusiness.utils.UserInfoUtils;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenu;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ModelUtils;
import com.albetia.utils.tools.TipUtils;

import java.util.List;

public class OrderListFragment extends BaseListViewFragment<OrderModel> implements AdapterView.OnItemClickListener{
  /**
   * Has the same value as the base GET_DATA_LIST, but its messages go to this class's own handler,
   * not the private one in BaseListViewFragment.
   */
  private final int DEL_MSG=0;
    /**
     * Set from the mark argument; passed to the server and adapter, and decides which sibling tabs
     * reload after a delete.
     */
    private String mark = "";

    @Override
    protected void initValues() {

        topHeaderLayout.setVisibility(View.GONE);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(DensityUtils.dip2px(context,10));
        // Read before super.initValues, because that call starts the first fetch and getDataList
        // uses mark.
        mark = getArguments().getString("mark");
        super.initValues();
    }

    @Override
    protected void initListeners() {

        super.initListeners();
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Orders whose state ends in 2 are not offered for deletion; a have_pay toast
                // shows instead.
                if(list.get(position).getState().endsWith("2")){
                    TipUtils.showToast(context,R.string.have_pay);
                }else{
                    showDeleteDialog(position);
                }

                return false;
            }
        });
    }
    /***
     * 刷新数据
     */
    public void getdata(){
        // Same effect as a pull-to-refresh; sibling tabs call this after a delete.
        pageIndex = 1;
        getDataListInThread();
    }

    @Override
    protected List<OrderModel> getDataList(int pageIndex) {
        // Runs on the worker thread started by getDataListInThread.
        String user_id = UserInfoUtils.getUserInfo(context, "user_id");
        String type = getArguments().getString("type");

        String result = DataManger.getOrderList(mark, user_id, pageIndex, type);
        Log.i("cyb", "订单 结果==" +result);
        // Stored in the shared code field that the base handler switches on.
        code = JsonParse.getResponceCode(result);
        return ModelUtils.getModelList("code", "result", OrderModel.class, result, true);
    }

    @Override
    protected SimpleBaseAdapter<OrderModel> instanceAdapter(List<OrderModel> list) {
        return new OrderListAdapter(context, list, this,mark);
    }
    private void showDeleteDialog(final int posi) {
        DialogUtils.showOptionDialog(context, getString(R.string.delete_order), new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                delOrder(posi);
                dialog.dismiss();
            }
        }, new OnOptionDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows between the headers and the last order map to an item. With one header and 5
        // orders, positions 1 to 5 map to indices 0 to 4. A tap on a header or footer just ends
        // any refresh state.
        if (position>=listView.getHeaderViewsCount() && position<=list.size()+listView.getHeaderViewsCount()-1) {
            OrderModel model=list.get(position-listView.getHeaderViewsCount());
            Intent intent = new Intent();
            intent.putExtra("orderId",model.getOrder_id());
            // A user_type of 2 opens DoorOrderDetailsActivity and any other value opens
            // AppointShopOrderDetailsActivity; both get the orderId extra.
            if (UserInfoUtils.getUserInfo(context,"user_type").equals("2")) {
                intent.setClass(context, DoorOrderDetailsActivity.class);
            }else
            intent.setClass(context,AppointShopOrderDetailsActivity.class);
            startActivity(intent);
        }else{
            listView.onRefreshComplete();
        }
    }
    private void  delOrder(final int posi){
        showProgressDialog(R.string.deling);
        // The order is taken on the main thread, so a reload of the list cannot change which
        // order is deleted.
        final OrderModel model = list.get(posi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result= DataManger.delorder("2",model.getOrder_id());
                Log.i("cyb", "删除订单  result==" + result);
                // A local variable, so the shared code field stays as the last page load left it.
                int code = JsonParse.getResponceCode(result);
                Message msg= handler.obtainMessage();
                msg.what=DEL_MSG;
                msg.arg1=code;
                // The model itself travels with the message, so the handler can remove it with
                // list.remove, which matches by equals.
                msg.obj=model;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Closes the deleting dialog opened by delOrder for every outcome.
            dismissProgressDialog();

            switch(msg.what){
                case  DEL_MSG:
                    switch (msg.arg1){
                        case 100:
                            TipUtils.showToast(context,R.string.del_su);
                            OrderListActivity activity= (OrderListActivity) getActivity();
                            OrderModel deleted = (OrderModel) msg.obj;
                            // The screen was left before the reply came: no tabs to update.
                            if (activity == null) {
                                break;
                            }

                            // With mark 0, state 2 reloads the noUse tab and state 3 the haveUse
                            // tab. With mark 1, the all tab always reloads, plus haveUse for state
                            // 3. Any other mark reloads only the all tab.
                            if(mark.equals("0")){
                                if(deleted.getState().equals("2")){
                                    activity.noUseFragment.getdata();

                                }else if(deleted.getState().equals("3")){
                                    activity.haveUseFragment.getdata();
                                }
                            }else if(mark.equals("1")){
                                activity.allFragment.getdata();
                                if(deleted.getState().equals("3")){
                                    activity.haveUseFragment.getdata();
                                }
                            }else {
                                activity.allFragment.getdata();
                            }
                            // A list reloaded meanwhile holds new items, so nothing is removed.
                            list.remove(deleted);
                            // Deleting the last order switches to the no-data view instead of
                            // showing an empty list.
                            if(list.size()==0){
                                onFirstLoadNoData();
                            }else{
                                adapter.notifyDataSetChanged();
                            }break;
                        // Code -1 is shown as a network error; any other code besides 100 as a
                        // failed delete.
                        case -1:
                            TipUtils.showToast(context,R.string.net_error);
                            break;
                        default:
                            TipUtils.showToast(context,R.string.del_fa);
                            break;

                    }
                    break;
            }
        }
    };

}
