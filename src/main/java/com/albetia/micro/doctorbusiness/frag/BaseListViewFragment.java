/*
 * Base for paged list screens: a subclass supplies getDataList, which fetches one page and should
 * set code, and instanceAdapter, which wraps the data. getDataListInThread runs the fetch on a new
 * thread, stores the page in tempList and its size in pageCount, then posts GET_DATA_LIST to
 * handler. On the main thread, handler replaces or extends list according to code and pageIndex.
 * Pull-to-refresh resets pageIndex to 1, and stopping the scroll at the end of a 30-item page
 * increments it. The footer view is shown only while the last page held exactly 30 items.
 */
package com.albetia.micro.doctorbusiness.frag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.albetia.micro.doctorbusiness.R;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenu;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenuCreator;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeMenuItem;
import com.albetia.micro.doctorbusiness.view.swipe.SwipeRefreshListView;
import com.albetia.utils.adapter.SimpleBaseAdapter;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.frag.HHBaseDataFragment;
import com.albetia.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewFragment <T> extends HHBaseDataFragment implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {

    /**
     * 获取数据完成的消息标识
     */
    protected static final int GET_DATA_LIST = 0;
    /**
     * 当前加载的页码
     */
    protected int pageIndex = 1;
    /**
     * 本次获取的数据条数
     */
    protected int pageCount = 0;

    /**
     * visibleCount : 数据在当前页面显示的条目数
     */
    protected int visibleCount = 0;
    protected SwipeRefreshListView listView;
    /**
     * 接口返回码
     */
    protected int code = 0;
    /**
     * 脚布局
     */
    private View footerView;
    /**
     * 数据源
     */
    protected List<T> list;
    /**
     * 自定义适配器
     */
    protected SimpleBaseAdapter<T> adapter;
    /**
     * 临时数据源
     */
    private List<T> tempList;
    /**
     * 是否添加侧滑删除
     */
    private boolean isAddDeleteMenu = false;


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. The worker in getDataListInThread writes tempList and pageCount before
     * sending, and this code reads them.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, closing the dialog that onScrollStateChanged opens before a
            // load-more fetch.
            dismissProgressDialog();
            switch (msg.what) {
                case GET_DATA_LIST:

                    // Ends the pull-to-refresh state whatever the outcome.
                    listView.onRefreshComplete();
                    // A page holding any count other than 30 is treated as the last, so the
                    // load-more footer is taken off.
                    if (pageCount != 30 && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }

                    switch (code) {
                        case 100:// 请求数据成功
                            // On the first page a new list and adapter replace the old ones, so a
                            // refresh discards earlier pages. Later pages are appended instead,
                            // e.g. a second page of 30 makes list 60 long.
                            if(pageIndex == 1){
                                onFirstLoadSuccess();
                                Log.i("car", "code==" + code);
                                // The footer is only ever added here, after a full first page;
                                // later pages never add it back.
                                if(pageCount == 30&& listView.getFooterViewsCount() == 0){
                                    listView.addFooterView(footerView);
                                }
                                list = new ArrayList<T>();
                                list.addAll(tempList);
                                adapter = instanceAdapter(list);
                                listView.setAdapter(adapter);
                            }else{
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }

                            break;
                        case 101:// 没有数据
                            // An empty first page still installs an adapter over tempList's items
                            // before onFirstLoadNoData. On a later page the loaded list is kept
                            // and only a toast appears.
                            if(pageIndex == 1){
                                list = new ArrayList<T>();
                                list.addAll(tempList);
                                adapter = instanceAdapter(list);
                                listView.setAdapter(adapter);
                                onFirstLoadNoData();
                            }else{
                                TipUtils.showToast(context,R.string.no_more_data);
                            }
                            break;
                        case 110:// 无数据
                            // Unlike codes 100 and 101, this case ignores pageIndex and always
                            // replaces the list, even on a load-more.
                            onFirstLoadSuccess();
                            list = new ArrayList<T>();
                            list.addAll(tempList);
                            adapter = instanceAdapter(list);
                            listView.setAdapter(adapter);
                            TipUtils.showToast(context, R.string.no_data);
                            break;
                        default:
                            // Any other code shows the failure view on page 1 or a network toast
                            // on later pages, leaving the list unchanged.
                            if(pageIndex == 1){
                                onFirstLoadDataFailed();
                            }else{
                                TipUtils.showToast(context, R.string.net_error);
                            }

                            break;
                    }
                    break;
            }
        }
    };
    @Override
    protected void initView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_plastic_post, null);
        listView = (SwipeRefreshListView) view.findViewById(R.id.rlv_plastic_post);
        // Inflated here but attached only by handleMessage after a full first page.
        footerView = View.inflate(context, R.layout.item_footer, null);
        addViewToContainer(view);
    }

    @Override
    protected void initValues() {
        // The swipe delete menu is added only when the hosting activity's intent carries the
        // boolean extra "menu" as true.
        isAddDeleteMenu = getActivity().getIntent().getBooleanExtra("menu", false);
        if (isAddDeleteMenu) {

            // set creator
            listView.setMenuCreator(new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity().getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(DensityUtils.dip2px(context, 90));
                    // set item title
                    deleteItem.setTitle(R.string.del);
                    // set item title fontsize
                    deleteItem.setTitleSize(18);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            });
        }
        // The first fetch starts here with pageIndex 1, after any menu creator is set.
        getDataListInThread();
    }

    @Override
    protected void initListeners() {
        //绑定滚动事件
        listView.setOnScrollListener(this);
        //绑定刷新事件
        listView.setOnRefreshListener(this);
    }

    /**
     * 抽象方法，加载数据
     *
     * @return
     */
    protected abstract List<T> getDataList(int pageIndex);

    /**
     * 初始化一个适配器
     * @param list 填充适配器的数据源
     * @return
     */
    protected abstract SimpleBaseAdapter<T> instanceAdapter(List<T> list);

    /**
     * 在线程中获取数据
     */
    protected void getDataListInThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; getDataList should also set code here, since the
                // handler switches on it. A null result gives pageCount 0.
                tempList = getDataList(pageIndex);
                pageCount = tempList == null ? 0 : tempList.size();
                handler.sendEmptyMessage(GET_DATA_LIST);
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the handler rebuild the list rather than append to it.
        pageIndex = 1;
        getDataListInThread();
    }

    @Override
    protected void onReloadData() {
        // Refetches the current pageIndex without resetting it.
        getDataListInThread();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loads the next page only when all three hold: the last fetch returned 30 items,
        // scrolling has stopped, and visibleCount equals the adapter's item count, meaning the
        // last data row is on screen.
        if(pageCount == 30 && adapter.getCount() == visibleCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            pageIndex += 1;
            showProgressDialog();
            getDataListInThread();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.setFirstVisibleItem(firstVisibleItem);
        // Counts data rows up to the last visible position by taking header and footer views out.
        // For example, first visible 25, 7 visible, one header and one footer give 25+7-1-1 = 30,
        // matching a 30-item adapter.
        visibleCount = firstVisibleItem + visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();

    }
}
