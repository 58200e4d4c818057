/*
 * Lists the orders the user manages, with paged pull-to-refresh, and lets the user verify an order
 * by code. pageOffset is the shared paging state: onStart and pull-down reset it to 0, pull-up
 * sets it to the current list size, and requestOrders sends it as start_num. renderOrders then
 * replaces the list when the offset is 0 and appends otherwise, so the offset must be set before
 * each request. Tapping a row goes through openDetail, which starts ManageOrderDetailActivity with
 * the order string in the "info" extra. The static accessors give other classes access to the
 * private fields and methods.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.component.ui.view.LoadingStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.order.bean.ManageOrderItem;
import com.torlelia.zhensuo.module.order.ui.ManageOrderDetailActivity;
import com.torlelia.zhensuo.module.order.ui.adapter.ManageOrderAdapter;

import java.util.List;

import unnamed.ApiClient;
import unnamed.OrderItemClickListener;
import unnamed.OrderReloadListener;
import unnamed.OrdersCallback;
import unnamed.ToastUtils;
import unnamed.VerifyOrderCallback;

public class PersonalManageOrderActivity extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private EditText orderEdit;

    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    /**
     * Start index sent as start_num: 0 asks for the first page, and any other value is the number
     * of orders already shown.
     */
    private int pageOffset;
    /**
     * Set from the first non-empty response and handed to the adapter; later pages are added to it
     * before notifyDataSetChanged.
     */
    private List<ManageOrderItem> orders;
    private ManageOrderAdapter orderAdapter;

    public static List getOrders(PersonalManageOrderActivity activity) {
        return activity.orders;
    }

    public static void openDetail(PersonalManageOrderActivity activity, String orderInfo) {
        activity.openDetail(orderInfo);
    }

    public static void setOrders(PersonalManageOrderActivity activity, List orders) {
        activity.renderOrders(orders);
    }

    public static void loadOrders(PersonalManageOrderActivity activity, boolean showLoading) {
        activity.requestOrders(showLoading);
    }

    public static PullToRefreshListView getListView(PersonalManageOrderActivity activity) {
        return activity.listView;
    }

    public static EditText getOrderEdit(PersonalManageOrderActivity activity) {
        return activity.orderEdit;
    }

    /**
     * Reloads every time the screen becomes visible, starting again from the first page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        pageOffset = 0;
        requestOrders(true);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_manage_order;
    }

    @Override
    protected void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.personal_manage_order_title);

        orderEdit = (EditText) findViewById(R.id.manageOrder_et_order);
        findViewById(R.id.manageOrder_tv_verify).setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.manageOrder_lv_content);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnScrollListener(this);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        findViewById(R.id.manageOrder_iv_backToTheTop).setOnClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.manageOrder_loading);
        loadingView.setCallback(new OrderReloadListener(this));
    }

    private void openDetail(String orderInfo) {
        Intent intent = new Intent(PersonalManageOrderActivity.this,
                ManageOrderDetailActivity.class);
        // The detail screen finishes itself if this extra is null or empty.
        intent.putExtra("info", orderInfo);
        startActivity(intent);
    }

    private void requestOrders(boolean showLoading) {
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        }

        RequestParams params = new RequestParams();
        // The offset goes as a string, so after 20 orders are shown a pull-up sends start_num
        // "20".
        params.put("start_num", String.valueOf(pageOffset));

        ApiClient.getOrders(mContext, params, new OrdersCallback(this, mContext));
    }

    private void renderOrders(List<ManageOrderItem> response) {
        if (response == null) {
            loadingView.showFailed();
        } else {
            // An empty first page shows the empty state, while an empty later page keeps the
            // current list and only hides the loading view.
            if (pageOffset == 0 && response.size() == 0) {
                loadingView.showEmpty();
            } else {
                if (pageOffset == 0) {
                    // The first non-empty load keeps the response list and builds the adapter
                    // around it; later first-page loads from onStart or pull-down refill that list
                    // and reuse the adapter.
                    if (orderAdapter == null) {
                        orders = response;
                        orderAdapter = new ManageOrderAdapter(mContext,
                                orders);
                        listView.getRefreshableView().setAdapter(orderAdapter);
                    } else {
                        orders.clear();
                        orders.addAll(response);
                        orderAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Later pages append, so 20 shown plus a 10-item page gives 30, and the next
                    // pull-up sends 30.
                    orders.addAll(response);
                    orderAdapter.notifyDataSetChanged();
                }

                loadingView.hide();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.manageOrder_tv_verify:
                verifyOrder();
                break;
            case R.id.manageOrder_iv_backToTheTop:
                // setSelection jumps straight to the first row with no animation.
                listView.getRefreshableView().setSelection(0);
                break;
        }
    }

    private void verifyOrder() {
        // The code is trimmed, so input made only of spaces counts as empty and shows a toast
        // instead of making a request.
        String content = orderEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mContext, R.string.manage_order_vcode_empty_tip);
            return;
        }

        // The loading indicator goes up only after the input has passed the empty check.
        showLD();

        RequestParams params = new RequestParams();
        // The verification code is sent under the key "pwd".
        params.put("pwd", content);

        ApiClient.verifyOrder(mContext, params, new VerifyOrderCallback(this, mContext));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageOffset = 0;
        requestOrders(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If nothing has loaded yet, orders is null and the offset falls back to 0, which makes
        // the request act as a reload.
        pageOffset = (orders == null ? 0 : orders.size());
        requestOrders(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index greater than 7 means the button shows once the ninth row, index 8, is the first
        // visible one, and it hides again above that.
        if (firstVisibleItem > 7) {
            findViewById(R.id.manageOrder_iv_backToTheTop).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.manageOrder_iv_backToTheTop).setVisibility(View.GONE);
        }
    }
}
