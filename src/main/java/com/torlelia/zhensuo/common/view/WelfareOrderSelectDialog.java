/*
 * Bottom dialog that lists the user's orders in pages of ten and lets them pick services up to a
 * maximum, then hands the selection to a confirm callback. The constructor builds the list and
 * starts the first request. Each response marks orders whose service_id is already in the shared
 * selection list before appending them. Closing reports a "success" or "fail" statistics event,
 * and isClickDismiss keeps dismiss from reporting a second "fail" after a button has already
 * handled it.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.bean.OrderListBean;
import com.torlelia.zhensuo.module.topic.ui.WelfareSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.WelfareSelectAdapter;

public class WelfareOrderSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Backing list for the adapter. Responses append to it and refreshData clears it.
     */
    private List<OrderFormBean> mOrderFormBeanList = new ArrayList<>();
    /**
     * Offset of the last requested page, advanced by ten for each load-more.
     */
    private int mStartNum = 0;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private WelfareSelectAdapter mSingleCheckAdapter;
    private String mHadSelectedOrderId = "";
    /**
     * 方便 dismiss 上传状态统计
     */
    private boolean isClickDismiss;
    private String pageName;
    private TheSelectedOrder mTheSelectedOrder;
    /**
     * Never null after the constructor. The same list is given to the adapter and to the confirm
     * callback, so it carries the current selection.
     */
    private List<WelfareSelectActivity.ServiceID> mSelectServiceIDList;
    /**
     * Count of preselected services, set from the selection list's size each time a page is synced
     * and passed to the adapter.
     */
    private int mCurrentSelectNum;
    private int mMaxSelectNum;


    public WelfareOrderSelectDialog(@NonNull Context context,List<WelfareSelectActivity.ServiceID> selectServiceIDList,int maxSelectNum) {
        super(context, R.style.dialog_share);
        this.mContext = context;
        this.mSelectServiceIDList =selectServiceIDList == null ? new ArrayList<WelfareSelectActivity.ServiceID>() : selectServiceIDList;
        this.mCurrentSelectNum = 0;
        this.mMaxSelectNum = maxSelectNum;
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_bottom_warefare);
        // A detached second copy of the layout is inflated only to read pageName. Statistics are
        // skipped when pageName is empty.
        View inflate = View.inflate(mContext, R.layout.layout_bottom_warefare, null);
        pageName = ActivityLauncher.getPageData(inflate).pageName;
        findViewById(R.id.rl_bt_dialog_root).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.dialog_refreshLayout);
        recyclerView = findViewById(R.id.dialog_rv_content);
        setListAdapter();
    }


    private void onStatusStatistics(String status) {
        if (!TextUtils.isEmpty(pageName)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("page_name", pageName);
            hashMap.put("type", status);
            StatisticsSDK.onEvent("bind_order_wow_click_sure", hashMap);
        }
    }


    private void syncSelectItem(List<OrderFormBean> list) {
        // When nothing is preselected, mCurrentSelectNum stays at its current value and no orders
        // are marked.
        if(mSelectServiceIDList ==null || mSelectServiceIDList.isEmpty()){
            return;
        }
        mCurrentSelectNum = mSelectServiceIDList.size();
        for (WelfareSelectActivity.ServiceID serviceID : mSelectServiceIDList ){
            for (OrderFormBean orderFormBean:list ){
                if(TextUtils.equals(orderFormBean.service_id,serviceID.service_id)){
                    orderFormBean.isSelected = true;
                }
            }
        }
    }

    private void toGetOrderList(int startNum) {
        // Requests ten orders starting at startNum. On error the dialog closes, and that close
        // reports "fail" unless a button click caused it.
        ApiClient2.getService().getOrderListCreateDiary(startNum, "10", mHadSelectedOrderId).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int type, int code, String msg) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                dismiss();
            }

            @Override
            public void onSuccess(int type, Object bean, GMResponse gmResponse) {
                OrderListBean orderListBean = (OrderListBean) bean;
                List<OrderFormBean> orders = orderListBean == null ? null : orderListBean.order_list;
                // An empty or missing order list ends paging: a footer is added and load-more is
                // switched off until refreshData turns it back on.
                if (orders != null && orders.size() > 0) {
                    syncSelectItem(orders);
                    mSingleCheckAdapter.setSelectedCount(mCurrentSelectNum);
                    mOrderFormBeanList.addAll(orders);
                    mSingleCheckAdapter.notifyDataSetChanged();
                } else {
                    View inflate1 = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dialog_list_bottom, null);
                    mSingleCheckAdapter.addFooterView(inflate1);
                    smartRefreshLayout.setEnableLoadMore(false);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Any close not caused by a button, such as the back key or a request error, reports "fail".
     */
    @Override
    public void dismiss() {
        if (!isClickDismiss) {
            onStatusStatistics("fail");
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bt_dialog_root:
                // The flag is set before dismiss so dismiss does not report. "fail" is then sent
                // once, after the dialog closes.
                isClickDismiss = true;
                dismiss();
                onStatusStatistics("fail");
                break;
            case R.id.tv_confirm:
                // setOnConfirmListner must have been called before confirm, because the callback
                // is invoked without a null check.
                mTheSelectedOrder.getSelectServiceListFromOrder(mSelectServiceIDList);
                onStatusStatistics("success");
                isClickDismiss = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Resets to the first page and clears the list before the request, so the old rows disappear
     * while it loads.
     */
    public void refreshData() {
        mOrderFormBeanList.clear();
        mStartNum = 0;
        mSingleCheckAdapter.notifyDataSetChanged();
        smartRefreshLayout.setEnableLoadMore(true);
        toGetOrderList(0);
    }

    public void setListAdapter() {
        // Pull-to-refresh is off; only load-more paging is used, and it advances the offset before
        // requesting.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mStartNum = mStartNum + 10;
                toGetOrderList(mStartNum);

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSingleCheckAdapter = new WelfareSelectAdapter(mContext, mOrderFormBeanList, mSelectServiceIDList);
        mSingleCheckAdapter.setMaxSelectable(mMaxSelectNum);
        recyclerView.setAdapter(mSingleCheckAdapter);
        toGetOrderList(0);
    }


    public void setOnConfirmListner(TheSelectedOrder theSelectedOrder) {
        mTheSelectedOrder = theSelectedOrder;
    }

    public interface TheSelectedOrder {
        void getSelectServiceListFromOrder(List<WelfareSelectActivity.ServiceID> selectServiceIDArray);
    }

    public void setTvTitle(String title) {
        // The title view is looked up with an id from another module's resources.
        TextView viewById = findViewById(com.selledex.album.R.id.tv_title);
        viewById.setText(title);
    }
}
