/*
 * Shows the user's orders in a pull-to-refresh list that pages by offset. fetchOrders sends
 * start_num, plus status unless the filter is -1, to ApiClient.getOrderList with an
 * OrdersResponseHandler built on this fragment, and onOrdersLoaded turns the returned list into a
 * failed, empty or loaded state. startNum is the shared paging cursor: onResume and pull-down
 * reset it to 0, pull-up sets it to the number of orders held, and onOrdersLoaded reads it to
 * choose between replacing and appending. viewDestroyed is cleared in onStart and set in
 * onDestroyView, and late results are ignored while it is set. The public static methods expose
 * the private list, the context and the helpers to other classes.
 */
package com.torlelia.zhensuo.module.welfare.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.welfare.bean.OrderItem;
import com.torlelia.zhensuo.module.welfare.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderStatusActivity;

import java.util.List;

import unnamed.ApiClient;
import unnamed.DensityUtil;
import unnamed.OrderActionListener;
import unnamed.OrderItemClickListener;
import unnamed.OrderListAdapter;
import unnamed.OrderListCallback;
import unnamed.OrderLoadingRetryListener;
import unnamed.OrdersResponseHandler;

/**
 * 订单列表
 */

public class OrderListFragment extends BaseFragment implements
        View.OnClickListener,
        AbsListView.OnScrollListener,
        OrderActionListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{
    //分类筛选，-1表示全部
    private int statusFilter;
    private LoadingStatusView loadingView;
    private PullToRefreshListView refreshListView;
    private OrderListAdapter adapter;
    /**
     * After the first page arrives this is the same object the adapter was built with, and later
     * loads change it in place instead of reassigning it.
     */
    private List<OrderItem>orders;
    /**
     * The offset sent as start_num: 0 for the first page, otherwise the count of orders already
     * loaded.
     */
    private int startNum;
    /**
     * True between onDestroyView and the next onStart; onOrdersLoaded returns at once while it is
     * set, so it never touches views that are gone.
     */
    private boolean viewDestroyed;
    /**
     * Optional; it is told only when a pull-down refresh starts.
     */
    private OrderListCallback listener;

    /**
     * Returns null until a non-empty first page has been loaded.
     */
    public static List getOrders(OrderListFragment fragment) {
        return fragment.orders;
    }

    public static void showOrderStatus(OrderListFragment fragment, OrderItem item) {
        fragment.openOrderStatus(item);
    }

    public static void deliverOrders(OrderListFragment fragment, List list) {
        fragment.onOrdersLoaded(list);
    }

    public static void requestOrders(OrderListFragment fragment, boolean showLoading) {
        fragment.fetchOrders(showLoading);
    }

    public static Context getHostContext(OrderListFragment fragment) {
        return fragment.context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView==null){
            rootView=inflater.inflate(R.layout.tab_order,container,false);
        }
        // Runs on every call, including when the cached root view is reused, so listeners and the
        // loading callback are set again each time.
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewDestroyed=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume.
        startNum=0;
        fetchOrders(true);
    }

    private void initViews() {
        refreshListView=(PullToRefreshListView)findView(R.id.listview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getRefreshableView().setOnScrollListener(this);
        refreshListView.setOnItemClickListener(new OrderItemClickListener(this));
        // A 30dp transparent spacer placed below the list rows.
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,30.0F));
        View footerView=new View(context);
        footerView.setLayoutParams(params);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        // The spacer is added only while the list has fewer than two footers, which caps how many
        // repeated initViews calls can stack.
        if (refreshListView.getRefreshableView().getFooterViewsCount()<2){
            refreshListView.getRefreshableView().addFooterView(footerView);
        }
        findView(R.id.img_back_to_top).setOnClickListener(this);
        loadingView=(LoadingStatusView)findView(R.id.loading_status);
        loadingView.setCallback(new OrderLoadingRetryListener(this));
    }

    private void openOrderStatus(OrderItem item){
        Intent intent=new Intent(getActivity(), OrderStatusActivity.class);
        intent.putExtra("info", item.order_id);
        startActivity(intent);
    }
    private void openOrderDetail(OrderItem item){
        Intent intent=new Intent(getActivity(), OrderDetailActivity.class);
        // The detail screen gets the order id under "info" and a true isStartWithMyOrder flag.
        intent.putExtra("isStartWithMyOrder",true);
        intent.putExtra("info",item.order_id);
        startActivity(intent);
    }
    private void fetchOrders(boolean showLoading){
        if (showLoading){
            loadingView.setVisibility(View.VISIBLE);
        }
        RequestParams params=new RequestParams();
        params.put("start_num",String.valueOf(startNum));
        // -1 means all statuses, so no status parameter is sent in that case.
        if (statusFilter!=-1) {
            params.put("status",statusFilter);
        }
        // The answer arrives asynchronously; onOrdersLoaded treats a null list as a failure.
        ApiClient.getOrderList(context,params,new OrdersResponseHandler(this));
    }

    private void onOrdersLoaded(List<OrderItem>items){
        if (viewDestroyed) return;
        if (items==null){
            //出错了
            loadingView.loadFailed();
            refreshListView.onRefreshComplete();
        }else if (startNum==0&&items.size()==0){//暂无订单
            loadingView.loadEmptyData();
            refreshListView.onRefreshComplete();
        }else {//成功拿到数据
            if (startNum==0){//首次拉取
                if (adapter==null){
                    // The first page's own list object becomes the backing list.
                    orders=items;
                    adapter=new OrderListAdapter(getActivity(),orders,this);
                    refreshListView.getRefreshableView().setAdapter(adapter);
                }else {
                    // The list is refilled in place, so the field stays the object given to the
                    // adapter's constructor.
                    orders.clear();
                    orders.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }else {//更多
                // New rows go after the existing ones because startNum was set to orders.size()
                // before the request.
                orders.addAll(items);
                adapter.notifyDataSetChanged();
            }
            loadingView.loadSuccess();
            refreshListView.onRefreshComplete();
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum=0;
        fetchOrders(false);
        if (listener !=null){
            // Called right after the request is sent, not when it completes.
            listener.onOrderListRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, 20 loaded orders give start_num 20; with nothing loaded yet it asks from 0.
        startNum=orders==null?0:orders.size();
        fetchOrders(false);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back_to_top:
                refreshListView.getRefreshableView().smoothScrollToPosition(0);
                break;
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible position. The back-to-top button shows from position 8 on and
        // hides otherwise.
        if (i > 7) {
            findView(R.id.img_back_to_top).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.img_back_to_top).setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed=true;
    }

    public void setStatusFilter(int filter){
        // Read by the next fetchOrders call; setting it does not reload by itself.
        this.statusFilter=filter;
    }
    @Override
    public void onOrderSelected(OrderItem item) {
        openOrderDetail(item);
    }

    public void setOrderListListener(OrderListCallback listener){
        this.listener=listener;
    }
}
