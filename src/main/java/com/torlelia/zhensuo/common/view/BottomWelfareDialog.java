/*
 * A dialog that lists the user's orders in a single-choice RecyclerView. It loads them ten at a
 * time from ApiClient2, and SmartRefreshLayout fetches the next page on load-more. Building the
 * dialog fires the first request. Each success appends rows and marks the preset order again,
 * while an empty page adds a footer and turns off load-more. Confirm passes the chosen
 * OrderFormBean, or null to clear a preset choice, to the TheSelectedOrder listener. The close
 * paths here log a "success" or "fail" statistics event, and isClickDismiss stops dismiss() from
 * logging an extra "fail" after a click.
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
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.bean.OrderListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ResponseCallback;
import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.SingleCheckAdapter;

public class BottomWelfareDialog extends Dialog implements View.OnClickListener {
    /**
     * The same list object that SingleCheckAdapter displays; pages are appended to it in place.
     */
    private List<OrderFormBean> mOrderFormBeanList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private SingleCheckAdapter mSingleCheckAdapter;
    /**
     * Offset of the last requested page; each load-more adds the page size of 10.
     */
    private int mStartNum = 0;
    /**
     * Sent with every request. It stays empty unless the dialog was built with a preset order.
     */
    private String mHadSelectedOrderId = "";
    private OrderFormBean mOrderFormBean;
    private Context mContext;
    /**
     * Set by the click handlers and never reset in this class.
     */
    private boolean isClickDismiss;
    private String pageName;

    /**
     * Builds a dialog with no preset order.
     */
    public BottomWelfareDialog(@NonNull Context context) {
        this(context, R.style.dialog_share);

    }

    /**
     * Inflates a second, unattached copy of the layout only to read the page name for statistics.
     * setListAdapter must run after the two views are found, because it uses them and starts the
     * first request.
     */
    private void initView() {
        setContentView(R.layout.layout_bottom_warefare);
        View inflate = View.inflate(mContext, R.layout.layout_bottom_warefare, null);
        pageName = ActivityLauncher.getPageInfo(inflate).pageName;
        findViewById(R.id.rl_bt_dialog_root).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.dialog_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_rv_content);
        setListAdapter();
    }

    private void onStatusStatistics(String status) {

        // With no page name, no event is logged.
        if (!TextUtils.isEmpty(pageName)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", pageName);
            map.put("type", status);
            StatisticsSDK.onEvent("bind_order_wow_click_sure", map);
        }
    }


    /**
     * Fields are set before initView because initView sends the first request, which reads
     * mHadSelectedOrderId.
     */
    public BottomWelfareDialog(@NonNull Context context, OrderFormBean orderFormBean) {
        super(context, R.style.dialog_share);
        mContext = context;
        if (orderFormBean != null) {
            mOrderFormBean = orderFormBean;
            mHadSelectedOrderId = mOrderFormBean.order_id;

        }
        initView();

    }


    public BottomWelfareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();


    }

    private TheSelectedOrder mTheSelectedOrder;

    public interface TheSelectedOrder {
        void getSelectedOrder(OrderFormBean orderFormBean);
    }

    /**
     * Must be set before the user taps confirm, because both confirm branches that close the
     * dialog call the listener directly.
     */
    public void setOnConfirmListner(TheSelectedOrder theSelectedOrder) {
        mTheSelectedOrder = theSelectedOrder;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bt_dialog_root:
                isClickDismiss = true;
                dismiss();
                onStatusStatistics("fail");
                break;
            case R.id.tv_confirm:
                // -1 means no row is selected.
                if (mSingleCheckAdapter.getSelectedPosition() == -1 || mSingleCheckAdapter.getSelectedPosition() > mOrderFormBeanList.size()) {
                    if (mOrderFormBean == null) {
                        ToastUtils2.showCustomMessage(mContext.getString(R.string.have_not_any_order));
                    } else {
                        // Confirming with no row while a preset order exists reports null, so the
                        // caller can drop the earlier choice; this is logged as "fail".
                        mOrderFormBean = null;
                        mTheSelectedOrder.getSelectedOrder(mOrderFormBean);
                        isClickDismiss = true;
                        dismiss();
                        onStatusStatistics("fail");
                    }
                } else {

                    mOrderFormBean = mOrderFormBeanList.get(mSingleCheckAdapter.getSelectedPosition());
                    mTheSelectedOrder.getSelectedOrder(mOrderFormBean);
                    onStatusStatistics("success");
                    isClickDismiss = true;
                    dismiss();
                }
                break;
        }
    }

    /**
     * Logs "fail" for closes that do not come from onClick, such as a request error or cancel.
     */
    @Override
    public void dismiss() {
        if (!isClickDismiss) {
            onStatusStatistics("fail");
        }
        super.dismiss();
    }

    /**
     * The content layout must contain that tv_title id, or findViewById returns null here.
     */
    public void setTvTitle(String title) {
        TextView tv_title = (TextView) findViewById(com.selledex.album.R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * Resets the list, selection, offset and load-more, then fetches the first page again.
     */
    public void refreshData() {
        mOrderFormBeanList.clear();
        mSingleCheckAdapter.clearSelection();
        mStartNum = 0;
        smartRefreshLayout.setEnableLoadMore(true);
        toGetOrderList(0);
    }

    /**
     * Marks the first row whose order_id matches the preset order. It runs after every successful
     * page, so a match on a later page is still found.
     */
    private void setHasSelected() {
        for (int i = 0; i < mOrderFormBeanList.size(); i++) {
            if (mOrderFormBeanList.get(i).order_id.equals(mOrderFormBean.order_id)) {
                mOrderFormBeanList.get(i).isSelected = true;
                break;
            }

        }
    }

    /**
     * Pull-to-refresh is off, so only load-more pages: offsets 0, then 10, 20 and so on.
     */
    public void setListAdapter() {
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mStartNum += 10;
                toGetOrderList(mStartNum);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSingleCheckAdapter = new SingleCheckAdapter(mContext, mOrderFormBeanList);
        recyclerView.setAdapter(mSingleCheckAdapter);
        toGetOrderList(0);
    }

    private void toGetOrderList(int startNum) {
        ApiClient2.getInstance()
                .getOrderListCreateDiary(startNum, "10", mHadSelectedOrderId)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onError(int errNo, int gmNo, String message) {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        BottomWelfareDialog.this.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, Object object, GMResponse http) {
                        OrderListBean orderListBean = (OrderListBean) object;
                        // A null or empty page is treated as the end of the list.
                        if (orderListBean != null && orderListBean.order_list != null && orderListBean.order_list.size() > 0) {
                            mOrderFormBeanList.addAll(orderListBean.order_list);
                            mSingleCheckAdapter.notifyDataSetChanged();
                            if (mOrderFormBean != null) {
                                setHasSelected();
                            }
                        } else {
                            /*底部*/
                            View bottomView = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dialog_list_bottom, null);
                            mSingleCheckAdapter.addFooterView(bottomView);
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                        // Both indicators are finished on either branch so the spinner does not
                        // hang.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                    }
                });

    }
}
