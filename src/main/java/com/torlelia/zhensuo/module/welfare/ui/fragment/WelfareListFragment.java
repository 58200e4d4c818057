/*
 * Loads welfare items for one service channel into a pull-to-refresh list, paging by offset
 * through start_num and filtering by optional province, section and order ids. fetch builds the
 * request and passes a WelfareResponseHandler built on this fragment to ApiClient.getWelfareList,
 * and handleResponse then shows a failed, empty or loaded state. Only one request runs at a time.
 * A fetch made while one is outstanding sets refetchPending, and when the outstanding result
 * arrives it is dropped and fetch runs again with the current startNum and filters. The first
 * fetch starts when the view is first built. After that, reload, updateFilter and the pull
 * gestures start new fetches, while setParams and setServiceChannel only store values.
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;

import java.util.List;

import unnamed.ApiClient;
import unnamed.DensityUtil;
import unnamed.WelfareAdapter;
import unnamed.WelfareItemClickListener;
import unnamed.WelfareLoadingRetryListener;
import unnamed.WelfareResponseHandler;

/**
 * 福利列表
 */

public class WelfareListFragment extends BaseFragment implements
        View.OnClickListener,
        AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{
    private LoadingStatusView loadingView;
    private PullToRefreshListView refreshListView;
    private WelfareAdapter adapter;
    /**
     * Null until a non-empty first page arrives; from then on it is the object given to the
     * adapter, cleared and refilled rather than replaced.
     */
    private List<WelfareItem>items;
    /**
     * Offset for the next request: 0 for the first page, otherwise the number of items held.
     */
    private int startNum;
    private String provinceId;
    private String sectionId;
    private String orderBy;
    /**
     * Set in onDestroyView and cleared in onStart; while it is set, responses update no views.
     */
    private boolean viewDestroyed;
    // 是否有请求在进行中，以及是否需要在其返回后重新请求
    private boolean requesting;
    /**
     * Set by any fetch that arrives while requesting is true. Only one repeat is queued, however
     * many such calls happen.
     */
    private boolean refetchPending;
    // 服务通道
    private int serviceChannel=-1;

    /**
     * Returns null until items have been loaded.
     */
    public static List getItems(WelfareListFragment fragment) {
        return fragment.items;
    }

    public static void showDetail(WelfareListFragment fragment, WelfareItem item) {
        fragment.openDetail(item);
    }

    public static void deliverResponse(WelfareListFragment fragment, WelfareResponseData data) {
        fragment.handleResponse(data);
    }

    public static void requestList(WelfareListFragment fragment, boolean showLoading) {
        fragment.fetch(showLoading);
    }

    public static Context getHostContext(WelfareListFragment fragment) {
        return fragment.mContext;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.tab_order;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews, and with it the first fetch, runs only when the root view is first inflated.
        if (mRootView==null){
            mRootView=inflater.inflate(R.layout.tab_order,container,false);
            initViews();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewDestroyed=false;
    }

    private void initViews() {
        refreshListView=(PullToRefreshListView)findViewById(R.id.listview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getRefreshableView().setOnScrollListener(this);
        refreshListView.setOnItemClickListener(new WelfareItemClickListener(this));
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,30.0F));
        View footerView=new View(mContext);
        footerView.setLayoutParams(params);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        // The spacer is added only while fewer than two footers exist.
        if (refreshListView.getRefreshableView().getFooterViewsCount()<2){
            refreshListView.getRefreshableView().addFooterView(footerView);
        }
        findViewById(R.id.img_back_to_top).setOnClickListener(this);
        loadingView=(LoadingStatusView)findViewById(R.id.loading_status);
        loadingView.setCallback(new WelfareLoadingRetryListener(this));
        // First request, with the loading view shown; it uses the filters that setParams stored
        // before the view was built.
        fetch(true);
    }

    /**
     * 重新加载数据
     */
    public void reload(){
        // Unlike updateFilter, this always refetches from the first page, even when the filters
        // are unchanged.
        startNum=0;
        fetch(true);
    }

    /**
     * 更新列表的筛选条件，条件有变化时重新加载
     */
    public void updateFilter(String province, String section, String order){
        // Each field is compared null-safely: a change from null to a value, from a value to null,
        // or between unequal strings counts. For example, if province and section match but order
        // goes from null to an id, a fetch follows; if all three are equal, both-null included,
        // nothing happens.
        boolean needFetch=false;
        if (this.provinceId!=null&&province==null ||
                this.provinceId==null&&province!=null ||
                this.provinceId!=null&&province!=null&&!this.provinceId.equals(province)){
            needFetch=true;
        }else if(this.sectionId!=null&&section==null ||
                this.sectionId==null&&section!=null ||
                this.sectionId!=null&&section!=null&&!this.sectionId.equals(section)){
            needFetch=true;
        }else if(this.orderBy!=null&&order==null ||
                this.orderBy==null&&order!=null ||
                this.orderBy!=null&&order!=null&&!this.orderBy.equals(order)){
            needFetch=true;
        }

        if (needFetch){
            // All three filters are replaced together, and paging restarts at 0.
            this.provinceId=province;
            this.sectionId=section;
            this.orderBy=order;
            startNum=0;
            fetch(true);
        }
    }

    private void openDetail(WelfareItem item){
        Intent intent=new Intent(getActivity(), WelfareDetailActivity.class);
        intent.putExtra("service_id",item.service_id);
        startActivity(intent);
    }
    private void fetch(boolean showLoading){
        if (showLoading){
            // The loading view is shown even when the request itself is deferred below.
            loadingView.setVisibility(View.VISIBLE);
        }
        // A request is still outstanding, so one repeat is queued instead of sending a second
        // request.
        if (requesting){
            refetchPending=true;
            return;
        }
        requesting=true;
        RequestParams params=new RequestParams();
        params.put("start_num",String.valueOf(startNum));
        // Null filters are left out of the request rather than sent empty.
        if (provinceId!=null){
            params.put("province_id", provinceId);
        }
        if (sectionId!=null){
            params.put("section_id", sectionId);
        }
        if (orderBy!=null){
            params.put("order_by",orderBy);
        }
        // -1, the default, means no channel was set, so service_channel is omitted.
        if (serviceChannel!=-1){
            params.put("service_channel", serviceChannel);
        }
        ApiClient.getWelfareList(mContext,params,(AsyncHttpResponseHandler) new WelfareResponseHandler(this));
    }

    private void handleResponse(WelfareResponseData data){
        // Cleared first, so the flag is released even when the view is gone and the method returns
        // at once.
        requesting=false;
        if (viewDestroyed) return;
        // A newer fetch was asked for while this one ran, so this result is discarded and a
        // request goes out with the current startNum and filters. For example, a pull-down during
        // a page-2 load sets startNum to 0; the page-2 result is dropped and page 1 is fetched.
        if (refetchPending){
            refetchPending=false;
            fetch(false);
            return;
        }
        if (data==null){
            //出错了
            loadingView.loadFailed();
            refreshListView.onRefreshComplete();
        }else if (startNum==0&&data.services.size()==0){//暂无数据
            loadingView.loadEmptyData();
            refreshListView.onRefreshComplete();
        }else {//成功拿到数据
            if (startNum==0){//首次拉取
                if (adapter==null){
                    // The response's own list becomes the backing list.
                    items=data.services;
                    adapter=new WelfareAdapter(getActivity(),items);
                    refreshListView.getRefreshableView().setAdapter(adapter);
                }else {
                    items.clear();
                    items.addAll(data.services);
                    adapter.notifyDataSetChanged();
                }
            }else {//更多
                items.addAll(data.services);
                adapter.notifyDataSetChanged();
            }
            // Applied after every successful load, so the adapter carries this fragment's channel.
            adapter.setServiceChannel(serviceChannel);
            loadingView.loadSuccess();
            refreshListView.onRefreshComplete();
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startNum=0;
        fetch(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page begins after the rows held; for example, 40 items give start_num 40.
        startNum=items==null?0: items.size();
        fetch(false);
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
        // i is the first visible position; the back-to-top button appears from position 8 on.
        if (i > 7) {
            findViewById(R.id.img_back_to_top).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.img_back_to_top).setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed=true;
    }

    /**
     * 设置服务通道
     */
    public void setServiceChannel(int serviceChannel){
        // Read by each fetch; it must be set before the view is created for the first request to
        // carry it.
        this.serviceChannel=serviceChannel;
    }

    /**
     * 设置过滤条件但是不刷新
     */
    public void setParams(String province, String section, String order){
        // Stores the filters without fetching, unlike updateFilter, which fetches when they
        // change.
        this.provinceId=province;
        this.sectionId=section;
        this.orderBy=order;
    }
}
